/*
 * Shows a CardIndexItem as a row with a title, an optional subtitle, an optional separator and a
 * type-dependent icon, and reacts to clicks by item type. bind fills the views found in
 * onFinishInflate and sets the inner container's click listener. onClick then sends "study-guide"
 * items out as a CardIndexSelectedEvent. For "deck" items it registers a deck page in the
 * PageRegistry and navigates to it. The deck path posts a DelayEvent first and does the registry
 * work 400 ms later on the view's message queue.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.quarator.solmevan.SolmevanApplication;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.request.DeckRequest;
import uk.co.quarator.solmevan.deck.sharing.DeckShareEvent;
import uk.co.quarator.solmevan.fragment.BaseFragment;
import uk.co.quarator.solmevan.fragment.DeckPageFragment;
import uk.co.quarator.solmevan.pos.events.CardIndexSelectedEvent;
import uk.co.quarator.solmevan.pos.events.DelayEvent;
import uk.co.quarator.solmevan.pos.container.view.model.CardIndexItem;
import uk.co.quarator.maf.PageConfiguration;
import uk.co.quarator.maf.components.Branding;
import uk.co.quarator.maf.events.PageNavigationEvent;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.navigation.PageDescriptors;
import uk.co.quarator.maf.pages.Page;
import uk.co.quarator.maf.PageRegistry;
import uk.co.quarator.maf.EventBus;

public class CardIndexBoxContainerView extends RelativeLayout implements View.OnClickListener, ContainerView<CardIndexItem> {

    private TextView titleLabel;
    private TextView subLabel;
    private ViewGroup container;
    private ImageView image;
    private View separator;
    /**
     * Last bound item; unbind leaves it in place, and onClick and shareDeck read it.
     */
    private CardIndexItem item;

    public CardIndexBoxContainerView(Context context) {
        super(context);
    }

    public CardIndexBoxContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardIndexBoxContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleLabel = (TextView) findViewById(R.id.card_index_label);
        subLabel = (TextView) findViewById(R.id.card_index_sub_label);
        container = (ViewGroup) findViewById(R.id.card_index_container);
        image = (ImageView) findViewById(R.id.card_index_image);
        separator = findViewById(R.id.card_index_separator);
        container.setClickable(true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void unbind() {}

    @Override
    public void bind(CardIndexItem item) {
        this.item = item;
        container.setTag(this.item.getType());
        // GONE rather than INVISIBLE, so a hidden separator takes no space in the layout.
        if (this.item.hasSeparator()) {
            separator.setVisibility(VISIBLE);
        } else {
            separator.setVisibility(GONE);
        }
        titleLabel.setText(this.item.getTitle());
        // A subtitle that is null or the empty string hides the sub label entirely; any other
        // value, even whitespace, is shown.
        if(this.item.getSubtitle() != null && !this.item.getSubtitle().equals("")) {
            subLabel.setText(this.item.getSubtitle());
            subLabel.setVisibility(VISIBLE);
        } else {
            subLabel.setVisibility(GONE);
        }
        // Deck rows always get the next arrow; study guides get it only when the link has at least
        // one character, so link "" shows the study-guide icon. Other types leave the image
        // unchanged, keeping any resource it already held.
        switch (this.item.getType()) {
            case "deck":
                image.setImageResource(R.drawable.ic_next);
            break;
            case "study-guide":
                image.setImageResource(this.item.getLink().length() > 0 ? R.drawable.ic_next : R.drawable.ic_study_guide);
            break;
        }

        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Types other than "study-guide" and "deck" are ignored on click.
        switch (item.getType()) {
            case "study-guide":
                openStudyGuide();
                break;
            case "deck":
                shareDeck();
                break;
        }
    }

    private void shareDeck() {
        // The DelayEvent with 500 goes out at once, while the page work below waits 400 ms via
        // postDelayed on this view.
        EventBus.getInstance().post(DelayEvent.create(500));
        // Captures the item at click time so a bind during the wait cannot change which deck is
        // shared.
        final uk.co.quarator.solmevan.pos.container.view.model.CardIndexItem itemCopy = item;
        // Registers the deck page and opens it after a short delay
        postDelayed(new Runnable() {
            public void run() {
                // Registered against DeckPageFragment.PAGE_TYPE; it casts the page it is given to
                // BaseFragment and sets the captured item's page title.
                PageRegistry.getInstance().addPageConfigurator(new PageConfiguration.Configurator() {
                    @Override
                    public void configure(Page page) {
                        ((BaseFragment) page).setPageTitle(itemCopy.getPageTitle());
                    }
                }, DeckPageFragment.PAGE_TYPE);

                Branding brand = new Branding(ContextCompat.getColor(getContext(), R.color.solmevan_palette_blue), getContext().getString(R.string.app_name), R.drawable.mauve_icon);
                DeckRequest request = new DeckRequest(itemCopy.getId(), SolmevanApplication.getInstance().getConfig().getBaseUrl(), SolmevanApplication.getInstance().getHttpClient());
                String title;
                // Exam programmes get a combined title of the alternative title, then the title:
                // "Higher" and "Chemistry" give "Higher - Chemistry". Other types use the title
                // alone.
                if(itemCopy.getProgrammeOfStudy().getType().equals("exam")) {
                    title = itemCopy.getProgrammeOfStudy().getAlternativeTitle() + " - " + itemCopy.getProgrammeOfStudy().getTitle();
                } else {
                    title = itemCopy.getProgrammeOfStudy().getTitle();
                }
                DeckShareEvent deckShareEvent = new DeckShareEvent(
                        request,
                        brand,
                        title,
                        getContext().getString(R.string.deck_share_brand_url),
                        getContext().getString(R.string.deck_share_text),
                        itemCopy.getPageTitle(),
                        itemCopy.getShareUrl(),
                        itemCopy.getShareTitle(),
                        itemCopy.getId()
                );
                // The share event is stored under DeckShareEvent.KEY and the page is added before
                // navigation is posted, so both are in the registry when the navigation event is
                // sent; the descriptor names the same key.
                PageRegistry.getInstance().putPageConfig(DeckShareEvent.KEY, deckShareEvent);

                PageRegistry.getInstance().addPage(new PageDescriptors.PageDescriptor(DeckPageFragment.PAGE_TYPE, DeckShareEvent.KEY, "Deck"));

                // A second descriptor with the same type, key and label is built for navigation
                // rather than reusing the one added above.
                EventBus.getInstance().post(PageNavigationEvent.create(new PageDescriptors.PageDescriptor(DeckPageFragment.PAGE_TYPE, DeckShareEvent.KEY, "Deck")));
            }
        }, 400);
    }

    private void openStudyGuide() {
        EventBus.getInstance().post(CardIndexSelectedEvent.create(item.getId(), item.getTitle(), item.getParentId(), item.getParentTitle(), item.getProgrammeOfStudy(), item.getLink()));
    }
}
