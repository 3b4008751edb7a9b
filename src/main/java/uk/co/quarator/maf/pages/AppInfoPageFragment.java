/*
 * Shows an app-info page with three parts: a list filled from a service's page view model, a
 * toolbar whose back arrow records a click stat and goes back, and an email chooser opened
 * whenever a "SendEmailEvent" arrives. The mail consumer lives from onCreate to onDestroy. The
 * list, toolbar, app version and service lookup are set up in onViewCreated. The event's body text
 * is a format string that gets the device model, OS version and app version filled in.
 */
package uk.co.quarator.maf.pages;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.stats.UserActionStatEvent;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;

public class AppInfoPageFragment extends PageFragment {

    /**
     * Lets the anonymous service callbacks reach recycleView through the outer fragment.
     */
    private static RecyclerView getRecycleView(AppInfoPageFragment fragment) {
        return fragment.recycleView;
    }

    public static final String TAG = "AppInfoPageFragment";
    public static final String PAGE_TYPE = "app_info_pagetype";
    public static final String PAGE_ID = "appinfo";
    public static final String SERVICE_ID = "app_info_serviceid";

    private Toolbar toolBar;
    private RecyclerView recycleView;
    private MAFEventBus.Consumer sendMailConsumer;
    private String appVersion;

    /**
     * The prefix check is case-sensitive. For example, manufacturer "Acme" with model "Acme X1"
     * gives "ACME X1", and model "X1" also gives "ACME X1"; only the manufacturer part is
     * upper-cased in the second case.
     */
    private String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase();
        } else {
            return manufacturer.toUpperCase() + " " + model;
        }
    }

    private String getOSVersion() {
        String release = Build.VERSION.RELEASE;
        return release;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The consumer is registered in onCreate, so it can receive events while the fragment has
        // no activity, which is why sendMail checks getActivity().
        sendMailConsumer = new MAFEventBus.Consumer() {
            @Override
            public void eventReceived(MAFEventBus.Event event) {
                sendMail(event);
            }
        };
        MAFEventBus.getInstance().register("SendEmailEvent", sendMailConsumer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.appinfo_pagefragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MAFEventBus.getInstance().unregister("SendEmailEvent", sendMailConsumer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycleView = (RecyclerView) view.findViewById(R.id.menu_container_list);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        toolBar = (Toolbar) view.findViewById(R.id.id_toolbar);
        // The host activity must be an AppCompatActivity, or this cast throws.
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        activity.setSupportActionBar(toolBar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionStatEvent.event("click", "back_cta", new HashMap<String, String>()).announce();
                getActivity().onBackPressed();
            }
        });
        // If the package lookup fails, appVersion stays null and the email body shows "null" where
        // the version would go.
        try {
            appVersion = getActivity().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs after recycleView is assigned, because the success callback reads it.
        locateService();
    }

    private void locateService() {
        try {
            // No response, an invalid response, a service failure and a missing locator all leave
            // the list unchanged and show nothing to the user.
            MAFApplicationEnvironment.getInstance().locateService(getServiceId(), new ServiceLocatorRegistry.Callback() {
                @Override
                public void serviceAvailable(Service service) {
                    service.fetchPageViewModel(new Service.ServiceFetchListener() {
                        @Override
                        public void noResponse() {
                        }

                        @Override
                        public void success(PageViewModel pageViewModel) {
                            ContainerPageViewModel viewModel = (ContainerPageViewModel) pageViewModel;
                            // The first successful fetch creates the adapter, and later fetches
                            // hand the new model to the existing adapter instead of replacing it.
                            if (getRecycleView(AppInfoPageFragment.this).getAdapter() == null) {
                                getRecycleView(AppInfoPageFragment.this).setAdapter(new ContainerViewRecyclerAdapter(viewModel));
                            } else {
                                ((ContainerViewRecyclerAdapter) getRecycleView(AppInfoPageFragment.this).getAdapter()).setPageViewModel(viewModel);
                            }
                        }

                        @Override
                        public void invalidResponse() {
                        }
                    });
                }

                @Override
                public void serviceFailure() {
                }
            });
        } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException e) {
        }
    }

    public void sendMail(MAFEventBus.Event event) {
        if (getActivity() != null) {
            final Intent emailSenderIntent = new Intent(Intent.ACTION_SENDTO);

            // The address from the payload becomes the mailto URI, so ACTION_SENDTO offers only
            // apps that handle that scheme.
            emailSenderIntent.setData(Uri.fromParts("mailto", (String) event.payload.get("address"), null));
            emailSenderIntent.putExtra(Intent.EXTRA_SUBJECT, (String) event.payload.get("subject"));
            // Concatenating with "" turns a missing body into the text "null". The body's format
            // specifiers receive, in order, the device model, the OS release and the app version;
            // a body with more than three specifiers makes String.format throw.
            emailSenderIntent.putExtra(Intent.EXTRA_TEXT, String.format("" + event.payload.get("body"), getDeviceModel(), getOSVersion(), appVersion));

            // Wrapping in a chooser asks the user to pick a mail app, with the chooser titled by
            // the feedback string.
            getActivity().startActivity(Intent.createChooser(emailSenderIntent, getString(R.string.send_us_your_feedback)));
        }
    }
}
