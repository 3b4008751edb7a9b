/*
 * Decides whether the app device id must be regenerated and records the latest sign-in session in
 * SharedPreferences, returning the outcome as an IdentityResult. The constructor captures the
 * preference store, the cookie jar and the hashed hardware id. refreshIdentity compares stored
 * session and device data with the new session, and resets and regenerates the id when a rule
 * fires. It then replays any postponed user-state change, saves the new session, and writes or
 * clears the device-id cookie on two domains.
 */
package echo;

import android.content.SharedPreferences;

import app.ripple.SessionInfo;

import constraints.db.IdentityResult;

import app.support.ErrorEventSender;

import app.util5.DeviceIdChangeReason;
import app.util5.PersonalisationAction;

import app.core3.PushActionHandler;

import web.Registrable;

import app.device.DeviceIdProvider;

import browser.WebCookieJar;

import java.util.Date;
import java.util.UUID;

public final class EchoIdentityManager {

    public final DeviceIdProvider config;
    public final PushActionHandler storage;
    public final String hardwareId;
    public final Registrable cookieJar;
    public boolean cookiesAllowed = false;
    /**
     * Kept per instance, so the first refresh on a new instance writes cookies whenever they are
     * allowed.
     */
    public boolean cookiesWritten = false;

    /**
     * Creates a new instance
     *
     * @param deviceIdProvider Provides the identity storage and the hardware id
     * @param cookieJar        The storage module that is responsible for persisting the Device Id into cookies
     * @param allowCookies     True if the Device Id may be written into cookies.
     */
    public EchoIdentityManager(DeviceIdProvider deviceIdProvider, WebCookieJar cookieJar, Boolean allowCookies) {
        this.config = deviceIdProvider;
        this.storage = deviceIdProvider.identifierSource;
        this.cookieJar = cookieJar;
        this.cookiesAllowed = allowCookies;
        // Read once here, so every later refresh compares the stored hardware id against this same
        // value.
        this.hardwareId = deviceIdProvider.getHashedDeviceId();
    }

