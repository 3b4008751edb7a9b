// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: the
// permissions the SDK can ask for, only the members this app calls.
package com.urbanairship.permission;

public enum Permission {
    DISPLAY_NOTIFICATIONS("display_notifications"),
    LOCATION("location");

    private final String value;

    Permission(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
