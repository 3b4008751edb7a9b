/*
 * Derives a device identifier by hashing the ANDROID_ID secure setting with SHA-1 and hex-encoding
 * the 20-byte digest as 40 lowercase characters. When the setting is null or hashing is
 * unavailable, it returns a fixed marker string instead of throwing.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import thumbnail.UiUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import app.core3.PushActionHandler;

public final class DeviceIdProvider {
    public Context context;
    public boolean loggingEnabled;
    public PushActionHandler identifierSource;

    public String getHashedDeviceId() {
        String result;
        String identifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (identifier != null) {
            try {
                // getBytes uses the platform default charset, so the digest depends on that
                // charset as well as on the identifier.
                byte[] bytes = MessageDigest.getInstance("SHA-1").digest(identifier.getBytes());
                Formatter formatter = new Formatter();
                try {
                    for (byte b : bytes) {
                        // Formatter treats a negative Byte as unsigned for %x, and %02x pads to
                        // two digits, so 0x0f gives 0f and -1 gives ff.
                        formatter.format("%02x", b);
                    }
                    result = formatter.toString();
                } finally {
                    formatter.close();
                }
            } catch (NoSuchAlgorithmException e) {
                if (UiUtils.loggingEnabled) {
                    Log.d(DeviceIdProvider.class.getName(), "Device does not support MD5", e);
                }
                // Reached only when SHA-1 is unavailable; the logged message does not affect the
                // returned marker.
                result = "unableToHash";
            }
        } else {
            // A null setting gives this marker without attempting a hash.
            result = "unknown";
        }

        return result;
    }
}
