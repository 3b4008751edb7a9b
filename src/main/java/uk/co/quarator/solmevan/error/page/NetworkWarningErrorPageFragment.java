/*
 * Shows a network warning page with a toolbar, a retry button and an enable-data link.
 * onCreateView inflates the layout, binds its views and installs the toolbar as the host
 * activity's support action bar. Retry closes the host activity only once NetworkUtils reports
 * that the warning no longer applies. The enable-data link dispatches a navigation event for a
 * settings page descriptor.
 */
package uk.co.quarator.solmevan.error.page;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.fragment.BaseFragment;
import uk.co.quarator.solmevan.util.NetworkUtils;
import uk.co.quarator.maf.EventDispatcher;
import uk.co.quarator.maf.events.NavigationEvent;
import uk.co.quarator.maf.pages.model.PageDescriptor;

public class NetworkWarningErrorPageFragment extends BaseFragment {

    /**
     * The canonical class name plus ".PAGE_ID" is what getPageId returns.
     */
    public static final String PAGE_ID_KEY = NetworkWarningErrorPageFragment.class.getCanonicalName() + ".PAGE_ID";
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_network_warning_error, container, false);
        // Binding must come before setUpToolbar, because the toolbar field is null until then.
        ButterKnife.bind(this, v);
        setUpToolbar();
        return v;
    }

    private void setUpToolbar() {
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().b(false);
        onToolbarSetUp();
    }

    @Override
    public String getPageId() {
        return PAGE_ID_KEY;
    }

    @OnClick(R.id.retry_button)
    public void onRetryClick() {
        // While the warning still applies, the click does nothing and the page stays open.
        if (!NetworkUtils.shouldShowNetworkWarning(getActivity().getApplicationContext())) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.enable_data_textview)
    public void onEnableDataClick() {
        EventDispatcher.getInstance().dispatch(NavigationEvent.create(new PageDescriptor("settings_pageid", "settings_serviceid", "settings_pagetype")));
    }
}
