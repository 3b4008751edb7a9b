package componentviews;

import uk.co.quarator.maf.components.builders.AndroidComponentViewFactory;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.BulletComponentView;

/**
 * Builds the view of a deck "bullet" component: a BulletComponentView, the same layout the bullet
 * binder inflates for sub-bullets. QuizComponentBinder(0) binds it.
 */
public final class BulletComponentViewFactory extends AndroidComponentViewFactory {
    public BulletComponentViewFactory() {
        super(BulletComponentView.class, R.layout.bullet_component_view);
    }
}
