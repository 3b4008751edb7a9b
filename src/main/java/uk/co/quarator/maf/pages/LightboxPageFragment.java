/*
 * Runs a full-screen gallery page. onViewCreated finds the toolbar, the title and the lightbox
 * container, gives the container and the swipe limits to a LightboxPresenter, and makes the
 * toolbar the support action bar with a close icon. Each onResume subscribes to gallery swipe
 * events, asks the service named by the fragment's service id for its page view model, binds the
 * first container to the lightbox view and writes an "N of M" title; onPause drops the
 * subscription. The container's overlay callbacks fade the toolbar out and in, and the up button
 * goes back through the activity.
 */
package uk.co.quarator.maf.pages;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;


import java.util.Locale;

import uk.co.quarator.maf.BackNavigator;
import uk.co.quarator.maf.LightboxPresenter;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.GalleryComponentView;
import uk.co.quarator.maf.components.PinchZoomChangedListenable;
import uk.co.quarator.maf.containers.lightbox.LightboxContainerView;
import uk.co.quarator.maf.containers.lightbox.LightboxContainerViewModel;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.PageViewModel;

public class LightboxPageFragment extends PageFragment {

    /**
     * Adapts the host activity's back handling to the BackNavigator that the presenter is given.
     */
    public static class FragmentBackNavigator implements BackNavigator {
        private Activity activity;

        public FragmentBackNavigator(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void invoke() {
            activity.onBackPressed();
        }
    }

    /**
     * Rewrites the "N of M" title on each gallery swipe. The payload must hold integers under both
     * keys, because each cast unboxes: a missing key throws NullPointerException and a non-Integer
     * value throws ClassCastException.
     */
    public class GallerySwipedEventListener implements MAFEventBus.Consumer {

        @Override
        public void eventReceived(MAFEventBus.Event event) {

            int position = (int) event.payload.get("newPagePosition");
            int pagesCount = (int) event.payload.get("galleryPageCount");
            getLightboxTitle(LightboxPageFragment.this).setText(String.format(Locale.getDefault(), "%d of %d", position, pagesCount));
        }
    }

    public static final String PAGE_TYPE = "LIGHTBOX_PAGE_TYPE";
    private static final double VERTICAL_SWIPE_MAXIMUM_ANGLE_FROM_VERTICAL = Math.PI / 4.0; // 45°
    private Toolbar toolbar;
    private LightboxContainerView lightboxContainerView;
    private TextView lightboxTitle;
    /**
     * Starts at zero and is set in onCreate, which runs before onViewCreated passes it to the
     * presenter.
     */
    private Float verticalSwipeThresholdVerticalSpeed = 0F;
    private GallerySwipedEventListener gallerySwipedEventListener = new GallerySwipedEventListener();

    /**
     * Static accessors that the inner listeners use to reach this fragment's view fields.
     */
    public static LightboxContainerView getLightboxContainerView(LightboxPageFragment fragment) {
        return fragment.lightboxContainerView;
    }

    public static TextView getLightboxTitle(LightboxPageFragment fragment) {
        return fragment.lightboxTitle;
    }

