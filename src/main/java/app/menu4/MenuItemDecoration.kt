/*
 * Decorates a RecyclerView in one of four modes, chosen by the constructor and stored in the
 * canvas field. Mode 0 draws carousel keyline lines, mode 1 draws a divider above each item that
 * ends a section, mode 2 fills a rectangle between the topmost and bottommost header rows, and
 * mode 3 sets grid spacing. The decoration and source fields are untyped and hold a different type
 * in each mode. Every callback casts them to the types that its mode's constructor stored, so a
 * mode only works with the fields set by its own constructor.
 */
package app.menu4

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.intent.Status
import app.media3.ChapterType
import app.menu5.MenuFragment
import com.google.android.material.carousel.CarouselLayoutManager
import java.util.Collections
import uk.co.quarator.maf.R
import uk.co.quarator.maf.components.MenuSectionHeaderComponentView
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainer
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel
import uk.co.quarator.maf.view.viewmodel.menu.MenuSectionHeaderComponentViewModel

class MenuItemDecoration : RecyclerView.ItemDecoration {
    /**
     * This holds a Paint in modes 0 and 2, a Drawable in mode 1, and the ChapterType spacing
     * values in mode 3.
     */
    val decoration: Any
    /**
     * This holds a list in modes 0 and 3 and the MenuFragment in modes 1 and 2. In mode 0 one line
     * is drawn per entry, so the empty list set at construction draws nothing until source is
     * reassigned.
     */
    var source: Any
    /**
     * This is the mode selector for all three callbacks; any value other than the ones each
     * callback handles falls to its default branch.
     */
    val canvas: Int

    /**
     * Mode 0 keyline debug paint. The stroke width set here is replaced by the keyline dimension
     * each time onDrawOver runs.
     */
    constructor() {
        decoration = Paint()
        source = Collections.unmodifiableList(mutableListOf<Int>())
        canvas = 0

        val decoration = decoration as Paint
        decoration.strokeWidth = 5f
        decoration.color = -0xff01
    }

    /**
     * Mode 3 grid spacing. getItemOffsets indexes source by adapter position, so source must be
     * reassigned to a List<Status> that covers every position before layout.
     */
    constructor(paddingLeft: Int, paddingRight: Int, paddingTop: Int) {
        decoration = ChapterType(paddingLeft, paddingRight, paddingTop)
        source = emptyList<Status>()
        canvas = 3
    }

    /**
     * Mode 2 background fill. The fragment is stored in source, but onDraw reads only the paint.
     */
    constructor(paintDivider: MenuFragment) {
        source = paintDivider
        decoration = Paint()
        canvas = 2

        (decoration as Paint).color = -0x1
        decoration.style = Paint.Style.FILL
    }

    /**
     * Mode 1 divider. The fragment's page view model decides where sections end, and its
     * selectedPosition is used as the divider's tint colour.
     */
    constructor(drawable: MenuFragment, divider: Drawable) {
        source = drawable
        decoration = divider
        canvas = 1
    }

