// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: told when
// a permission's state changes.
package com.urbanairship.permission;

public interface OnPermissionStatusChangedListener {
    void onPermissionStatusChanged(Permission permission, PermissionStatus status);
}
