/*
 * Abstract Drawable that hands drawing, sizing, state, level, alpha, filtering and tint calls to
 * one inner Drawable. It registers itself as that drawable's callback, so the inner drawable's
 * invalidate and schedule requests come back here and are re-issued as this wrapper's own to
 * whoever hosts it. Of the overrides here, only drawing, intrinsic size, hotspot and visibility
 * are left open to subclasses.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import app.compat.DrawableCompat;
import app.compat.DrawableTintCompat;

public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * A null drawable is accepted by the constructor, but every delegating method then throws
     * NullPointerException.
     */
    public Drawable wrapped;

    public DrawableWrapper(Drawable drawable) {
        if (wrapped != null) {
            wrapped.setCallback(null);
        }
        wrapped = drawable;
        if (drawable != null) {
            // Without this, redraws and animation frames requested by the inner drawable would
            // never reach the wrapper's host.
            drawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    public final int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public final Drawable getCurrent() {
        return wrapped.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public final int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public final int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public final int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public final boolean getPadding(Rect rect) {
        return wrapped.getPadding(rect);
    }

    @Override
    public final int[] getState() {
        return wrapped.getState();
    }

    @Override
    public final Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        // The source drawable is ignored, and invalidateSelf passes the request to this wrapper's
        // own callback.
        invalidateSelf();
    }

    @Override
    public final boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.wrapped);
    }

    @Override
    public final boolean isStateful() {
        return wrapped.isStateful();
    }

    @Override
    public final void jumpToCurrentState() {
        wrapped.jumpToCurrentState();
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        // Drawable.setBounds calls this when the wrapper's bounds change, so the inner drawable
        // always takes the same rectangle.
        wrapped.setBounds(bounds);
    }

    @Override
    public final boolean onLevelChange(int level) {
        // The result tells Drawable.setLevel whether the inner drawable's appearance changed and a
        // redraw is needed.
        return wrapped.setLevel(level);
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Re-issues the inner drawable's frame under the wrapper, so the host schedules it against
        // this drawable.
        scheduleSelf(what, when);
    }

    @Override
    public final void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public final void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(wrapped, mirrored);
    }

    @Override
    public final void setChangingConfigurations(int configs) {
        wrapped.setChangingConfigurations(configs);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public final void setDither(boolean dither) {
        wrapped.setDither(dither);
    }

    @Override
    public final void setFilterBitmap(boolean filter) {
        wrapped.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableTintCompat.setHotspot(wrapped, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableTintCompat.setHotspotBounds(wrapped, left, top, right, bottom);
    }

    @Override
    public final void setTint(int tintColor) {
        DrawableTintCompat.setTint(wrapped, tintColor);
    }

    @Override
    public final void setTintList(ColorStateList tint) {
        DrawableTintCompat.setTintList(this.wrapped, tint);
    }

    @Override
    public final void setTintMode(PorterDuff.Mode tintMode) {
        DrawableTintCompat.setTintMode(this.wrapped, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Non-short-circuit | makes sure both calls run, so the inner drawable's visibility always
        // follows even when the wrapper's own state is unchanged. The result is true if either
        // changed.
        return super.setVisible(visible, restart) | wrapped.setVisible(visible, restart);
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
