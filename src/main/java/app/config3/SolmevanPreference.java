package app.config3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences as its screens see them. The three developer switches move one group of
 * services each to its test environment; they are kept in the secondary file.
 */
public interface SolmevanPreference {

    /** The content API (einstein) uses its test environment. */
    boolean isEinsteinEnv();

    /** User data, the activity service and sign-in (newton, UAS, OBTADEX) use their test environment. */
    boolean isNewtonEnv();

    /** Statistics (ATI) are sent as test statistics. */
    boolean isAtiEnv();

    /** The file the developer switches are written to. */
    SharedPreferences getSecondary();

    Context getContext();
}
