/*
 * Binding over two views, where type decides which view getView and getRoot return and as which
 * class. Type 0 gives a TextView, type 1 a RelativeLayout, and 3 or more a RecyclerView, all taken
 * from primaryView. Type 2 gives the FrameLayout in secondaryView.
 */
package views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import binding.ItemBinding;

public final class PairViewHolder implements ItemBinding, ViewBinding {
    public final int type;
    public final View primaryView;
    public final View secondaryView;

    public PairViewHolder(View view, View view2, int i) {
        this.type = i;
        this.primaryView = view;
        this.secondaryView = view2;
    }

    @Override
    public final View getView() {
        int i = this.type;
        View view = this.primaryView;
        switch (i) {
            case 0:
                return (TextView) view;
            case 1:
                return (RelativeLayout) view;
            case 2:
                return (FrameLayout) this.secondaryView;
            default:
                return (RecyclerView) view;
        }
    }

    @Override
    public final View getRoot() {
        // getRoot delegates to getView, so both always return the same view.
        return getView();
    }

    /**
     * This form fixes type 2, so the FrameLayout, not the TextView, is the root.
     */
    public PairViewHolder(FrameLayout frameLayout, TextView textView) {
        this.type = 2;
        this.secondaryView = frameLayout;
        this.primaryView = textView;
    }
}
