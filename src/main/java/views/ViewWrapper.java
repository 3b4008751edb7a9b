package views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import flow.HybridStudyGuideFragment;

import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;


/**
 * Wraps one view with a type code. Each switch below casts the view to the class its type selects.
 * For a given type, the view must be an instance of every class chosen in getRoot, setHidden and
 * setEnabled, or a ClassCastException follows.
 */
public final class ViewWrapper implements ViewBinding, HybridStudyGuideFragment {
    public final int type;
    public final View view;

    public ViewWrapper(View view, int i) {
        this.type = i;
        this.view = view;
    }

    @Override
    public View getRoot() {
        int i = this.type;
        View view = this.view;
        // Type 0 needs a LinearLayout and type 1 a ParagraphComponentView. Every other type needs
        // a ParagraphReferenceComponentView. setHidden and setEnabled use the same classes.
        switch (i) {
            case 0:
                return (LinearLayout) view;
            case 1:
                return (ParagraphComponentView) view;
            default:
                return (ParagraphReferenceComponentView) view;
        }
    }

    @Override
    public void setHidden(boolean z) {
        int i = this.type;
        View view = this.view;
        // 8 is GONE, so a hidden view also gives up its layout space; 0 is VISIBLE.
        switch (i) {
            case 0:
                ((LinearLayout) view).setVisibility(z ? 8 : 0);
                return;
            case 1:
                ((ParagraphComponentView) view).setVisibility(z ? 8 : 0);
                return;
            case 2:
                ((ParagraphReferenceComponentView) view).setVisibility(z ? 8 : 0);
                return;
            case 3:
                ((ParagraphReferenceComponentView) view).setVisibility(z ? 8 : 0);
                return;
            case 4:
                ((ParagraphReferenceComponentView) view).setVisibility(z ? 8 : 0);
                return;
            case 5:
                ((ParagraphReferenceComponentView) view).setVisibility(z ? 8 : 0);
                return;
            default:
                ((ParagraphReferenceComponentView) view).setVisibility(z ? 8 : 0);
                return;
        }
    }

    @Override
    public void setEnabled(boolean z) {
        int i = this.type;
        View view = this.view;
        // Same type-to-class mapping as getRoot.
        switch (i) {
            case 0:
                ((LinearLayout) view).setEnabled(z);
                return;
            case 1:
                ((ParagraphComponentView) view).setEnabled(z);
                return;
            case 2:
                ((ParagraphReferenceComponentView) view).setEnabled(z);
                return;
            case 3:
                ((ParagraphReferenceComponentView) view).setEnabled(z);
                return;
            case 4:
                ((ParagraphReferenceComponentView) view).setEnabled(z);
                return;
            case 5:
                ((ParagraphReferenceComponentView) view).setEnabled(z);
                return;
            default:
                ((ParagraphReferenceComponentView) view).setEnabled(z);
                return;
        }
    }
}