    /**
     * Replaces the current stored identity with a new one based upon the provided SessionInfo
     *
     * @param newSession The new identity details to update with
     * @return An IdentityResult that contains the device id, the reason it changed (if it did) and the user state change
     */
    public IdentityResult refreshIdentity(SessionInfo newSession) {
        String hashedId = null;
        SessionInfo oldSession;
        PersonalisationAction confirmedUserStateChangeType;
        String appDeviceId;
        Date now;

        // A null session becomes a signed-out session with null tokens, so later steps never
        // dereference null.
        if (newSession == null) {
            newSession = new SessionInfo(false, null, null, null, null);
        }

        SharedPreferences prefs = (SharedPreferences) storage.preferences;

        //reconstitute "old" session from storage...
        oldSession = new SessionInfo(prefs.getBoolean("echoIsSignedIn", false),
                prefs.getString("echoHashedId", null),
                prefs.getString("echoAccessToken", null),
                prefs.getString("echoIdentityToken", null), null);

        //reconstitute "old" appDeviceId, hw id & expiry from storage...
        appDeviceId = prefs.getString("echoDeviceId", null);

        IdentityResult result = new IdentityResult(9);
        result.userStateChange = oldSession.getUserStateChange(newSession);

        // A missing creation date reads as 0, so once a device id is stored the age is measured
        // from the epoch and exceeds the expiry limit.
        long deviceIdCreationTime = prefs.getLong("echoDeviceIdCreationDate", 0L);
        String storedAppDeviceId = prefs.getString("echoDeviceId", null);
        String storedHardwareId = prefs.getString("echoHardwareId", null);
        String newHardwareId = hardwareId;

        // The rules run in order and the first match sets the reason. For example, with stored id
        // A created 10 days ago, an unchanged hardware hash and no user-state change, every rule
        // fails, the reason stays null and A is kept.
        DeviceIdChangeReason changeReason = null;

        // check the changedevice id constraints-
        if (storedAppDeviceId == null && config.loggingEnabled) {
            changeReason = DeviceIdChangeReason.FIRST_INSTALL;
        } else if (storedAppDeviceId == null && !config.loggingEnabled) {
            changeReason = DeviceIdChangeReason.ECHO_UPGRADE;
        } else if (oldSession.getUserStateChange(newSession) != PersonalisationAction.NONE &&
                (oldSession.isSignedIn && !oldSession.isVerified() || newSession.isSignedIn && !newSession.isVerified()
                        || oldSession.getUserStateChange(newSession).equals(PersonalisationAction.SIGN_OUT))) {
            // Fires only when the user state changes and either session is signed in but
            // unverified, or the change is a sign-out.
            changeReason = DeviceIdChangeReason.USER_STATE_CHANGE;
        } else if (new Date().getTime() - new Date(deviceIdCreationTime).getTime() > 157248000000L) {
            // older than 1820 days
            changeReason = DeviceIdChangeReason.DEVICE_ID_EXPIRED;
        } else if (
                (ErrorEventSender.isEmpty(storedHardwareId) && ErrorEventSender.isEmpty(newHardwareId)) ||
                        (storedHardwareId != null && newHardwareId != null && storedHardwareId.equals(newHardwareId))) {
            // if everything passed so far then check previous and current hardwareIds are in place...
            changeReason = null;
        } else {
            // Reached when the two hardware ids are neither both empty nor equal.
            changeReason = DeviceIdChangeReason.HARDWARE_ID_CHANGED;
        }

        // Every identity key is removed before a fresh random UUID, the current time and the
        // current hardware id are stored. The session keys cleared here are rewritten below from
        // newSession.
        if (changeReason != null) {
            result.changeReason = changeReason;
            prefs.edit().remove("echoHashedId").apply();
            prefs.edit().remove("echoDeviceId").apply();
            prefs.edit().remove("echoAccessToken").apply();
            prefs.edit().remove("echoIdentityToken").apply();
            prefs.edit().remove("echoHardwareId").apply();
            prefs.edit().remove("echoDeviceIdCreationDate").apply();
            prefs.edit().remove("echoIsSignedIn").apply();
            appDeviceId = UUID.randomUUID().toString();
            now = new Date();
            prefs.edit().putString("echoDeviceId", appDeviceId).putLong("echoDeviceIdCreationDate", now.getTime()).apply();
            prefs.edit().putString("echoHardwareId", newHardwareId).apply();
        }

        // A postponed change is replayed only when the new session brings none of its own. A
        // matching entry stays stored, while an unmatched or failing entry is removed in the
        // catch.
        if (result.userStateChange == PersonalisationAction.NONE) {
            String storedUserStateChangeType = prefs.getString("postponedUserStateChangeType", null);
            if (storedUserStateChangeType != null) {
                try {
                    PersonalisationAction[] elements = PersonalisationAction.values();
                    boolean matched = false;
                    for (PersonalisationAction confirmedUserStateChangeTypeToCheck : elements)
                        if (confirmedUserStateChangeTypeToCheck.value.equalsIgnoreCase(storedUserStateChangeType)) {
                            confirmedUserStateChangeType = confirmedUserStateChangeTypeToCheck;
                            result.userStateChange = confirmedUserStateChangeType;
                            result.postponed = true;
                            matched = true;
                            break;
                        }
                    if (!matched) {
                        throw new IllegalArgumentException("Provided string does not map to enum type.");
                    }
                } catch (Exception e) {
                    prefs.edit().remove("postponedUserStateChangeType").apply();
                }
            }
        }

        // The new session is saved on every call, whether or not the id was reset, so the next
        // call compares against it.
        hashedId = (String) newSession.hashedId;
        prefs.edit().putString("echoHashedId", hashedId).apply();
        String accessToken = (String) newSession.accessToken;
        prefs.edit().putString("echoAccessToken", accessToken).apply();
        String identityToken = (String) newSession.identityToken;
        prefs.edit().putString("echoIdentityToken", identityToken).apply();
        boolean isSignedIn = newSession.isSignedIn;
        prefs.edit().putBoolean("echoIsSignedIn", isSignedIn).apply();

        // With no stored id, one of the first two rules always fires, so the id returned here is
        // never null.
        result.deviceId = appDeviceId;

        if (cookiesAllowed) {
            // Cookies are written on the first call of this instance, and again each time the id
            // is regenerated.
            if (cookiesWritten == false || !(changeReason == null)) {
                cookieJar.setDeviceIdCookie(".broadcast.example", appDeviceId);
                cookieJar.setDeviceIdCookie(".broadcast-intl.example", appDeviceId);
                cookiesWritten = true;
            }
        } else {
            // cookiesWritten stays false on this path, so every call while cookies are disallowed
            // checks both domains and removes any cookie whose value contains the device-id cookie
            // name.
            if (cookiesWritten == false && cookieJar != null) {
                String cookie = cookieJar.getCookie(".broadcast.example");
                if (cookie != null && cookie.contains("ckns_echo_device_id")) {
                    cookieJar.removeDeviceIdCookie(".broadcast.example");
                }
                cookie = cookieJar.getCookie(".broadcast-intl.example");
                if (cookie != null && cookie.contains("ckns_echo_device_id")) {
                    cookieJar.removeDeviceIdCookie(".broadcast-intl.example");
                }
            }
        }

        return result;
    }


}
