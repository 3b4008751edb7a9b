package app.auth;

import com.google.firebase.messaging.v_2;

public final class FirebaseTokenProvider implements AuthConfiguration {

    public MessageHolder tokenHolder;

    /**
     * Fails if tokenHolder is null or is not a v_2.
     */
    public final String getMessageId() {
        return (String) ((v_2) tokenHolder).d;
    }
}
