package uk.co.quarator.maf.components;

import android.graphics.drawable.Drawable;

import request.ErrorEventSender;

import target.ChapterPageSet;

import load.DataSource;

import engine.LoadingState;

import uk.co.quarator.maf.log.BBCLog;

/**
 * One shared instance, created on the first call to getInstance.
 */
public class GlideRequestListener implements ErrorEventSender {

    private static GlideRequestListener instance;
    private static final String TAG = "GlideRequestListener";

    public static GlideRequestListener getInstance() {
        if(instance == null) {
            instance = new GlideRequestListener();
        }
        return instance;
    }

    @Override
    public boolean onLoadFailed(LoadingState e, Object o, ChapterPageSet chapterPageSet, boolean b) {
        // Logs the failed model and returns false, leaving further failure handling to the caller.
        BBCLog.e(TAG, "Image failed to load " + o, e);
        return false;
    }

    public boolean onResourceReady(Drawable drawable, Object o, ChapterPageSet chapterPageSet, DataSource dataSource, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, ChapterPageSet chapterPageSet, DataSource dataSource, boolean b) {
        // Casts to Drawable, so any other resource type throws ClassCastException. The typed
        // overload always returns false.
        return onResourceReady((Drawable) o, o2, chapterPageSet, dataSource, b);
    }
}
