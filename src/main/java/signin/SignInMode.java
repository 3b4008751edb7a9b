/*
 * Four constants naming the sign-in mode: one-tap, federated, fallback or automatic.
 */
package signin;

public enum SignInMode {
    ONETAP,

    FEDERATED,

    FALLBACK,

    AUTOMATIC,
}
