/*
 * Shows one social container, which may hold an MP4 video, as a LinearLayout of child component
 * views from the inflated layout. onFinishInflate looks up the children. bind registers a rotation
 * callback and binds each component through MAFApplicationEnvironment, showing or hiding the
 * optional ones. unbind releases them and unregisters the callback. The shared isRotating flag
 * links the callback to onDetachedFromWindow. A configuration change arriving after bind sets the
 * flag, so the next detach leaves the video playing instead of stopping it. That detach then
 * clears the flag again.
 */
package uk.co.quarator.maf.containers.social;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.MarginSettableExposing;
import uk.co.quarator.maf.OnMeasureListenable;
import uk.co.quarator.maf.OnMeasureListenableSet;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.components.AndroidContributorComponentView;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.KeylineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.components.SocialAttributionComponentView;
import uk.co.quarator.maf.components.TimestampComponentView;
import uk.co.quarator.maf.components.binders.ImageComponentViewBinder;
import uk.co.quarator.maf.components.binders.MP4ComponentViewBinder;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettablesGetter;
import uk.co.quarator.maf.view.BottomMarginSettable;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

public class SocialContainerView extends LinearLayout implements ContainerView<SocialContainerViewModel>,
        MarginSettableExposing, OnMeasureListenable {

    private HeadlineComponentView headlineViewComponent;
    private ParagraphComponentView paragraphViewComponent;
    private ParagraphComponentView bodyTextViewComponent;
    private TimestampComponentView timestampViewComponent;
    /**
     * The video child is used through the MP4ComponentView interface, so playback is stopped with
     * stopPlayback and visibility is set through getView().
     */
    private MP4ComponentViewBinder.MP4ComponentView mp4ComponentView;
    private AndroidContributorComponentView contributorViewComponent;
    /**
     * The field has the interface type even though onFinishInflate assigns an
     * AndroidImageComponentView, so bind changes its visibility through getView().
     */
    private ImageComponentViewBinder.ImageComponentView imageViewComponent;
    private SocialAttributionComponentView socialAttributionViewComponent;
    /**
     * Set by RotationComponentCallbacks and cleared by the next onDetachedFromWindow. While true,
     * onDetachedFromWindow does not stop playback for this view.
     */
    private boolean isRotating = false;
    private KeylineComponentView keylineComponentView;

    // Marks the view as rotating on the next configuration change so the video keeps playing when detached.
    public class RotationComponentCallbacks implements ComponentCallbacks {

        /**
         * The application is kept so the callback can unregister itself from the same object that
         * delivered the event.
         */
        private Application applicationContext;

        private RotationComponentCallbacks(Application applicationContext) {
            this.applicationContext = applicationContext;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // The flag is set and the callback removed together, so only the first configuration
            // change after registration marks the view. Later changes do nothing until bind
            // registers the callback again.
            SocialContainerView.this.isRotating = true;
            applicationContext.unregisterComponentCallbacks(this);
        }

        @Override
        public void onLowMemory() {

        }
    }

    private OnMeasureListenableSet onMeasureListenableSet = new OnMeasureListenableSet();
    /**
     * A single instance is made per view in the constructor. The same object is registered in bind
     * and unregistered in unbind and onDetachedFromWindow, so those calls all refer to one
     * registration.
     */
    private final RotationComponentCallbacks componentCallbacks;

    public SocialContainerView(final Context context) {
        this(context, null);
    }

    public SocialContainerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialContainerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The application context is cast to Application, and that cast throws ClassCastException
        // if it is some other Context.
        componentCallbacks = new RotationComponentCallbacks((Application) context.getApplicationContext());
    }

    @Override
    public void addOnMeasureListener(final OnMeasureListener onMeasureListener) {
        onMeasureListenableSet.addOnMeasureListener(onMeasureListener);
    }

    @Override
    public BottomMarginSettable getLastVisibleBottomMarginSettable() {
        return MarginSettablesGetter.getLastBottomMarginSettableFromViewGroup(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public List<TopMarginSettable> getVisibleTopMarginSettables() {
        return MarginSettablesGetter.getTopMarginSettablesFromViewGroup(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mp4ComponentView != null) {
            if (!isRotating) {
                mp4ComponentView.stopPlayback();
                getContext().unregisterComponentCallbacks(componentCallbacks);
            }
        }
        // The flag is cleared on every detach, so one rotation protects only one detach.
        isRotating = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        headlineViewComponent = (HeadlineComponentView) findViewById(R.id.social_headline);
        imageViewComponent = (AndroidImageComponentView) findViewById(R.id.social_image);
        // The casts throw ClassCastException if the layout uses another type for an id. An id that
        // is missing leaves the field null, and bind dereferences some of these fields without a
        // check.
        mp4ComponentView = (MP4ComponentViewBinder.MP4ComponentView) findViewById(R.id.social_video);
        contributorViewComponent = (AndroidContributorComponentView) findViewById(R.id.social_contributor);
        socialAttributionViewComponent = (SocialAttributionComponentView) findViewById(R.id.social_attribution);
        bodyTextViewComponent = (ParagraphComponentView) findViewById(R.id.social_bodyText);
        paragraphViewComponent = (ParagraphComponentView) findViewById(R.id.social_paragraph);
        timestampViewComponent = (TimestampComponentView) findViewById(R.id.social_timestamp);
        keylineComponentView = (KeylineComponentView) findViewById(R.id.social_keyline);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Listeners run with a null argument before the children are measured, so their changes
        // count in this same pass.
        onMeasureListenableSet.invokeListeners(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void unbind() {
        // Component views are released through the shared environment, including any that bind
        // hid.
        MAFApplicationEnvironment.getInstance().unbindComponentView(headlineViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(mp4ComponentView);
        MAFApplicationEnvironment.getInstance().unbindComponentView(imageViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(bodyTextViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(paragraphViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(socialAttributionViewComponent);
        MAFApplicationEnvironment.getInstance().unbindComponentView(timestampViewComponent);
        // The rotation callback is removed so a configuration change after unbinding no longer
        // sets isRotating.
        getContext().unregisterComponentCallbacks(componentCallbacks);
    }

    @Override
    public void bind(final SocialContainerViewModel viewModel) {
        // The callback is registered at the start of every bind, so the rotation check is armed
        // again for each new model.
        getContext().registerComponentCallbacks(componentCallbacks);
        ImageComponentViewModel imageComponentViewModel = viewModel.imageComponentModel;
        // A null image model hides the image with GONE, so it takes no layout space; otherwise the
        // image is bound and shown.
        if (imageComponentViewModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(imageViewComponent, imageComponentViewModel);
            imageViewComponent.getView().setVisibility(VISIBLE);
        } else {
            imageViewComponent.getView().setVisibility(GONE);
        }
        if (viewModel.bodyTextComponentModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(bodyTextViewComponent, viewModel.bodyTextComponentModel);
            // Body text uses the paragraph view's own show and hide methods instead of
            // setVisibility directly.
            bodyTextViewComponent.show();
        } else {
            bodyTextViewComponent.hide();
        }
        // The video view is made visible before it is bound, and it is hidden when there is no
        // video model.
        if (viewModel.videoComponentModel != null) {
            mp4ComponentView.getView().setVisibility(VISIBLE);
            MAFApplicationEnvironment.getInstance().bindComponentView(mp4ComponentView, viewModel.videoComponentModel);
        } else {
            mp4ComponentView.getView().setVisibility(GONE);
        }
        StringComponentViewModel headlineComponentViewModel = viewModel.headlineComponentModel;
        if (headlineComponentViewModel != null) {
            headlineViewComponent.setVisibility(VISIBLE);
            MAFApplicationEnvironment.getInstance().bindComponentView(headlineViewComponent, headlineComponentViewModel);
        } else {
            headlineViewComponent.setVisibility(GONE);
        }
        // These five components are bound with no null check and no visibility change. Whatever
        // they do with a null model is left to the environment and their binders.
        MAFApplicationEnvironment.getInstance().bindComponentView(contributorViewComponent, viewModel.contributorComponentModel);
        MAFApplicationEnvironment.getInstance().bindComponentView(keylineComponentView, viewModel.keylineComponentModel);
        MAFApplicationEnvironment.getInstance().bindComponentView(paragraphViewComponent, viewModel.paragraphComponentModel);
        MAFApplicationEnvironment.getInstance().bindComponentView(timestampViewComponent, viewModel.timestampComponentModel);
        MAFApplicationEnvironment.getInstance().bindComponentView(socialAttributionViewComponent, viewModel.attributionComponentModel);
    }
}
