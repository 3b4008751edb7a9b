/*
 * Shows a settings list. The view's toolbar becomes the support action bar, and once the view
 * exists the service named by the fragment's service id is located. Its page view model is then
 * shown in a RecyclerView through ContainerViewRecyclerAdapter. The back arrow records a click
 * statistic before handing off to the activity's back handling. The model is fetched once per view
 * creation, in onViewCreated.
 */
package uk.co.quarator.maf.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.HashMap;

import uk.co.quarator.maf.ContainerViewRecyclerAdapter;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.stats.UserActionStatEvent;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;

public class SettingsPageFragment extends PageFragment {

    public final static String PAGE_ID = "settings";
    public static final String PAGE_TYPE = "settings";
    public static final String SERVICE_ID = "settings_serviceid";
    private RecyclerView recycleView;

    /**
     * Works asynchronously: the adapter is set only when the service reports success, so the list
     * stays empty until then. If no locator matches the service id, the stack trace is printed and
     * the list stays empty.
     */
    private void locateService() {
        try {
            MAFApplicationEnvironment.getInstance().locateService(getServiceId(), new ServiceLocatorRegistry.Callback() {
                @Override
                public void serviceAvailable(Service service) {
                    service.fetchPageViewModel(new Service.ServiceFetchListener() {
                        @Override
                        public void success(PageViewModel pageViewModel) {
                            ContainerPageViewModel containerPageViewModel;
                            // Assumes the settings service returns a ContainerPageViewModel; any
                            // other model type throws ClassCastException.
                            containerPageViewModel = (ContainerPageViewModel) pageViewModel;
                            getRecycleView(SettingsPageFragment.this).setAdapter(new ContainerViewRecyclerAdapter(containerPageViewModel));
                        }

                        @Override
                        public void invalidResponse() {
                        }

                        @Override
                        public void noResponse() {
                        }
                    });

                }

                @Override
                public void serviceFailure() {
                }
            });
        } catch (
                ServiceLocatorRegistry.ServiceLocatorNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    public static RecyclerView getRecycleView(SettingsPageFragment settingsPageFragment) {
        return settingsPageFragment.recycleView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.settings_pagefragment,container,false);
        recycleView = (RecyclerView) view.findViewById(R.id.menu_container_list);
        // A default LinearLayoutManager lays rows out vertically; RecyclerView draws nothing
        // without a layout manager.
        recycleView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        Toolbar toolbar = view.findViewById(R.id.id_toolbar);
        // The host activity must be an AppCompatActivity, otherwise this cast throws.
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Set after setSupportActionBar, which installs its own navigation listener on the
        // toolbar. This listener replaces it, so the arrow's click runs here instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Logged with an empty label map, and before onBackPressed, so the event comes
                // ahead of the navigation.
                UserActionStatEvent.event("click", "back_cta", new HashMap<String, String>()).announce();
                getActivity().onBackPressed();
            }
        });
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class configuration and after onCreateView has set recycleView,
        // which the success callback writes to.
        locateService();
    }
}
