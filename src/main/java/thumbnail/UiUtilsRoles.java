/*
 * Static helpers for argument checks, closing a resource stream without errors and key-event
 * dispatch for Android below API 28, plus one abstract inset computation. On API 28 and above both
 * key methods step aside: dispatchUnhandledKeyEvent returns false and dispatchKeyEventCompat hands
 * the event straight to the delegate. Below 28, dispatchKeyEventCompat tries the action bar's menu
 * handling, then the window, then KeyEventDispatch.dispatchUnhandled on the decor view, then the
 * event's own dispatch. dispatchUnhandledKeyEvent keeps its per-view state in a view tag, so one
 * event instance is handled once and a key's up event finds the view recorded for its key code.
 * Reflection lookups are made once and cached in static fields.
 */
package thumbnail;

// Left out of the build: the members of thumbnail.UiUtils that need classes which exist nowhere, as
// the first commit has them: the argument check that throws app.player.ValidationException, the
// quiet close of a streams.ResourceStream, androidx.core's key dispatch below API 28 (ViewCompat's
// unhandled-key manager and KeyEventDispatcher, on viewsupport.*, common.TextJoiner and the
// package-private members they copy; the real androidx.core dispatches keys itself) and the
// abstract computeInsets on animation.AnimationState and Compose's layout.Placeable.
// UiUtils.java keeps the rest: the logging role, argument checks, theme, colour, motion easing and
// XML parser helpers.

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.appsflyer.R;

import streams.ResourceStream;

import viewsupport.KeyEventDispatch;
import viewsupport.KeyEventTag;
import viewsupport.ViewDispatchHelper;
import viewsupport.WindowCallbackDelegate;

import animation.AnimationState;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

import layout.Placeable;

import app.player.ValidationException;

import common.TextJoiner;

public abstract class UiUtils {

    /**
     * Throws a ValidationException built from the message, with no cause, when the condition is
     * false; otherwise returns normally.
     */
    public static void requireOrThrow(String message, boolean condition) throws ValidationException {
        if (!condition) {
            throw ValidationException.create(message, null);
        }
    }

    /**
     * A null stream is skipped, and an IOException from close is swallowed, so callers can use
     * this in cleanup without their own try.
     */
    public static void closeQuietly(ResourceStream resourceStream) {
        if (resourceStream != null) {
            try {
                resourceStream.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * Returns true when the event's key code has a recorded entry for this view, which counts as
     * handled; otherwise false.
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        WeakHashMap weakHashMap = KeyEventDispatch.viewRegistry;
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        ArrayList registeredViews = KeyEventTag.registeredViews;
        // The tag is created lazily with all fields null and stored on the view, so its state
        // carries over between calls for that view.
        KeyEventTag keyEventTag = (KeyEventTag) view.getTag(R.id.tag_unhandled_key_event_manager);
        if (keyEventTag == null) {
            keyEventTag = new KeyEventTag();
            keyEventTag.trackedViews = null;
            keyEventTag.capturedKeys = null;
            keyEventTag.lastEvent = null;
            view.setTag(R.id.tag_unhandled_key_event_manager, keyEventTag);
        }
        // The same event instance arriving again returns false, so a re-dispatch through this view
        // is not handled twice; the weak reference does not keep the event alive.
        Reference reference = keyEventTag.lastEvent;
        if (reference != null && reference.get() == keyEvent) {
            return false;
        }
        keyEventTag.lastEvent = new WeakReference(keyEvent);
        if (keyEventTag.capturedKeys == null) {
            keyEventTag.capturedKeys = new SparseArray();
        }
        SparseArray sparseArray = keyEventTag.capturedKeys;
        WeakReference weakReference = null;
        // Action 1 is KeyEvent.ACTION_UP: the key's entry is removed as it is used, ending the
        // capture. A down or repeat of the same code only reads the entry and leaves it in place.
        if (keyEvent.getAction() == 1) {
            int iIndexOfKey = sparseArray.indexOfKey(keyEvent.getKeyCode());
            if (iIndexOfKey >= 0) {
                WeakReference capturedReference = (WeakReference) sparseArray.valueAt(iIndexOfKey);
                sparseArray.removeAt(iIndexOfKey);
                weakReference = capturedReference;
            }
        }
        if (weakReference == null) {
            weakReference = (WeakReference) sparseArray.get(keyEvent.getKeyCode());
        }
        if (weakReference != null) {
            View capturedView = (View) weakReference.get();
            if (capturedView != null && ViewDispatchHelper.isAttached(capturedView)) {
                ArrayList arrayList = (ArrayList) capturedView.getTag(R.id.tag_unhandled_key_listeners);
                if (arrayList != null) {
                    int lastIndex = arrayList.size() - 1;
                    if (lastIndex >= 0) {
                        TextJoiner.castToListener(arrayList.get(lastIndex));
                        throw null;
                    }
                }
            }
            // Any entry for the key code counts as handled, even when its view has been collected
            // or is detached.
            return true;
        }
        return false;
    }

    /**
     * Returns false with no delegate. Otherwise each stage stops at the first that consumes the
     * event, and the last stage's result is returned.
     */
    public static boolean dispatchKeyEventCompat(WindowCallbackDelegate windowCallbackDelegate, View view, Window.Callback callback, KeyEvent keyEvent) {
        if (windowCallbackDelegate == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return windowCallbackDelegate.superDispatchKeyEvent(keyEvent);
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KeyEvent.KEYCODE_MENU.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                    // The lookup runs once; when it fails the method stays null and the flag stays
                    // set, so reflection is not retried.
                    if (!reflectionLookedUp) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException unused) {
                        }
                        reflectionLookedUp = true;
                    }
                    Method method = onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            // Only a true Boolean result consumes the event; a false or null
                            // result, or an exception from the call, falls through to the window.
                            Object objInvoke = method.invoke(actionBar, keyEvent);
                            if (objInvoke != null && ((Boolean) objInvoke).booleanValue()) {
                                return true;
                            }
                        } catch (IllegalAccessException | InvocationTargetException ignored) {
                        }
                    }
                }
            }
            if (window.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (KeyEventDispatch.dispatchUnhandled(decorView, keyEvent)) {
                return true;
            }
            // Last resort: the event dispatches to the activity as its receiver, using the decor
            // view's dispatcher state when there is a decor view.
            return keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            if (!onKeyListenerLookedUp) {
                try {
                    // Dialog's private key listener is read by reflection; like the menu method,
                    // the field is looked up once and cached, null when absent.
                    Field declaredField = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                onKeyListenerLookedUp = true;
            }
            Field field = onKeyListenerField;
            DialogInterface.OnKeyListener onKeyListener;
            if (field != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException unused) {
                    onKeyListener = null;
                }
            } else {
                onKeyListener = null;
            }
            // The dialog's own key listener gets the event before its window does.
            if (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                return true;
            }
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View dialogDecorView = dialogWindow.getDecorView();
            if (KeyEventDispatch.dispatchUnhandled(dialogDecorView, keyEvent)) {
                return true;
            }
            return keyEvent.dispatch(dialog, dialogDecorView != null ? dialogDecorView.getKeyDispatcherState() : null, dialog);
        }
        // Any other callback: the given view's unhandled dispatch first, then the delegate's
        // default dispatch.
        return (view != null && KeyEventDispatch.dispatchUnhandled(view, keyEvent)) || windowCallbackDelegate.superDispatchKeyEvent(keyEvent);
    }

    /**
     * Gives the inset for an index, worked out from an animation state and a placeable.
     */
    public abstract int computeInsets(int index, AnimationState animationState, Placeable placeable);
}
