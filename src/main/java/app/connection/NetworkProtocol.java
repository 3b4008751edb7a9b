/*
 * A closed set of network protocol constants, where UNKNOWN stands for any value that is neither
 * HTTPS nor HTTP.
 */
package app.connection;

public enum NetworkProtocol {
    HTTPS, HTTP, UNKNOWN;
}
