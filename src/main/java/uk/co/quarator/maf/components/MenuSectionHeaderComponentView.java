/*
 * Implements a collapsible section header with a title, a chevron showing the open or collapsed
 * state, and an edit label. Taps on the header go to a caller's listener, while taps on the edit
 * label bypass it and are announced as an EditPressedEvent on the shared event bus. The open and
 * collapse methods animate the chevron to an absolute angle and make the edit label visible again.
 * The hide methods can then remove either part.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.EditPressedEvent;

public class MenuSectionHeaderComponentView extends LinearLayout implements MenuSectionHeaderComponent {

    public static final String VIEW_TYPE = "menu_section_header_item";

    private TextView editOption;
    private TextView titleView;
    private ImageView listStateIcon;

    public MenuSectionHeaderComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuSectionHeaderComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuSectionHeaderComponentView(Context context) {
        this(context, null);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.menu_section_header);
        editOption = (TextView) findViewById(R.id.edit_label);
        listStateIcon = (ImageView) findViewById(R.id.menu_section_header_icon);
        // The edit label reports through the global event bus, so any subscriber, not only the
        // header's listener, learns that edit was pressed.
        editOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MAFEventBus.getInstance().announce(EditPressedEvent.event());
            }
        });
    }

    @Override
    public void setHeadLineTitle(String sectionTitle) {
        titleView.setText(sectionTitle);
    }

    @Override
    public void setBackgroundDrawable(String drawableName) {
        // A null name leaves the current background unchanged.
        if(drawableName != null){
            Resources res = getResources();
            // An unknown name resolves to 0, which clears the background.
            int resId = res.getIdentifier(drawableName, "drawable", getContext().getPackageName());
            setBackgroundResource(resId);
        }
    }

    @Override
    public void setOnClickListener(final MenuSectionHeaderComponentViewListener listener) {
        // Calls the platform overload, because the argument type differs, so this is not
        // recursion; each call replaces the previous click handler.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured listener is called directly, so passing null here only fails when
                // the header is tapped.
                listener.onClick();
            }
        });
    }

    @Override
    public void setOpenStateIcon() {
        listStateIcon.setBackgroundResource(R.drawable.ic_chevron_purple);
        listStateIcon.setVisibility(VISIBLE);
        // rotation sets an absolute angle, so moving from the collapsed -180 to -360 turns the
        // chevron a further half turn over 300 ms; calling this again while already open does not
        // move it.
        listStateIcon.animate().rotation(-360).setDuration(300).start();
        // Opening or collapsing always shows the edit label again, even after hideEditOption.
        editOption.setVisibility(VISIBLE);

    }

    @Override
    public void setCollapseStateIcon() {
        listStateIcon.setBackgroundResource(R.drawable.ic_chevron_purple);
        listStateIcon.setVisibility(VISIBLE);
        // Animates to -180 degrees, which is half a turn from the open state.
        listStateIcon.animate().rotation(-180).setDuration(300).start();
        editOption.setVisibility(VISIBLE);

    }

    @Override
    public void hideEditOption() {
        editOption.setVisibility(View.GONE);
    }

    @Override
    public void hideIndicator() {
        listStateIcon.setVisibility(View.GONE);
    }

    @Override
    public void removeOnClickListener(){
        // The cast picks the platform overload, since a bare null would be ambiguous between the
        // two setOnClickListener methods.
        this.setOnClickListener((OnClickListener) null);
        // Setting a null listener does not clear clickability, so the header is made unclickable
        // explicitly to stop press feedback.
        this.setClickable(false);
    }

    /**
     * Plain int codes for the header states; this class does not read them.
     */
    public interface MenuSectionHeaderType {
        int DEFAULT = 0;
        int OPENED = 1;
        int CLOSED = 2;
        int LOCKED = 3;
    }
}