    public static Toolbar getToolbar(LightboxPageFragment fragment) {
        return fragment.toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        float dpi = getContext().getResources().getDisplayMetrics().density;
        // Divides 2000 by the display density as a float, so density 2.0 gives 1000 and density
        // 3.0 gives about 666.7; the threshold shrinks on denser screens.
        verticalSwipeThresholdVerticalSpeed = (2000 / dpi);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        final View view = inflater.inflate(R.layout.frag_lightbox_page, container, false);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation button enabled by setDisplayHomeAsUpEnabled in onViewCreated arrives as
        // this home item, and setHasOptionsMenu(true) routes it to this method.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
        // Paired with the registration in onResume, so swipe events only update the title while
        // the fragment is resumed.
        MAFEventBus.getInstance().unregister("gallerySwipeEvent", gallerySwipedEventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        MAFEventBus.getInstance().register("gallerySwipeEvent", gallerySwipedEventListener);

        try {
            // Runs on every resume, so returning to the page fetches and binds the view model
            // again. The view fields are already set at this point because onViewCreated comes
            // before onResume.
            MAFApplicationEnvironment.getInstance().locateService(getServiceId(), new ServiceLocatorRegistry.Callback() {

                @Override
                public void serviceAvailable(Service service) {
                    service.fetchPageViewModel(new Service.ServiceFetchListener() {

                        @Override
                        public void invalidResponse() {

                        }

                        @Override
                        public void noResponse() {

                        }

                        @Override
                        public void success(PageViewModel pageViewModel) {
                            // Assumes the service returns a ContainerPageViewModel whose first
                            // container is a LightboxContainerViewModel; any other type makes
                            // these casts throw ClassCastException.
                            ContainerPageViewModel containerPageViewModel = (ContainerPageViewModel) pageViewModel;
                            LightboxContainerViewModel containerViewModel = (LightboxContainerViewModel) containerPageViewModel.getContainer(0);
                            getLightboxContainerView(LightboxPageFragment.this).bind(containerViewModel);
                            // Read after bind so that the position and count come from the newly
                            // bound gallery. getCurrentItem is zero-based, so item 0 of 5 pages
                            // shows "1 of 5".
                            int currentPosition = getLightboxContainerView(LightboxPageFragment.this).getGalleryComponent().getCurrentItem() + 1;
                            int pagesCount = getLightboxContainerView(LightboxPageFragment.this).getGalleryComponent().getAdapter().getCount();
                            getLightboxTitle(LightboxPageFragment.this).setText(String.format(Locale.getDefault(), "%d of %d", currentPosition, pagesCount));
                        }

                    });
                }

                @Override
                public void serviceFailure() {

                }
            });
        } catch (ServiceLocatorRegistry.ServiceLocatorNotFoundException exception) {
            // With no locator for this service id there is no model to show, so the hosting
            // activity is closed.
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.lightbox_toolbar);
        // The title view sits inside the toolbar, so it fades out and back with the toolbar when
        // the overlay toggles.
        lightboxTitle = toolbar.findViewById(R.id.lightbox_title);
        lightboxContainerView = view.findViewById(R.id.lightbox_container);
        // The view with id gallery_component_view must implement PinchZoomChangedListenable, or
        // this cast throws. The speed and angle limits are passed exactly as they were computed in
        // onCreate.
        new LightboxPresenter(new FragmentBackNavigator(getActivity()), lightboxContainerView, (PinchZoomChangedListenable) (lightboxContainerView.findViewById(R.id.gallery_component_view)), verticalSwipeThresholdVerticalSpeed, VERTICAL_SWIPE_MAXIMUM_ANGLE_FROM_VERTICAL);
        getLightboxContainerView(this).setOverlayVisibilityListener(new GalleryComponentView.OverlayVisibilityListener() {

            @Override
            public void hideOverlay() {
                // Fades the toolbar over 300 ms and sets it GONE only when the animation ends, so
                // it finishes fading before it leaves the layout.
                getToolbar(LightboxPageFragment.this)
                        .animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                getToolbar(LightboxPageFragment.this).setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                            }
                        })
                        .start();
            }

            @Override
            public void showOverlay() {
                // animate() returns the view's single ViewPropertyAnimator, so this listener
                // replaces the hide listener. VISIBLE is set as the fade-in starts, because a GONE
                // toolbar would not show the rising alpha.
                getToolbar(LightboxPageFragment.this)
                        .animate()
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                                getToolbar(LightboxPageFragment.this).setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }
        });
        setHasOptionsMenu(true);
        Toolbar toolbar = view.findViewById(R.id.lightbox_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_icon);
        toolbar.setNavigationContentDescription("back");
        // The host activity must be an AppCompatActivity, otherwise this cast throws.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        // Makes the navigation button deliver android.R.id.home, which onOptionsItemSelected turns
        // into a back press.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
