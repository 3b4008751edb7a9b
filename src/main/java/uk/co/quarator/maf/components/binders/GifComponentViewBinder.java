/*
 * Connects a GIF component view to its model. bind hands both to a new presenter, and unbind only
 * tells the view to unload.
 */
package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.GifComponentPresenter;
import uk.co.quarator.maf.components.AndroidGifComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.GifComponentViewModel;

/**
 * Plays the GIF through a GifComponentPresenter; unbind unloads the view, which stops playback.
 */
public class GifComponentViewBinder implements ComponentViewBinder<AndroidGifComponentView> {

    @Override
    public void bind(AndroidGifComponentView componentView, ComponentViewModel componentViewModel) {
        // The presenter is not kept in a field. The cast throws ClassCastException if the model is
        // not a GifComponentViewModel.
        new GifComponentPresenter(componentView, (GifComponentViewModel) componentViewModel);
    }

    @Override
    public void unbind(AndroidGifComponentView componentView) {
        componentView.unload();
    }
}
