package app.bytes;

public abstract class Base64Constants {
    public static final byte[] BASE64;

    static {
        // Read only so that the byte string class is initialized first.
        bi.j_2 value = bi.j_2.m;
        // BASE64 holds the standard alphabet, which ends with '+' and '/'.
        BASE64 = tg.d_2.e("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").h;
        tg.d_2.e("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
