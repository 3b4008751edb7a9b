package app.support;

/** String helpers of the analytics request (app/network3 HttpRequestTask). */
public final class e_2 {

    private e_2() {
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
