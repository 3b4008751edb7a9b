/*
 * Shows an optional headline above a vertical list of child component views built from view
 * models. bind clears the previous children, then shows or hides the headline, then has the shared
 * ComponentManager create and bind a component for each model and appends it. clear detaches each
 * tracked child from the inner layout, then unbinds and releases it through the manager. The
 * headline and inner layout are looked up in onFinishInflate, so clear, bind and addComponent need
 * the view to have been inflated from a layout with those ids.
 */
package uk.co.quarator.solmevan.deck.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.container.view.model.StudyGuideContainerData;
import uk.co.quarator.maf.ComponentManager;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.containers.ContainerView;

public class StudyGuideContainerView extends LinearLayout implements ContainerView<StudyGuideContainerData> {


	private TextView headlineTextView;
	private LinearLayout container;
	/**
	 * Records every child added through addComponent, so clear can detach and release exactly
	 * those views.
	 */
	private List<ComponentView> components = new ArrayList<>();

	public StudyGuideContainerView(final Context context) {
		super(context);
	}

	public StudyGuideContainerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public StudyGuideContainerView(final Context context, final AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headlineTextView = (TextView) findViewById(R.id.study_guide_headline_textview);
		container = (LinearLayout) findViewById(R.id.container_view);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void clear() {
		headlineTextView.setVisibility(GONE);
		// Each child leaves the layout before the manager unbinds and releases it.
		for (ComponentView component : components) {
			container.removeView(component.getView());
			ComponentManager.getInstance().unbindComponent(component);
			ComponentManager.getInstance().releaseComponent(component);
		}
		// Emptied after the loop rather than inside it, because removing while iterating would
		// throw ConcurrentModificationException.
		components.clear();
	}

	@Override
	public void bind(StudyGuideContainerData data) {
		clear();

		// Only null hides the headline; an empty string leaves it visible with no text.
		if (data.getHeadline() != null) {
			headlineTextView.setVisibility(VISIBLE);
			headlineTextView.setText(data.getHeadline());
		} else {
			headlineTextView.setVisibility(GONE);
		}

		for (uk.co.quarator.maf.view.model.ComponentViewModel item : data.getComponentViewModels()) {
			ComponentView component = ComponentManager.getInstance().createComponent(getContext(), item);

			// The manager may return null for a model, and that model is skipped, so there can be
			// fewer children than models.
			if (component != null) {
				ComponentManager.getInstance().bindComponent(component, item);
				addComponent(component);
			}
		}
	}

	public void addComponent(ComponentView component) {
		components.add(component);
		container.addView(component.getView());
	}
}
