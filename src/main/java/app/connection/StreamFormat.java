/*
 * A closed set of stream format constants, where UNKNOWN covers any format that is none of DASH,
 * PLAIN or HLS.
 */
package app.connection;

public enum StreamFormat {
    DASH, PLAIN, HLS, UNKNOWN;
}
