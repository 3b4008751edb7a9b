package views;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of the study-guide page (hybrid_study_guide_fragment), under the names its observers and
 * listeners use: the chapter tabs (iconView), the web view (bannerView), the page tabs (titleView)
 * with the back (primaryButton) and next (secondaryButton) buttons, their background (buttonView)
 * and group (groupView), the spinner (subtitleView) and the toolbar.
 */
public final class HybridStudyGuideBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TabLayout iconView;
    public final WebView bannerView;
    public final MaterialButton primaryButton;
    public final View buttonView;
    public final Group groupView;
    public final MaterialButton secondaryButton;
    public final TabLayout titleView;
    public final ProgressBar subtitleView;
    public final Toolbar toolbar;

    public HybridStudyGuideBinding(ConstraintLayout root, TabLayout iconView, WebView bannerView, MaterialButton primaryButton,
                                   View buttonView, Group groupView, MaterialButton secondaryButton, TabLayout titleView,
                                   ProgressBar subtitleView, Toolbar toolbar) {
        this.root = root;
        this.iconView = iconView;
        this.bannerView = bannerView;
        this.primaryButton = primaryButton;
        this.buttonView = buttonView;
        this.groupView = groupView;
        this.secondaryButton = secondaryButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
