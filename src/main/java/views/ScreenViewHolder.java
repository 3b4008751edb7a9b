/*
 * Holds the views of one screen in shared fields, with three constructors for three layouts. Each
 * constructor stores a type of 0, 1 or 2 and puts its own widgets into the same fields. So a
 * field's actual class depends on the constructor used: iconView, for example, is a TabLayout for
 * type 2 but an ImageView for types 0 and 1. getView returns the ConstraintLayout root for every
 * type.
 */
package views;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import binding.ItemBinding;

public final class ScreenViewHolder implements ItemBinding {
    public final int type;
    public final View bannerView;
    public final View buttonView;
    public final View groupView;
    public final View iconView;
    public final MaterialButton primaryButton;
    public final ConstraintLayout root;
    public final View secondaryButton;
    public final View subtitleView;
    public final Toolbar toolbar;
    public final View titleView;

    /**
     * Type 2: iconView and titleView are both TabLayouts, bannerView is a WebView, subtitleView is
     * a ProgressBar, and groupView is a Group.
     */
    public ScreenViewHolder(ConstraintLayout constraintLayout, TabLayout tabLayout, WebView webView, MaterialButton materialButton, View view, Group group, MaterialButton materialButton2, TabLayout tabLayout2, ProgressBar progressBar, Toolbar toolbar) {
        this.type = 2;
        this.root = constraintLayout;
        this.iconView = tabLayout;
        this.bannerView = webView;
        this.primaryButton = materialButton;
        this.buttonView = view;
        this.groupView = group;
        this.secondaryButton = materialButton2;
        this.titleView = tabLayout2;
        this.subtitleView = progressBar;
        this.toolbar = toolbar;
    }

    /**
     * Type 1: buttonView is a Button, bannerView is an ImageView, secondaryButton is a Spinner
     * rather than a button, and groupView is a plain View.
     */
    public ScreenViewHolder(ConstraintLayout constraintLayout, Button button, View view, ImageView imageView, Toolbar toolbar, TextView textView, TextView textView2, ImageView imageView2, MaterialButton materialButton, Spinner spinner) {
        this.type = 1;
        this.root = constraintLayout;
        this.buttonView = button;
        this.groupView = view;
        this.iconView = imageView;
        this.toolbar = toolbar;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.bannerView = imageView2;
        this.primaryButton = materialButton;
        this.secondaryButton = spinner;
    }

    @Override
    public final View getView() {
        // Both branches return root, so type makes no difference here.
        switch (this.type) {
            case 0:
                return this.root;
            default:
                return this.root;
        }
    }

    /**
     * Type 0: groupView is a LinearLayout, buttonView is an ImageView, and secondaryButton is a
     * MaterialButton. The argument order differs from the other two constructors, so check each
     * value against the field it lands in.
     */
    public ScreenViewHolder(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, TextView textView, MaterialButton materialButton, MaterialButton materialButton2, TextView textView2, ImageView imageView3, Toolbar toolbar) {
        this.type = 0;
        this.root = constraintLayout;
        this.iconView = imageView;
        this.bannerView = imageView2;
        this.groupView = linearLayout;
        this.titleView = textView;
        this.primaryButton = materialButton;
        this.secondaryButton = materialButton2;
        this.subtitleView = textView2;
        this.buttonView = imageView3;
        this.toolbar = toolbar;
    }
}
