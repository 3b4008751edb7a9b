/*
 * Builds plain dialog buttons and stacks them. createButton sets a button's label and click
 * listener, and createLayout adds the given buttons top to bottom in argument order.
 */
package dialogs

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

/** Buttons of the auth toolkit's dialogs, laid out in one column. */
object DialogButtons {
    /**
     * JvmStatic lets Java callers use these as static methods.
     */
    @JvmStatic
    fun createButton(context: Context, text: String, listener: View.OnClickListener): Button =
        Button(context).apply {
            this.text = text
            setOnClickListener(listener)
        }

    @JvmStatic
    fun createLayout(context: Context, vararg buttons: Button): LinearLayout =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            buttons.forEach { addView(it) }
        }
}
