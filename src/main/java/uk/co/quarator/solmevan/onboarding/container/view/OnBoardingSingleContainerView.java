/*
 * Renders one selectable onboarding card with a label and a selection icon, and turns a tap on the
 * card into a country or language selection action. bind stores the model and makes this view the
 * card's click listener. onClick routes taps on the card container to onCardSelected, which marks
 * the icon selected and dispatches an action chosen by the stored model's view type. bind must run
 * before any tap, because onCardSelected reads the stored item.
 */
package uk.co.quarator.solmevan.onboarding.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.data.CountrySelectedEvent;
import uk.co.quarator.solmevan.data.LanguageSelectedEvent;
import uk.co.quarator.solmevan.onboarding.actions.CountryActionFactory;
import uk.co.quarator.solmevan.onboarding.actions.LanguageActionFactory;
import uk.co.quarator.solmevan.onboarding.container.view.model.SingleItemViewModel;
import uk.co.quarator.maf.ActionDispatcher;
import uk.co.quarator.maf.containers.ContainerView;

public class OnBoardingSingleContainerView extends LinearLayout implements View.OnClickListener,
        ContainerView<SingleItemViewModel> {

    private TextView titleLabel;
    private ViewGroup cardContainer;
    private ImageView selectionIcon;
    /**
     * Holds the model from the latest bind; onCardSelected reads its view type, id, code and label
     * from here.
     */
    private SingleItemViewModel item;

    public OnBoardingSingleContainerView(Context context) {
        super(context);
    }

    public OnBoardingSingleContainerView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public OnBoardingSingleContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleLabel = (TextView) findViewById(R.id.item_label);
        cardContainer = (ViewGroup) findViewById(R.id.onboarding_card_container);
        selectionIcon = (ImageView) findViewById(R.id.onboarding_selection_icon);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void unbind() {

    }

    public void onCardSelected() {
        selectionIcon.setSelected(true);
        // The stored view type picks the event. "country_type" sends the id and label,
        // "language_view_type" also sends the code, and any other type only sets the icon and
        // dispatches nothing.
        switch (item.getViewType()) {
            case "country_type":
                ActionDispatcher.getInstance().dispatch(CountryActionFactory.create(new CountrySelectedEvent(item.getId(), item.getLabel())));
                break;
            case "language_view_type":
                ActionDispatcher.getInstance().dispatch(LanguageActionFactory.create(new LanguageSelectedEvent(item.getId(), item.getCode(), item.getLabel())));
                break;
            default:
                break;
        }
    }

    @Override
    public void bind(SingleItemViewModel singleItemViewModel) {
        this.item = singleItemViewModel;
        // The card's tag carries the view type, but the click path here reads the type from item
        // instead.
        cardContainer.setTag(singleItemViewModel.getViewType());
        cardContainer.setOnClickListener(this);
        titleLabel.setText(singleItemViewModel.getLabel());
        selectionIcon.setSelected(singleItemViewModel.isSelected());
    }

    @Override
    public void onClick(View view) {
        // Only clicks from a view with the card container's id act; any other id falls through to
        // default.
        switch (view.getId()) {
            case R.id.onboarding_card_container:
                onCardSelected();
                break;
            default:
                break;
        }
    }
}
