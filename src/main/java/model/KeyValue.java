/*
 * Mutable pair of a string key and a string value, both null until assigned.
 */
package model;

public final class KeyValue {

    public String key;

    public String value;

    public KeyValue() {
    }
}
