/*
 * Lays out a YouTube block from child component views found in its inflated layout and binds each
 * one to its part of a YouTubeContainerModel through the shared ComponentBinder. onFinishInflate
 * must run before bindContent or reset, because it fills the view fields they use. Before each
 * measure pass it notifies the registered margin listener. The margin queries hand this container
 * to MarginSettables helpers.
 */
package uk.co.quarator.maf.containers.youtube;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import uk.co.quarator.maf.ComponentBinder;
import uk.co.quarator.maf.ComponentLayout;
import uk.co.quarator.maf.MarginChangeNotifier;
import uk.co.quarator.maf.MarginChangeObservable;
import uk.co.quarator.maf.MarginSettableContainer;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.KeylineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.components.ShareToolsComponentView;
import uk.co.quarator.maf.components.SocialAttributionComponentView;
import uk.co.quarator.maf.components.YouTubeComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.MarginSettables;
import uk.co.quarator.maf.margins.MarginChange;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class YouTubeContainerView extends LinearLayout implements ContainerView<YouTubeContainerModel>, MarginSettableContainer, MarginChangeObservable {

	private HeadlineComponentView headlineView;
	private KeylineComponentView keylineView;
	private ParagraphComponentView paragraphView;
	private SocialAttributionComponentView attributionView;
	private ShareToolsComponentView shareToolsView;
	private YouTubeComponentView youTubeView;
	/**
	 * Holds the one margin listener set through setMarginListener, which onMeasure notifies.
	 */
	private MarginChangeNotifier marginSettables = new MarginChangeNotifier();

	public YouTubeContainerView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Both shorter constructors lead to the three-argument one, passing null attributes and a zero
	 * default style.
	 */
	public YouTubeContainerView(final Context context) {
		this(context, null, 0);
	}

	public YouTubeContainerView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void reset() {
		// Unbinds the headline, paragraph, attribution, share tools and video views.
		ComponentBinder.getInstance().unbind(headlineView);
		ComponentBinder.getInstance().unbind(paragraphView);
		ComponentBinder.getInstance().unbind(attributionView);
		ComponentBinder.getInstance().unbind(shareToolsView);
		ComponentBinder.getInstance().unbind(youTubeView);
	}

	@Override
	public void bindContent(final YouTubeContainerModel model) {
		// Colours the keyline from the model's style before its component is bound.
		keylineView.setBackgroundColor(model.getStyle().color);

		// Headline and paragraph are optional, so a null part skips that view's bind. The other
		// four parts are always bound.
		if (model.headline != null) {
			ComponentBinder.getInstance().bind(headlineView, model.headline);
		}

		if (model.paragraph != null) {
			ComponentBinder.getInstance().bind(paragraphView, model.paragraph);
		}

		ComponentBinder.getInstance().bind(keylineView, model.keyline);
		ComponentBinder.getInstance().bind(attributionView, model.attribution);
		ComponentBinder.getInstance().bind(shareToolsView, model.shareTools);
		ComponentBinder.getInstance().bind(youTubeView, model.youTube);
	}

	@Override
	public List<ComponentLayout> getVisibleTopMarginSettables() {
		// Each margin query passes this container to a MarginSettables helper.
		return MarginSettables.getVisibleTopMarginSettables(this);
	}

	@Override
	public BottomMarginSettable getLastVisibleBottomMarginSettable() {
		return MarginSettables.getLastVisibleBottomMarginSettable(this);
	}

	@Override
	public void setMarginListener(final MarginChangeObservable.Listener listener) {
		marginSettables.setListener(listener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Finds each child by id after inflation. A child of another type fails its cast with
		// ClassCastException.
		headlineView = (HeadlineComponentView) findViewById(R.id.youtube_headline);
		keylineView = (KeylineComponentView) findViewById(R.id.youtube_keyline);
		paragraphView = (ParagraphComponentView) findViewById(R.id.youtube_paragraph);
		attributionView = (SocialAttributionComponentView) findViewById(R.id.youtube_attribution);
		shareToolsView = (ShareToolsComponentView) findViewById(R.id.youtube_shareTools);
		youTubeView = (YouTubeComponentView) findViewById(R.id.youtube_youtube);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Notify the margin listener before each measure pass
		marginSettables.notifyMarginChanged((MarginChange) null);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
