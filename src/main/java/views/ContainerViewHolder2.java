/*
 * View binding over a root ViewGroup, one child view and a title TextView. type decides how
 * getRoot casts the root: 0 and 1 cast it to ConstraintLayout, and any other value casts it to
 * LinearLayout.
 */
package views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Root layout class depends on type. getRoot casts it, so the constructor's type must match the
 * root given.
 */
public final class ContainerViewHolder2 implements ViewBinding {
    public final int type;
    public final ViewGroup root;
    public final View view;
    public final TextView titleView;

    /**
     * This form takes its type from the caller, so a type of 2 or more needs a LinearLayout root.
     */
    public ContainerViewHolder2(ViewGroup viewGroup, View view, TextView textView, int i) {
        this.type = i;
        this.root = viewGroup;
        this.view = view;
        this.titleView = textView;
    }

    /**
     * This form always sets type 0 and stores the ImageView as view, so its ConstraintLayout root
     * always matches the cast in getRoot.
     */
    public ContainerViewHolder2(ConstraintLayout constraintLayout, TextView textView, ImageView imageView) {
        this.type = 0;
        this.root = constraintLayout;
        this.titleView = textView;
        this.view = imageView;
    }

    @Override
    public final View getRoot() {
        ViewGroup viewGroup = this.root;
        switch (this.type) {
            case 0:
                return (ConstraintLayout) viewGroup;
            case 1:
                return (ConstraintLayout) viewGroup;
            default:
                return (LinearLayout) viewGroup;
        }
    }
}
