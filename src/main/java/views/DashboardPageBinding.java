/*
 * Holds the views of the dashboard page so its code can reach the tabs, pager, toolbar and Menu
 * button without looking them up; the constructor only stores what it is given.
 */
package views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of layout fragment_dashboard_page: the app bar with its toolbar and the Menu button, the
 * Subjects / Saved tabs and their pager.
 */
public final class DashboardPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ConstraintLayout dashboardLayout;
    @NonNull
    public final TextView menuButton;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    public DashboardPageBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
                                @NonNull Toolbar toolbar, @NonNull ConstraintLayout dashboardLayout,
                                @NonNull TextView menuButton, @NonNull TabLayout tabLayout,
                                @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.dashboardLayout = dashboardLayout;
        this.menuButton = menuButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * Returns the outer ConstraintLayout. It is a separate field from dashboardLayout even though
     * both have the same type, and a caller may pass one view for both.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
