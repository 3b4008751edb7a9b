/*
 * Reacts to menu events carrying a JSON object under "payload": its "action" string, matched
 * case-insensitively, decides between logging a stat then opening the app info page and dismissing
 * the menu, logging then dismissing for home, or collapsing or expanding a section of the
 * presenter's list. Unrecognised actions and events without a payload do nothing.
 */
package app.menu5;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.ContainerViewRecyclerAdapter;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.MenuDismissEvent;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.stats.UserActionStatEvent;

/**
 * Handles menu actions posted on the event bus.
 */
public final class MenuActionConsumer implements MAFEventBus.Consumer {

    /**
     * Fragment whose recyclerView adapter and items list are changed by expand actions.
     */
    public final MenuFragment mPresenter;

    public MenuActionConsumer(MenuFragment presenter) {
        mPresenter = presenter;
    }

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        JSONObject payload = (JSONObject) event.payload.get("payload");
        if(payload != null) {
            try {
                // retrieve the action string
                String action = payload.getString("action");
                if(action.equalsIgnoreCase("launch_app_info")) {
                    // stats
                    UserActionStatEvent.event("click", "app_info_cta", new HashMap<>()).announce();
                    // open the app info page
                    ShowModalPageEvent.event(new NavigationRecord("appinfo", "app_info_serviceid",
                            "app_info_pagetype")).announce();
                    // close menu
                    MenuDismissEvent.event().announce();
                }
                else if(action.equalsIgnoreCase("home_click")) {
                    // stats
                    UserActionStatEvent.event("click", "home_cta", new HashMap<>()).announce();
                    // close menu
                    MenuDismissEvent.event().announce();
                }
                else if(action.equalsIgnoreCase("expand")) {
                    // stats
                    UserActionStatEvent.event("click", "my_subjects_cta", new HashMap<>()).announce();
                    // For expand, the event map must also hold Integer "position" and
                    // "menu_section_state"; state 1 collapses the list at that position and
                    // records it in the presenter's items, state 2 expands it and removes it, and
                    // any other value changes nothing.
                    int position = (Integer) event.payload.get("position");
                    if(((Integer) event.payload.get("menu_section_state")).intValue() == 1) {
                        ((ContainerViewRecyclerAdapter) mPresenter.recyclerView.getAdapter()).collapseList(position);
                        mPresenter.items.add(Integer.valueOf(position));
                    }
                    else if(((Integer) event.payload.get("menu_section_state")).intValue() == 2) {
                        ((ContainerViewRecyclerAdapter) mPresenter.recyclerView.getAdapter()).expandList(position);
                        mPresenter.items.remove(Integer.valueOf(position));
                    }
                }

            } catch (JSONException e) {
                // A payload without an "action" string makes getString throw JSONException, which
                // is printed and the event ignored.
                e.printStackTrace();
            }
        }
    }
}
