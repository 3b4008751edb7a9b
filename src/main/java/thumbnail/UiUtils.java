package thumbnail;

import android.animation.TimeInterpolator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.compose.BitFlags;

import com.appsflyer.R;

import streams.ResourceStream;

import viewsupport.KeyEventDispatch;
import viewsupport.KeyEventTag;
import viewsupport.ViewDispatchHelper;
import viewsupport.WindowCallbackDelegate;

import auth.toolkit.PromptResponse;

import animation.AnimationState;

import app.ui.util.ThemeUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

import javax.crypto.SecretKey;

import layout.Placeable;

import app.player.ValidationException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.auth2.TokenExchanger;

import common.TextJoiner;

import interpolation.InterpolatorFactory;

import pathdata.PathParser;

import content.ContextColors;

import colors.ColorUtils;

/**
 * Static helpers for logging, argument checks, theme lookups and key dispatch on API levels below
 * 28.
 */
public abstract class UiUtils {
    /**
     * Reflection results are cached here. The LookedUp flags record that a lookup was tried, so a
     * missing member is not searched for again.
     */
    public static Method onMenuKeyEventMethod;
    public static boolean reflectionLookedUp;
    public static SecretKey secretKey;
    public static boolean onKeyListenerLookedUp;
    public static Field onKeyListenerField;
    public static boolean configLoaded;
    public static PromptResponse configStore;
    public static boolean loggingEnabled;
    public static int logLevel = 3;
    public static boolean throwOnError;
    public static TokenExchanger keyProvider;

    /**
     * Does nothing unless loggingEnabled is set. If throwOnError is also set, the message is
     * thrown instead of logged.
     */
    public static void logEcho(String value) {
        if (loggingEnabled) {
            if (throwOnError) {
                throw new IllegalArgumentException(kotlinx.coroutines.flow.a_2.v("ECHO: ", value));
            }
            Log.e("ECHO", value);
        }
    }

