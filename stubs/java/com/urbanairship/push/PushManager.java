// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. The device's push registration with the push provider; the stand-in gets
// its pushes from the push server (com.urbanairship.PushDelivery), so it holds no provider token.
package com.urbanairship.push;

public class PushManager {

    /** The push provider's token for this device: none here. */
    public String getPushToken() {
        return null;
    }
}
