/*
 * Swipeable image gallery: a ViewPager whose pages each hold a pinch-zoom image and a caption.
 * setGalleryPages installs an adapter that inflates page views; page changes announce a swipe
 * event and tell pinch-zoom listeners which image is current. Taps and pinches on a page run
 * currentTapCommand, which hides or shows the captions and an outside overlay and then replaces
 * itself with the opposite command. The overlay flag and current position are saved and restored
 * through a Bundle wrapped around the pager's own state.
 */
package uk.co.quarator.maf.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.binders.GalleryComponentViewBinder;
import uk.co.quarator.maf.events.GallerySwipedEvent;
import uk.co.quarator.maf.view.TouchImageView;

public class GalleryComponentView extends ViewPager implements ComponentView, PinchZoomChangedListenable {

    /**
     * Starts as HidesUI because the overlay starts visible, so the first tap hides it.
     */
    private Runnable currentTapCommand = new HidesUI();
    /**
     * Index of the selected page as seen by pageChangeListener; it is the "from" page of the next
     * swipe event.
     */
    private int currentGalleryPagePosition;
    private boolean overlayVisibility = true;
    /**
     * Each listener is told the current page's image whenever a page is created or selected.
     */
    private List<PinchZoomImageChangedListener> pinchZoomImageChangedListeners = new ArrayList<>();
    private GalleryComponentViewPagerAdapter galleryComponentViewPagerAdapter;

    /**
     * No-op default so the tap commands can call it before a real listener is set.
     */
    private OverlayVisibilityListener overlayVisibilityListener = new OverlayVisibilityListener() {
        @Override
        public void hideOverlay() {

        }

        @Override
        public void showOverlay() {

        }
    };

    public GalleryComponentView(Context context) {
        this(context, null);
    }