    /**
     * If throwOnError is set, the same exception is rethrown unwrapped.
     */
    public static void logException(RuntimeException exception) {
        if (!loggingEnabled) {
            return;
        }
        if (throwOnError) {
            throw exception;
        }
        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));
        Log.e("ECHO", stringWriter.toString());
    }

    public static int getThemeIntAttr(Context context, int attr, int defaultValue) {
        TypedValue typedValueResolveThemeAttribute = ThemeUtils.resolveThemeAttribute(context, attr);
        // Type 16 is TypedValue.TYPE_INT_DEC. Any other type, hex ints included, gives
        // defaultValue.
        return (typedValueResolveThemeAttribute == null || typedValueResolveThemeAttribute.type != 16) ? defaultValue : typedValueResolveThemeAttribute.data;
    }

    /**
     * Accepts an interpolator resource, or a string of the form cubic-bezier(x1,y1,x2,y2) or
     * path(...). The fallback is returned only when the theme lacks the attribute; any other value
     * type throws.
     */
    public static TimeInterpolator resolveMotionEasing(Context context, int attr, Interpolator interpolator) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return interpolator;
        }
        // Type 3 is TypedValue.TYPE_STRING. A string in neither function form is loaded as an
        // interpolator resource id.
        if (typedValue.type == 3) {
            String strValueOf = String.valueOf(typedValue.string);
            if (!isFunctionCall(strValueOf, "cubic-bezier") && !isFunctionCall(strValueOf, "path")) {
                return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
            }
            if (isFunctionCall(strValueOf, "cubic-bezier")) {
                // 13 is the length of "cubic-bezier(", and the final ")" is dropped.
                // "cubic-bezier(0.4, 0, 0.2, 1)" gives four parts; parseFloat ignores the spaces.
                String[] controlPoints = strValueOf.substring(13, strValueOf.length() - 1).split(",");
                if (controlPoints.length != 4) {
                    throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + controlPoints.length);
                }
                return InterpolatorFactory.cubicBezier(parseControlPoint(controlPoints, 0), parseControlPoint(controlPoints, 1), parseControlPoint(controlPoints, 2), parseControlPoint(controlPoints, 3));
            }
            if (!isFunctionCall(strValueOf, "path")) {
                throw new IllegalArgumentException("Invalid motion easing type: ".concat(strValueOf));
            }
            // 5 is the length of "path(".
            return InterpolatorFactory.fromPath(PathParser.parsePath(strValueOf.substring(5, strValueOf.length() - 1)));
        }
        throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(boolean condition, String errorMessage) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Takes the message first, the reverse of checkArgumentWithMessage.
     */
    public static void requireOrThrow(String message, boolean condition) throws ValidationException {
        if (!condition) {
            throw ValidationException.create(message, null);
        }
    }

    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
    }

    public static void checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    /**
     * Null gives IllegalStateException, not NullPointerException.
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Null is accepted, and close failures are swallowed so this can run in cleanup paths.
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
     * Scales the existing alpha. Alpha 200 with factor 128 gives 200 * 128 / 255 = 100 after
     * integer division.
     */
    public static int modulateAlpha(int color, int alpha) {
        return ColorUtils.setAlpha(color, (Color.alpha(color) * alpha) / 255);
    }

    public static void logDebugFormatted(String tag, String format, Object arg) {
        String logTag = getLogTag(tag);
        // 3 is Log.DEBUG.
        if (Log.isLoggable(logTag, 3)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    /**
     * Handles unhandled-key listeners itself below API 28 and returns false at once on 28 and
     * later.
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        WeakHashMap weakHashMap = KeyEventDispatch.viewRegistry;
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        ArrayList registeredViews = KeyEventTag.registeredViews;
        KeyEventTag keyEventTag = (KeyEventTag) view.getTag(R.id.tag_unhandled_key_event_manager);
        if (keyEventTag == null) {
            keyEventTag = new KeyEventTag();
            keyEventTag.trackedViews = null;
            keyEventTag.capturedKeys = null;
            keyEventTag.lastEvent = null;
            view.setTag(R.id.tag_unhandled_key_event_manager, keyEventTag);
        }
        Reference reference = keyEventTag.lastEvent;
        // The same event object is handled at most once. A weak reference keeps the event
        // collectable.
        if (reference != null && reference.get() == keyEvent) {
            return false;
        }
        keyEventTag.lastEvent = new WeakReference(keyEvent);
        if (keyEventTag.capturedKeys == null) {
            keyEventTag.capturedKeys = new SparseArray();
        }
        SparseArray sparseArray = keyEventTag.capturedKeys;
        WeakReference weakReference = null;
        // Action 1 is ACTION_UP. On key up the capture for that key code is removed, so a capture
        // lasts from key down to key up.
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
            // True is returned whenever a capture existed, even if its view has gone or is
            // detached.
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
            return true;
        }
        return false;
    }

    /**
     * Below API 28, dispatch runs in this order: activity or dialog hooks, the window,
     * unhandled-key listeners, then the KeyEvent's own dispatch to the callback.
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
            // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KEYCODE_MENU. The action
            // bar sees the menu key before the window does.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                    // The lookup runs only once; a missing method stays cached as null.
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
            return keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            if (!onKeyListenerLookedUp) {
                try {
                    // The dialog's private key listener is read by reflection so it runs before
                    // the window sees the key.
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
        // Neither an activity nor a dialog: the view's unhandled-key listeners are tried first,
        // then the delegate.
        return (view != null && KeyEventDispatch.dispatchUnhandled(view, keyEvent)) || windowCallbackDelegate.superDispatchKeyEvent(keyEvent);
    }

    public static void logErrorWithException(String tag, String message, Exception exception) {
        String logTag = getLogTag(tag);
        // 6 is Log.ERROR.
        if (Log.isLoggable(logTag, 6)) {
            Log.e(logTag, message, exception);
        }
    }

    /**
     * Matches on name only, ignoring namespace. Returns the first match, or null if there is none.
     */
    public static String getAttributeValue(XmlPullParser xmlPullParser, String name) {
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            if (xmlPullParser.getAttributeName(i).equals(name)) {
                return xmlPullParser.getAttributeValue(i);
            }
        }
        return null;
    }

    public static int getThemeColor(Context context, int attr, int defaultColor) {
        TypedValue typedValueResolveThemeAttribute = ThemeUtils.resolveThemeAttribute(context, attr);
        // A non-zero resourceId means the attribute points at a color resource, which is looked
        // up. Otherwise data holds the color itself.
        return typedValueResolveThemeAttribute != null ? typedValueResolveThemeAttribute.resourceId != 0 ? ContextColors.getColor(context, typedValueResolveThemeAttribute.resourceId) : typedValueResolveThemeAttribute.data : defaultColor;
    }

    public static int getViewColorAttr(View view, int attr) {
        Context context = view.getContext();
        TypedValue themeAttributeOrThrow = ThemeUtils.getThemeAttributeOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
        return themeAttributeOrThrow.resourceId != 0 ? ContextColors.getColor(context, themeAttributeOrThrow.resourceId) : themeAttributeOrThrow.data;
    }

    public static float parseControlPoint(String[] controlPoints, int index) {
        float f = Float.parseFloat(controlPoints[index]);
        // All four values, y included, must lie in 0 to 1 inclusive, so overshooting curves are
        // rejected.
        if (f < 0.0f || f > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + f);
        }
        return f;
    }

    /**
     * Before API 26, Log.isLoggable rejects tags over 23 characters. "TRuntime." is 9 characters,
     * so a 20-character name gives 29, cut to 23.
     */
    public static String getLogTag(String name) {
        if (Build.VERSION.SDK_INT >= 26) {
            return "TRuntime.".concat(name);
        }
        String tag = "TRuntime.".concat(name);
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static boolean isVisibleColor(int color) {
        // Fully transparent 0 never counts. Any other color counts only if its luminance is above
        // 0.5.
        return color != 0 && ColorUtils.luminance(color) > 0.5d;
    }

    public static boolean isEndTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(name);
    }

    public static boolean isFunctionCall(String value, String function) {
        return value.startsWith(function.concat("(")) && value.endsWith(")");
    }

    public static boolean isStartTag(XmlPullParser xmlPullParser) throws XmlPullParserException {
        // 2 is XmlPullParser.START_TAG.
        return xmlPullParser.getEventType() == 2;
    }

    public static boolean isStartTagNamed(XmlPullParser xmlPullParser, String name) throws XmlPullParserException {
        return isStartTag(xmlPullParser) && xmlPullParser.getName().equals(name);
    }

    /**
     * Factor 0.5 on a foreground with alpha 255 gives alpha round(127.5) = 128 before compositing
     * over the background.
     */
    public static int withAlphaFactor(int background, float factor, int foreground) {
        return ColorUtils.compositeColors(ColorUtils.setAlpha(foreground, Math.round(Color.alpha(foreground) * factor)), background);
    }

    public abstract int computeInsets(int index, AnimationState animationState, Placeable placeable);

    /**
     * level is 1-based. Messages whose level - 1 reaches the ordinal of logLevel are logged, and
     * level 3 also throws when throwOnError is set.
     */
    public static void checkLogLevel(int level, String logMessage) {
        if (loggingEnabled) {
            if (level == 0) {
                throw null;
            }
            if (level - 1 >= BitFlags.ordinal(logLevel)) {
                Log.e("ECHO", logMessage);
                if (throwOnError && level == 3) {
                    throw new RuntimeException(kotlinx.coroutines.flow.a_2.v("ECHO: ", logMessage));
                }
            }
        }
    }
}
