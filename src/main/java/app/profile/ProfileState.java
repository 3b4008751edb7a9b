/*
 * Three states a profile can be in: unknown, profile active or signed out.
 */
package app.profile;

public enum ProfileState {
    UNKNOWN, PROFILE_ACTIVE, SIGNED_OUT
}