    public GalleryComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle made by onSaveInstanceState is unpacked; any other state goes to ViewPager
        // unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restoring a hidden overlay also sets the tap command to ShowsUI, keeping the next
            // tap consistent with the flag; captions pick up the flag as pages are instantiated.
            setOverlayVisibility(bundle.getBoolean("overlayVisibility"));
            if (overlayVisibility) overlayVisibilityListener.showOverlay();
            else {
                overlayVisibilityListener.hideOverlay();
                currentTapCommand = new ShowsUI();
            }
            currentGalleryPagePosition = bundle.getInt("galleryPosition");
            // The pager's own state is nested under "instanceState" and must be unwrapped before
            // the superclass sees it.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // These keys must match the ones read in onRestoreInstanceState.
        Bundle state = new Bundle();
        state.putParcelable("instanceState", super.onSaveInstanceState());
        state.putInt("galleryPosition", currentGalleryPagePosition);
        state.putBoolean("overlayVisibility", overlayVisibility);
        return state;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Builds a new adapter over the given list, which is kept by reference, and installs it.
     * pageChangeListener and galleryPageViewListener are declared further down, but as field
     * initialisers they are set with the instance, before any call here.
     */
    public void setGalleryPages(List<GalleryPage> galleryPages, GalleryComponentViewBinder.GalleryImageProvider imageProvider) {
        galleryComponentViewPagerAdapter = new GalleryComponentViewPagerAdapter(galleryPages, imageProvider, this);

        galleryComponentViewPagerAdapter.setGalleryPageViewListener(galleryPageViewListener);

        // A pager that had an adapter starts the new one at page 0, so the position follows it.
        if (getAdapter() != null) {
            currentGalleryPagePosition = 0;
        }
        setAdapter(galleryComponentViewPagerAdapter);

        // Removed first, so a second call still leaves pageChangeListener registered once.
        removeOnPageChangeListener(pageChangeListener);
        addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Only records the flag; no view changes until a command or a new page reads it.
     */
    public void setOverlayVisibility(boolean visibility) {
        overlayVisibility = visibility;
    }

    public void setOverlayVisibilityListener(OverlayVisibilityListener overlayVisibilityListener) {
        this.overlayVisibilityListener = overlayVisibilityListener;
    }

    @Override
    public void addPinchZoomImageChangedListener(PinchZoomImageChangedListener listener) {
        pinchZoomImageChangedListeners.add(listener);
    }

    public interface OverlayVisibilityListener {
        void hideOverlay();

        void showOverlay();
    }

    /**
     * Inflates a fresh page view for each position the pager asks for and remembers the most
     * recent view made for each position so its image can be looked up later.
     */
    public class GalleryComponentViewPagerAdapter extends PagerAdapter {
        private GalleryPageView.GalleryPageViewListener galleryPageViewListener;
        private List<GalleryPage> galleryPageList;
        private GalleryComponentViewBinder.GalleryImageProvider imageProvider;
        private GalleryComponentView galleryComponentView;
        private Map<Integer, GalleryPageView> galleryPageViewMqp = new HashMap<>();

        public GalleryComponentViewPagerAdapter(List<GalleryPage> galleryPages, GalleryComponentViewBinder.GalleryImageProvider imageProvider, GalleryComponentView galleryComponentView) {
            this.galleryPageList = galleryPages;
            this.imageProvider = imageProvider;
            this.galleryComponentView = galleryComponentView;
        }

        @Override
        public int getCount() {
            return galleryPageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The object returned by instantiateItem is the page view itself, so identity is the
            // match.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // No page view is reused; each instantiation inflates a new one.
            GalleryPageView galleryPageView = (GalleryPageView) View.inflate(container.getContext(), R.layout.gallery_page_view, null);
            galleryPageView.setGalleryPageListener(galleryPageViewListener);
            container.addView(galleryPageView);

            galleryPageView.setGalleryPage(galleryPageList.get(position), imageProvider);
            // New pages take the current overlay flag at once, without the fade the commands use.
            galleryPageView.setInitialOverlayVisibility(isOverlayVisible(galleryComponentView));

            // A later instantiation of the same position replaces this entry; destroyItem leaves
            // it in place.
            galleryPageViewMqp.put(position, galleryPageView);

            // Reports the image at currentGalleryPagePosition, not at the page just made; creating
            // neighbour page 1 while page 0 is current re-reports page 0's image.
            for (PinchZoomImageChangedListener pinchZoomImageChangedListener : pinchZoomImageChangedListeners) {
                pinchZoomImageChangedListener.pinchZoomImageChanged(getCurrentPinchZoomImage(currentGalleryPagePosition));
            }

            return galleryPageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setGalleryPageViewListener(GalleryPageView.GalleryPageViewListener galleryPageViewListener) {
            this.galleryPageViewListener = galleryPageViewListener;
        }

        public PinchZoomImage getCurrentPinchZoomImage(int position) {
            // Returns the image of the last page view created for that position.
            return GalleryPageView.getPinchZoomImageComponentView(galleryPageViewMqp.get(position));
        }
    }


    /**
     * Immutable data for one page: image source, alternative text and caption.
     */
    public static class GalleryPage {

        public final String src;
        public final String altText;
        public final String captionText;

        public GalleryPage(String src, String altText, String captionText) {
            this.src = src;
            this.altText = altText;
            this.captionText = captionText;
        }
    }

    /**
     * One gallery page: an image that can be pinch-zoomed and a caption that fades with the
     * overlay; it forwards single taps and pinches to its listener.
     */
    public static class GalleryPageView extends RelativeLayout implements OverlayVisibilityListener {
        private TextView captionComponentView;
        private PinchZoomImageComponentView pinchZoomImageComponentView;
        private GalleryPageViewListener galleryPageListener;

        public GalleryPageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public GalleryPageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void onFinishInflate() {
            super.onFinishInflate();

            pinchZoomImageComponentView = (PinchZoomImageComponentView) findViewById(R.id.gallery_page_image);
            captionComponentView = (TextView) findViewById(R.id.gallery_page_caption);

            // SimpleOnGestureListener's confirmed single tap fires only once a double tap is ruled
            // out, so double taps are not reported as taps.
            final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(pinchZoomImageComponentView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    galleryPageListener.onTapped();
                    return true;
                }
            });
            pinchZoomImageComponentView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Returning false lets the image view still handle the same events for zoom
                    // and pan.
                    return false;
                }
            });
            pinchZoomImageComponentView.setOnPinchListener(new TouchImageView.OnPinchListener() {
                @Override
                public void onPinch() {
                    galleryPageListener.onPinched();
                }
            });

            this.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    System.out.println("touched");
                    // Prints and returns false, leaving the page's normal touch handling
                    // unchanged.
                    return false;
                }
            });

        }

        public void setInitialOverlayVisibility(boolean overlayVisibility) {
            // Sets alpha instantly, whereas hideOverlay and showOverlay fade over 300 ms.
            if (overlayVisibility) captionComponentView.setAlpha(1f);
            else captionComponentView.setAlpha(0f);
        }

        public void setGalleryPage(GalleryPage galleryPage, GalleryComponentViewBinder.GalleryImageProvider imageProvider) {
            captionComponentView.setText(galleryPage.captionText);
            // Image loading is delegated to the provider with the page's source string.
            imageProvider.provideImage(pinchZoomImageComponentView, galleryPage.src);
            pinchZoomImageComponentView.setContentDescription(galleryPage.altText);
        }

        @Override
        public void hideOverlay() {
            // Fades to transparent over 300 ms; the caption keeps its place in the layout.
            captionComponentView.animate().alpha(0f).setDuration(300).start();
        }

        @Override
        public void showOverlay() {
            captionComponentView.animate().alpha(1f).setDuration(300).start();
        }

        public static GalleryPageViewListener getGalleryPageListener(GalleryPageView galleryPageView) {
            return galleryPageView.galleryPageListener;
        }

        public static PinchZoomImageComponentView getPinchZoomImageComponentView(GalleryPageView galleryPageView) {
            return galleryPageView.pinchZoomImageComponentView;
        }

        public void setGalleryPageListener(GalleryPageViewListener galleryPageListener) {
            this.galleryPageListener = galleryPageListener;
        }

        public static interface GalleryPageViewListener {
            public void onPinched();

            public void onTapped();
        }
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Positions are announced 1-based and before the index is updated, so a swipe from
            // page 0 to page 1 of 5 sends (1, 2, 5).
            GallerySwipedEvent.event(currentGalleryPagePosition + 1, i + 1, getAdapter().getCount()).announce();
            currentGalleryPagePosition = i;
            for (PinchZoomImageChangedListener pinchZoomImageChangedListener : pinchZoomImageChangedListeners) {
                pinchZoomImageChangedListener.pinchZoomImageChanged(galleryComponentViewPagerAdapter.getCurrentPinchZoomImage(currentGalleryPagePosition));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * A pinch forces HidesUI and runs it, so pinching always hides and leaves ShowsUI as the next
     * tap command; a tap just runs whichever command is current.
     */
    private GalleryPageView.GalleryPageViewListener galleryPageViewListener = new GalleryPageView.GalleryPageViewListener() {
        @Override
        public void onPinched() {
            currentTapCommand = new HidesUI();
            currentTapCommand.run();
        }

        @Override
        public void onTapped() {
            currentTapCommand.run();
        }
    };


    public class HidesUI implements Runnable {
        @Override
        public void run() {
            // Order: set the flag, tell the outside overlay, fade the captions of existing pages,
            // then swap to ShowsUI so the next tap reverses it.
            setOverlayVisibility(false);
            getOverlayVisibilityListener(GalleryComponentView.this).hideOverlay();
            hideCaptionsFor(GalleryComponentView.this);
            setCurrentTapCommand(GalleryComponentView.this, new ShowsUI());
        }
    }

    public class ShowsUI implements Runnable {
        @Override
        public void run() {
            setOverlayVisibility(true);
            getOverlayVisibilityListener(GalleryComponentView.this).showOverlay();
            showCaptionsFor(GalleryComponentView.this);
            setCurrentTapCommand(GalleryComponentView.this, new HidesUI());
        }
    }

    public static void showCaptionsFor(GalleryComponentView galleryComponentView) {
        galleryComponentView.showCaptions();
    }

    public static void hideCaptionsFor(GalleryComponentView galleryComponentView) {
        galleryComponentView.hideCaptions();
    }

    private void hideCaptions() {
        // Only pages the pager currently holds are faded; pages created later take the flag
        // through setInitialOverlayVisibility. Each child is cast, so every child must be a
        // GalleryPageView.
        for (int i = 0; i < getChildCount(); i++) {
            GalleryPageView galleryPageView = (GalleryPageView) getChildAt(i);
            galleryPageView.hideOverlay();
        }
    }

    private void showCaptions() {
        for (int i = 0; i < getChildCount(); i++) {
            GalleryPageView galleryPageView = (GalleryPageView) getChildAt(i);
            galleryPageView.showOverlay();
        }
    }

    /**
     * Static accessors that read or write this instance's private state from outside.
     */
    public static Runnable getCurrentTapCommand(GalleryComponentView galleryComponentView) {
        return galleryComponentView.currentTapCommand;
    }

    public static int getCurrentGalleryPagePosition(GalleryComponentView galleryComponentView) {
        return galleryComponentView.currentGalleryPagePosition;
    }

    public static void setCurrentGalleryPagePosition(GalleryComponentView galleryComponentView, int currentGalleryPagePosition) {
        galleryComponentView.currentGalleryPagePosition = currentGalleryPagePosition;
    }

    public static void setCurrentTapCommand(GalleryComponentView galleryComponentView, Runnable currentTapCommand) {
        galleryComponentView.currentTapCommand = currentTapCommand;
    }

    public static List getPinchZoomImageChangedListeners (GalleryComponentView galleryComponentView) {
        return galleryComponentView.pinchZoomImageChangedListeners;
    }

    public static GalleryComponentViewPagerAdapter getGalleryComponentViewPagerAdapter(GalleryComponentView galleryComponentView) {
        return galleryComponentView.galleryComponentViewPagerAdapter;
    }

    public static boolean isOverlayVisible(GalleryComponentView galleryComponentView) {
        return galleryComponentView.overlayVisibility;
    }

    public static OverlayVisibilityListener getOverlayVisibilityListener(GalleryComponentView galleryComponentView) {
        return galleryComponentView.overlayVisibilityListener;
    }
}
