/*
 * Click listener for arrow buttons that moves a ViewPager2 one page back or forward, as chosen by
 * the direction fixed at construction.
 */
package app.slideshow;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerArrowListener implements View.OnClickListener {
    // 0 moves to the previous page, anything else to the next one
    public final int direction;
    public final ViewPager2 pager;

    public PagerArrowListener(ViewPager2 viewPager, int direction) {
        this.direction = direction;
        this.pager = viewPager;
    }

    @Override
    public final void onClick(View view) {
        int direction = this.direction;
        ViewPager2 viewPager = this.pager;
        switch (direction) {
            case 0:
                // On the first page this asks for item -1; ViewPager2 clamps the target into
                // range, so the pager stays on the first page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                return;
            default:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
        }
    }
}
