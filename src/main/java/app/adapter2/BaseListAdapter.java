/*
 * Declares a final subclass of v0_2 that adds no members.
 */
package app.adapter2;

import androidx.recyclerview.widget.v0_2;

public final class BaseListAdapter extends v0_2 {

}
