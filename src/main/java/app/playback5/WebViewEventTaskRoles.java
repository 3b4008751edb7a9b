package app.playback5;

// Left out of the build: kind 2 of WebViewEventTask (a call into the push SDK's web view), as the
// first commit has it; com.urbanairship.webkit.AirshipWebView exists nowhere. To bring it in, move
// the constructor and the branch back into WebViewEventTask.java.

import com.urbanairship.webkit.AirshipWebView;

final class WebViewEventTaskRoles {
    /**
     * Kind 2 keeps plain strings in handler, data1 and data2, and run casts them back in the same
     * order.
     */
    public WebViewEventTaskRoles(AirshipWebView airshipWebView, String str, String str2, String str3, String str4, String str5) {
        this.kind = 2;
        this.target = airshipWebView;
        this.name = str;
        this.value = str2;
        this.handler = str3;
        this.data1 = str4;
        this.data2 = str5;
    }


    public final void run() {
        switch (this.kind) {
            // Any kind other than 0 or 1 lands here. Only the third constructor sets such a kind.
            default:
                AirshipWebView.b((AirshipWebView) this.target, this.name, this.value, (String) this.handler,
                        (String) this.data1, (String) this.data2);
                return;
        }
    }
}
