// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: the state
// of a permission, only the members this app calls.
package com.urbanairship.permission;

public enum PermissionStatus {
    GRANTED,
    DENIED,
    NOT_DETERMINED
}
