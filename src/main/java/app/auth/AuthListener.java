/*
 * One-method hook that hands an AuthEventListener to its implementer.
 */
package app.auth;

public interface AuthListener {

    void notifyAuthListener(AuthEventListener listener);
}
