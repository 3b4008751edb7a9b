package views;

import android.view.View;
import android.widget.LinearLayout;

import binding.ItemBinding;

import flow.HybridStudyGuideFragment;

import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;

import widgets.ChapterPageSet;
import widgets.ContentImage;
import widgets.ContentSource;
import widgets.EditModeState;
import widgets.ErrorEventSender;
import widgets.PlayerStateMachine;
import widgets.StoppingListener;

/**
 * Wraps one view with a type code. Each switch below casts the view to the class its type selects.
 * For a given type, the view must be an instance of every class chosen in getView, setHidden and
 * setEnabled, or a ClassCastException follows.
 */
public final class ViewWrapper implements ItemBinding, HybridStudyGuideFragment {
    public final int type;
    public final View view;

    public ViewWrapper(View view, int i) {
        this.type = i;
        this.view = view;
    }

    @Override
    public View getView() {
        int i = this.type;
        View view = this.view;
        // Type 0 needs a LinearLayout and type 1 a ParagraphComponentView. Every other type needs
        // a ParagraphReferenceComponentView.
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
        // Here types 0 to 5 each have their own class; 6 and above fall to StoppingListener. 8 is
        // GONE, so a hidden view also gives up its layout space; 0 is VISIBLE.
        switch (i) {
            case 0:
                ((ErrorEventSender) view).setVisibility(z ? 8 : 0);
                return;
            case 1:
                ((ChapterPageSet) view).setVisibility(z ? 8 : 0);
                return;
            case 2:
                ((ContentImage) view).setVisibility(z ? 8 : 0);
                return;
            case 3:
                ((ContentSource) view).setVisibility(z ? 8 : 0);
                return;
            case 4:
                ((EditModeState) view).setVisibility(z ? 8 : 0);
                return;
            case 5:
                ((PlayerStateMachine) view).setVisibility(z ? 8 : 0);
                return;
            default:
                ((StoppingListener) view).setVisibility(z ? 8 : 0);
                return;
        }
    }

    @Override
    public void setEnabled(boolean z) {
        int i = this.type;
        View view = this.view;
        // Same type-to-class mapping as setHidden.
        switch (i) {
            case 0:
                ((ErrorEventSender) view).setEnabled(z);
                return;
            case 1:
                ((ChapterPageSet) view).setEnabled(z);
                return;
            case 2:
                ((ContentImage) view).setEnabled(z);
                return;
            case 3:
                ((ContentSource) view).setEnabled(z);
                return;
            case 4:
                ((EditModeState) view).setEnabled(z);
                return;
            case 5:
                ((PlayerStateMachine) view).setEnabled(z);
                return;
            default:
                ((StoppingListener) view).setEnabled(z);
                return;
        }
    }
}
