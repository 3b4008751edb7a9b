/*
 * Packs two unrelated behaviours into one (Any?) -> Any? function. Each public constructor fixes
 * kind and places its arguments into the shared condition, subject, reversed, resource and value
 * slots. invoke then casts those slots back according to kind, returning a Boolean for kind 0 and
 * Unit for kind 1.
 */
package app.compose

import direction.LayoutDirection
import drawing.ContentDrawScope
import drawing.DrawFunctions
import graphics.Brush
import graphics.Rect
import input.CommitTextCommand
import input.EditCommand
import input.FinishComposingCommand
import input.TextFieldValue
import layout.LayoutDrawScope
import semantics.SemanticsPropertyReceiver
import text.StyledText

/**
 * Kind 0 commits text into a text field; kind 1 draws a selection handle, mirroring it
 * horizontally depending on the layout direction.
 */
class SelectionLambda private constructor(
    val kind: Int,
    val condition: Boolean,
    val subject: Any,
    val reversed: Boolean,
    val resource: Any,
    val value: Any
) : (Any?) -> Any? {

    /**
     * @param isStartHandle true for the start handle, false for the end handle.
     * @param direction current layout direction (LTR or RTL).
     * @param handlesCrossed whether the selection handles are crossed.
     * @param selectionBrush drawn for the handle.
     * @param selectionRect passed along with [selectionBrush] when drawing.
     */
    constructor(
        isStartHandle: Boolean,
        direction: LayoutDirection,
        handlesCrossed: Boolean,
        selectionBrush: Brush,
        selectionRect: Rect
    ) : this(1, isStartHandle, direction, handlesCrossed, selectionBrush, selectionRect)

    /**
     * Kind 0 mapping: readOnly becomes condition, state becomes subject, enabled becomes reversed,
     * receiver becomes resource and fieldValue becomes value.
     */
    constructor(
        readOnly: Boolean,
        enabled: Boolean,
        state: TextFieldState,
        receiver: SemanticsPropertyReceiver,
        fieldValue: TextFieldValue
    ) : this(0, readOnly, state, enabled, receiver, fieldValue)

    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                val text = param as StyledText
                val result: Boolean
                // Text is committed only when the field is not read-only and is enabled; otherwise
                // nothing changes and false is returned.
                if (!condition && reversed) {
                    val state = subject as TextFieldState
                    val session = state.inputSession
                    val onValueChange = state.onValueChange
                    // With a session, the change is sent as a finish-composing command followed by
                    // a commit-text command, in that order.
                    if (session != null) {
                        TextInputCommands.apply(
                            listOf<EditCommand>(FinishComposingCommand(), CommitTextCommand(text, 1)),
                            state.processor,
                            onValueChange,
                            session
                        )
                    } else {
                        // Without an input session, replace the selected range directly
                        val current = value as TextFieldValue
                        val selection = current.selection
                        val start = (selection shr 32).toInt()
                        val replaced = current.text.text
                            .replaceRange(start, (selection and 0xffffffffL).toInt(), text)
                            .toString()
                        // For text abcdef with selection 1 to 3 and inserted XY, the result is
                        // aXYdef and the cursor lands at 2 + 1 = 3, just after the insert.
                        val cursor = text.text.length + start
                        onValueChange.invoke(TextFieldValue(replaced, UiSupport.textRange(cursor, cursor), 4))
                    }
                    result = true
                } else {
                    result = false
                }
                return result
            }

            else -> {
                val scope = param as ContentDrawScope
                val layoutScope = scope as LayoutDrawScope
                // The node's own content is drawn first, so the handle paints over it.
                layoutScope.drawContent()

                val direction = subject as LayoutDirection
                // True for LTR with uncrossed handles or RTL with crossed ones. A start handle
                // keeps this value and an end handle inverts it. For example, a start handle in
                // RTL with uncrossed handles gives false and draws unmirrored.
                val crossedForDirection =
                    direction == LayoutDirection.Ltr && !reversed ||
                            direction == LayoutDirection.Rtl && reversed
                val directions = if (condition) crossedForDirection else !crossedForDirection

                if (directions) {
                    val canvasScope = layoutScope.canvasScope
                    val center = canvasScope.center()
                    val drawContext = canvasScope.drawContext
                    val size = drawContext.size()
                    // Saving before the horizontal flip about the centre and restoring afterwards
                    // limits the mirroring to this handle. The size read beforehand is then
                    // written back.
                    drawContext.canvas().save()
                    drawContext.transform.scale(-1f, 1f, center)
                    DrawFunctions.draw(layoutScope, resource as Brush, value as Rect)
                    drawContext.canvas().restore()
                    drawContext.setSize(size)
                } else {
                    DrawFunctions.draw(layoutScope, resource as Brush, value as Rect)
                }
                return Unit
            }
        }
    }
}
