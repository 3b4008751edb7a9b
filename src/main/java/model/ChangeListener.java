/*
 * Single-method callback run on an update; it carries no details of the change.
 */
package model;

public interface ChangeListener {
    void onUpdate();
}