    /**
     * onDrawOver runs after the children are drawn, so the lines and dividers of modes 0 and 1
     * appear on top of the items.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (canvas) {
            0 -> {
                (decoration as Paint).strokeWidth =
                    parent.resources.getDimension(R.dimen.m3_carousel_debug_keyline_width)
                for (keyline in source as List<*>) {
                    val keylineZero: Int
                    val keylineOne: Int
                    val keylineAlpha: Int
                    keylineZero = -0xff01
                    keylineOne = -0xffff01
                    // The blend weight is 0, so each channel is keylineOne × 0 + keylineZero × 1.
                    // The resulting colour is exactly keylineZero, whatever keylineOne holds.
                    keylineAlpha = ((Color.alpha(keylineOne) * 0f) +
                            (Color.alpha(keylineZero) * (1f - 0f))).toInt()
                    val keylineRed = (Color.red(keylineOne) * 0f) +
                            (Color.red(keylineZero) * (1f - 0f))
                    val keylineGreen = (Color.green(keylineOne) * 0f) +
                            (Color.green(keylineZero) * (1f - 0f))
                    val keylineBlue = (Color.blue(keylineOne) * 0f) +
                            (Color.blue(keylineZero) * (1f - 0f))
                    decoration.color = Color.argb(
                        keylineAlpha,
                        keylineRed.toInt(),
                        keylineGreen.toInt(),
                        keylineBlue.toInt()
                    )

                    // Draws a vertical line at x 0 down to the parent bottom when the carousel is
                    // horizontal. Otherwise it draws a horizontal line at y 0 across to the parent
                    // right.
                    if ((parent.layoutManager as CarouselLayoutManager).isHorizontal) {
                        val axis = parent.layoutManager as CarouselLayoutManager
                        // Horizontal, where the line starts at the top edge.
                        // Otherwise it starts below the top padding.
                        val startY = when (axis.orientation) {
                            CarouselLayoutManager.HORIZONTAL -> {
                                0
                            }
                            else -> {
                                axis.paddingTop
                            }
                        }
                        c.drawLine(
                            0f,
                            startY.toFloat(),
                            0f,
                            axis.height.toFloat(),
                            decoration
                        )
                    } else {
                        val axis = parent.layoutManager as CarouselLayoutManager
                        // The line is indented by paddingLeft only when the orientation reports
                        // HORIZONTAL; otherwise it starts at x 0.
                        val startX = when (axis.orientation) {
                            CarouselLayoutManager.HORIZONTAL -> {
                                axis.paddingLeft
                            }
                            else -> {
                                0
                            }
                        }
                        c.drawLine(
                            startX.toFloat(),
                            0f,
                            axis.width.toFloat(),
                            0f,
                            decoration
                        )
                    }
                }
            }
            1 -> {
                val dividerLeft = parent.paddingLeft
                // The divider spans the parent's width minus its left and right padding.
                val dividerRight = parent.width - parent.paddingRight
                val drawable = decoration as Drawable
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    val position = parent.getChildAdapterPosition(child)
                    if (isSectionEnd(position)) {
                        val ySpacing = getBottomSpacing(position)
                        // Adding translationY keeps the divider attached to its item while the
                        // item is animated. Example: top 100, translationY 0, intrinsicHeight 2
                        // and ySpacing 0 give a divider from 98 to 100. If ySpacing is 48 on the
                        // last item, the divider runs from 50 to 52.
                        val dividerTop =
                            (child.top + child.translationY - drawable.intrinsicHeight).toInt() - ySpacing
                        val dividerBottom = dividerTop + drawable.intrinsicHeight
                        drawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                        // With SRC mode the filter colour replaces the drawable's own colours
                        // inside its bounds.
                        drawable.setColorFilter(
                            (source as MenuFragment).selectedPosition,
                            PorterDuff.Mode.SRC
                        )
                        drawable.draw(c)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * onDraw runs before the children are drawn, so the mode 2 rectangle lies underneath the
     * items.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView) {
        when (canvas) {
            2 -> {
                var topHeadingChild: View? = null
                var bottomHeadingChild: View? = null
                for (i in 0 until parent.childCount) {
                    // Every child is cast to MenuItemContainer, so any other child type throws
                    // ClassCastException.
                    val child = parent.getChildAt(i) as MenuItemContainer
                    val sectionHeader = child.getChildAt(0)
                    if (sectionHeader is MenuSectionHeaderComponentView) {
                        // Only rows whose first child is a section header are compared; the
                        // topmost and bottommost of them are kept.
                        if (topHeadingChild == null || child.top < topHeadingChild.top) {
                            topHeadingChild = child
                        }
                        if (bottomHeadingChild == null || child.bottom > bottomHeadingChild.bottom) {
                            bottomHeadingChild = child
                        }
                    }
                }

                // Both variables are set together in the same branch, so a non-null
                // bottomHeadingChild means topHeadingChild is non-null as well. The rectangle runs
                // from the bottom of the top header to the top of the bottom header.
                if (bottomHeadingChild != null) {
                    c.drawRect(
                        bottomHeadingChild.left.toFloat(),
                        (topHeadingChild!!.bottom + topHeadingChild.translationY),
                        bottomHeadingChild.right.toFloat(),
                        (bottomHeadingChild.top + bottomHeadingChild.translationY),
                        decoration as Paint
                    )
                }
            }
            else -> {}
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (canvas) {
            1 -> {
                // The super call zeroes outRect, so every side except top stays 0 in mode 1.
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (isSectionEnd(position)) {
                    val ySpacing = getBottomSpacing(position)
                    // Reserves exactly the space that onDrawOver() draws the divider into, so the divider
                    // does not overlap the previous item.
                    outRect.top = ySpacing + (decoration as Drawable).intrinsicHeight
                }
            }
            3 -> {
                val position = parent.getChildAdapterPosition(view)
                // A detached view has no adapter position, so it gets no spacing and the grid
                // lookups are skipped.
                if (position == RecyclerView.NO_POSITION) {
                    outRect.set(0, 0, 0, 0)
                    return
                }

                if (parent.layoutManager !is GridLayoutManager) {
                    // error() throws IllegalStateException, which fails layout for any other
                    // layout manager.
                    error("Only GridLayoutManager supported")
                }
                val gridLayoutManager = parent.layoutManager as GridLayoutManager?

                // indices of the first row
                val firstIndexOfFirstRow: MutableList<Int> = mutableListOf()
                var firstRowSpanTotal = 0
                // The range includes spanCount. Indices are collected until their spans add up to
                // exactly spanCount or the next span would overflow the row. Example: spanCount 2
                // with sizes 1,1 gives [0, 1].
                for (i in 0..gridLayoutManager!!.spanCount) {
                    val firstRowSpanSize = gridLayoutManager.spanSizeLookup.getSpanSize(i)
                    if (firstRowSpanTotal + firstRowSpanSize > gridLayoutManager.spanCount) break
                    firstIndexOfFirstRow.add(i)
                    firstRowSpanTotal += firstRowSpanSize
                    if (firstRowSpanTotal == gridLayoutManager.spanCount) break
                }

                // find the last full-width item at or before this position
                var prevRowEndIndexStart = 0
                // If no full-width item is found, row grouping starts at index 0. A full-width
                // item at position itself becomes both the first and the last item of its row.
                for (i in position downTo 0) {
                    if (gridLayoutManager.spanSizeLookup.getSpanSize(i) == gridLayoutManager.spanCount) {
                        prevRowEndIndexStart = i
                        break
                    }
                }

                val firstIndexOfRow: MutableList<Int> = mutableListOf()
                val lastIndexOfRow: MutableList<Int> = mutableListOf()
                var rowSpanTotal = 0
                // Rows are rebuilt forward from that anchor. Example: spanCount 3, a full-width
                // item at 4, sizes of 1 at 5 to 8, and position 8. Index 4 is first and last of
                // its row, 5 is first, 7 is last, and 8 starts a new row, so it gets the full left
                // spacing and half the right spacing.
                for (i in prevRowEndIndexStart..position) {
                    val spanSize = gridLayoutManager.spanSizeLookup.getSpanSize(i)
                    // An item that would overflow the current row starts the next row.
                    if ((rowSpanTotal + spanSize) > gridLayoutManager.spanCount) {
                        rowSpanTotal = 0
                    }
                    if (rowSpanTotal == 0) {
                        firstIndexOfRow.add(i)
                    }
                    rowSpanTotal += spanSize

                    if (rowSpanTotal == gridLayoutManager.spanCount) {
                        lastIndexOfRow.add(i)
                        rowSpanTotal = 0
                    }
                }

                val overridePaddingLeft = firstIndexOfRow.contains(position)
                val overridePaddingRight = lastIndexOfRow.contains(position)
                val overridePaddingTop = firstIndexOfFirstRow.contains(position)
                // The Status at this adapter position decides whether horizontal spacing is
                // dropped.
                val mediaViewModel = (source as List<Status>)[position]
                val keyline = decoration as ChapterType

                outRect.top = if (overridePaddingTop) {
                    keyline.topSpacing
                } else {
                    0
                }
                // Active items get no side spacing. At the row edges the full horizontalSpacing
                // applies, and inner edges get half of it, so two neighbours add up to one full
                // gap (16 gives 16 at the edges and 8 + 8 between items).
                outRect.left = when {
                    mediaViewModel.isActive() -> {
                        0
                    }
                    overridePaddingLeft -> {
                        keyline.horizontalSpacing
                    }
                    else -> keyline.horizontalSpacing / 2
                }
                outRect.right = when {
                    mediaViewModel.isActive() -> {
                        0
                    }
                    overridePaddingRight -> {
                        keyline.horizontalSpacing
                    }
                    else -> keyline.horizontalSpacing / 2
                }
                // Every positioned item gets the same bottom spacing, whichever row it is in.
                outRect.bottom = keyline.bottomSpacing
            }
            else -> super.getItemOffsets(outRect, view, parent, state)
        }
    }

    fun isSectionEnd(position: Int): Boolean {
        // NO_POSITION is a detached view. Position 0 never ends a section.
        if (position == RecyclerView.NO_POSITION || position == 0) {
            return false
        }
        // The container is looked up and cast before the last-position check, so every non-zero
        // position must map to a MenuItemContainerViewModel.
        val container =
            (source as MenuFragment).pageViewModel.getContainer(position) as MenuItemContainerViewModel

        // Section ends at the end of the list or immediately before a header.
        return (position == (source as MenuFragment).pageViewModel.getContainerCount() - 1) ||
                container.getComponent<ComponentViewModel>(0) is MenuSectionHeaderComponentViewModel
    }

    /**
     * Only the last container gets extra spacing, which is 24dp converted to pixels and rounded.
     * Density 2.0 gives 48.5, which truncates to 48, and density 1.5 gives 36. Any other position
     * gets 0.
     */
    fun getBottomSpacing(position: Int): Int {
        if (position != (source as MenuFragment).pageViewModel.getContainerCount() - 1) {
            return 0
        }
        return (24 * (source as MenuFragment).resources.displayMetrics.density + 0.5f).toInt()
    }

}
