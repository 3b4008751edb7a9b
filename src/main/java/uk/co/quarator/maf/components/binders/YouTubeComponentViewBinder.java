package uk.co.quarator.maf.components.binders;

import uk.co.quarator.maf.components.YouTubeComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

/**
 * Loads the thumbnail of the model's video (its text is the video id); a tap on it plays the video.
 * Unbinding hides the thumbnail until the next one has loaded.
 */
public class YouTubeComponentViewBinder implements ComponentViewBinder<YouTubeComponentView> {

    @Override
    public void bind(YouTubeComponentView componentView, ComponentViewModel componentViewModel) {
        componentView.loadVideo(((StringComponentViewModel) componentViewModel).getText());
    }

    @Override
    public void unbind(YouTubeComponentView componentView) {
        componentView.hideThumbnail();
    }
}
