// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: asks for
// and reports permissions, only the members this app calls. There is no system prompt here: the
// display-notifications permission is read from the platform (whether the app's notifications are
// enabled), and location is never granted.
package com.urbanairship.permission;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Consumer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PermissionsManager {
    private final Context context;
    private final List<OnPermissionStatusChangedListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Permission, PermissionStatus> lastStatus = new EnumMap<>(Permission.class);

    public PermissionsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addOnPermissionStatusChangedListener(OnPermissionStatusChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnPermissionStatusChangedListener(OnPermissionStatusChangedListener listener) {
        listeners.remove(listener);
    }

    public void checkPermissionStatus(Permission permission, Consumer<PermissionStatus> callback) {
        callback.accept(currentStatus(permission));
    }

    /**
     * Answers with the permission's current state; listeners hear of it when it differs from the
     * state last seen.
     */
    public void requestPermission(Permission permission, Consumer<PermissionRequestResult> callback) {
        PermissionStatus status = currentStatus(permission);
        PermissionStatus previous = lastStatus.put(permission, status);
        if (previous != status) {
            for (OnPermissionStatusChangedListener listener : listeners) {
                listener.onPermissionStatusChanged(permission, status);
            }
        }
        callback.accept(new PermissionRequestResult(status));
    }

    private PermissionStatus currentStatus(Permission permission) {
        if (permission == Permission.DISPLAY_NOTIFICATIONS) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
                    ? PermissionStatus.GRANTED : PermissionStatus.DENIED;
        }
        return PermissionStatus.DENIED;
    }
}
