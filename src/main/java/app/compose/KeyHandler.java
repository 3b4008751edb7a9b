/*
 * Declares one method that maps an Android KeyEvent to an int.
 */
package app.compose;

import android.view.KeyEvent;

public interface KeyHandler {
    int map(KeyEvent event);
}
