/*
 * Applies a requested selection range to a text field. Offsets are mapped unless already mapped.
 * In an editable field, a changed selection that lies in range is pushed through onValueChange,
 * and the controller leaves selection mode in every other changed case.
 */
package app.compose

import input.OffsetMapping
import input.TextFieldValue
import selection.SelectionController

class SelectionDragLambda(
    val textLayoutState: TextFieldState,
    val state: SelectionController,
    val offsetMapping: OffsetMapping,
    val uncommittedWord: TextFieldValue,
    val isEditable: Boolean
) : (Int, Int, Boolean) -> Boolean {
    override fun invoke(
        start1: Int,
        end1: Int,
        alreadyMapped: Boolean,
    ): Boolean {
        var start = start1
        var end = end1
        if (!alreadyMapped) {
            start = offsetMapping.map(start)
        }
        if (!alreadyMapped) {
            end = offsetMapping.map(end)
        }
        var wasAdjusted = false

        if (isEditable) {
            val range = uncommittedWord.selection
            // selection packs start in the high 32 bits and end in the low 32, so nothing happens
            // when the range is unchanged.
            if (start != (range shr 32).toInt() ||
                end != (range and 0xffffffffL).toInt()
            ) {
                // Both bounds must lie within 0 to the text length. Start 2 and end 7 on a
                // five-character text fall through to leaving selection mode.
                if (start.coerceAtMost(end) >= 0) {
                    val text = uncommittedWord.text
                    if (start.coerceAtLeast(end) <= text.text.length) {
                        // A fresh, non-empty range collapses through the controller. A mapped or
                        // empty range clears focus and switches to Mode.None instead.
                        if (!alreadyMapped && start != end) {
                            state.collapse()
                        } else {
                            state.state?.focused = false
                            state.setMode(Mode.None)
                        }
                        textLayoutState.onValueChange.invoke(
                            TextFieldValue(text, UiSupport.textRange(start, end), null)
                        )
                        wasAdjusted = true
                        return wasAdjusted
                    }
                }
                // Out-of-range selection: leave selection mode
                state.state?.focused = false
                state.setMode(Mode.None)
            }
        }

        return wasAdjusted
    }


}
