/*
 * Binds the views of subject list rows, built either by the two inflate methods or directly
 * through the constructors, which set type 0 to 3. The inflate methods inflate a layout and look
 * up each required child by id. They throw a NullPointerException naming the id that was being
 * looked up when a lookup failed. getRoot returns the LinearLayout rootView for type 1 and the
 * ConstraintLayout container for any other type.
 */
package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import uk.co.quarator.solmevan.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds a subject row's views. Which view getRoot returns depends on type.
 */
public final class SubjectViewHolder implements ViewBinding {
    public final int type;
    public final ConstraintLayout container;
    public final ImageView imageView;
    /**
     * rootView is read by getRoot only for type 1. For other types it holds whatever View the
     * constructor was given.
     */
    public final View rootView;
    public final TextView titleView;

    /**
     * With type 1, getRoot casts rootView to LinearLayout, so pass 1 here only with a LinearLayout
     * view.
     */
    public SubjectViewHolder(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, View view, int i) {
        this.type = i;
        this.container = constraintLayout;
        this.imageView = imageView;
        this.titleView = textView;
        this.rootView = view;
    }

    public static SubjectViewHolder inflateSelectableItem(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout params and the row is not
        // added to it.
        View inflate = layoutInflater.inflate(R.layout.selectable_list_item, viewGroup, false);
        // i holds the id being looked up, so the exception below names the child that was missing.
        int i = R.id.check;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.check);
        if (imageView != null) {
            // The content id comes from the com.appsflyer R class, not from the app's own R.
            i = com.appsflyer.R.id.content;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, com.appsflyer.R.id.content);
            if (textView != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                // Type 3 falls to the default branch of getRoot, which returns the container, here
                // the root itself.
                return new SubjectViewHolder(constraintLayout, imageView, textView, constraintLayout, 3);
            }
        }
        // Reached when either lookup returns null; getResourceName turns the id in i into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public static SubjectViewHolder inflateSubjectPos(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.dashboard_subject_pos_item, viewGroup, false);
        int i = R.id.imageView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.imageView);
        if (imageView != null) {
            // subject_container is a child here, not the root; the root is the inflated
            // LinearLayout.
            i = R.id.subject_container;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.subject_container);
            if (constraintLayout != null) {
                i = R.id.subject_title;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.subject_title);
                if (textView != null) {
                    // This four-argument overload sets type 1, so getRoot returns the LinearLayout
                    // root.
                    return new SubjectViewHolder((LinearLayout) inflate, imageView, constraintLayout, textView);
                }
            }
        }
        // i is updated before each of the three lookups, so the message names the one that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        int i = this.type;
        ConstraintLayout constraintLayout = this.container;
        switch (i) {
            case 0:
                return constraintLayout;
            case 1:
                // Only type 1 casts rootView, which inflateSubjectPos fills with the LinearLayout
                // root.
                return (LinearLayout) this.rootView;
            default:
                return constraintLayout;
        }
    }

    /**
     * Type 2 takes the title before the image, unlike the other constructors.
     */
    public SubjectViewHolder(ConstraintLayout constraintLayout, TextView textView, ImageView imageView, View view) {
        this.type = 2;
        this.container = constraintLayout;
        this.titleView = textView;
        this.imageView = imageView;
        this.rootView = view;
    }

    public SubjectViewHolder(LinearLayout linearLayout, ImageView imageView, ConstraintLayout constraintLayout, TextView textView) {
        this.type = 1;
        this.rootView = linearLayout;
        this.imageView = imageView;
        this.container = constraintLayout;
        this.titleView = textView;
    }
}
