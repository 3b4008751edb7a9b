// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: the answer
// to a permission request, only the members this app calls.
package com.urbanairship.permission;

public final class PermissionRequestResult {
    private final PermissionStatus permissionStatus;

    PermissionRequestResult(PermissionStatus permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    public PermissionStatus getPermissionStatus() {
        return permissionStatus;
    }
}
