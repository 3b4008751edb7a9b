/*
 * Gathers static helpers that share a few global fields. The loggingEnabled and throwOnError flags
 * control whether the ECHO logging helpers stay silent, write to the log, or throw. Theme lookups
 * resolve attributes into ints, colors or animation interpolators. For interpolators,
 * resolveMotionEasing uses isFunctionCall and parseControlPoint to read "cubic-bezier(...)" and
 * "path(...)" strings. The rest are precondition checks, XmlPullParser event tests and color
 * arithmetic built on ColorUtils.
 */
package thumbnail;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.compose.BitFlags;

import auth.toolkit.SignInOption;

import app.ui.util.ThemeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.crypto.SecretKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.auth2.TokenExchanger;

import androidx.core.view.animation.PathInterpolatorCompat;

import androidx.core.graphics.PathParser;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.ColorUtils;

/**
 * Static helpers for logging, argument checks and theme lookups (the key dispatch on API levels
 * below 28 waits in UiUtilsRoles.java).
 */
public abstract class UiUtils {
    public static Method onMenuKeyEventMethod;
    public static boolean reflectionLookedUp;
    public static SecretKey secretKey;
    public static boolean onKeyListenerLookedUp;
    public static Field onKeyListenerField;
    public static boolean configLoaded;
    public static SignInOption configStore;
    /**
     * Gates logEcho, logException and checkLogLevel; while false, all three return without doing
     * anything.
     */
    public static boolean loggingEnabled;
    /**
     * The threshold for checkLogLevel, compared through BitFlags.ordinal rather than used
     * directly.
     */
    public static int logLevel = 3;
    /**
     * When logging is enabled, makes logEcho and logException throw instead of logging. It also
     * makes checkLogLevel throw after logging at level 3.
     */
    public static boolean throwOnError;
    public static TokenExchanger keyProvider;

    public static void logEcho(String value) {
        if (loggingEnabled) {
            if (throwOnError) {
                throw new IllegalArgumentException("ECHO: " + value);
            }
            Log.e("ECHO", value);
        }
    }

    /**
     * With throwOnError set, rethrows the same exception object. Otherwise it logs the full stack
     * trace as a single string.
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
        // Type 16 is TypedValue.TYPE_INT_DEC. A missing attribute, or any other type such as a hex
        // int or a boolean, yields defaultValue.
        return (typedValueResolveThemeAttribute == null || typedValueResolveThemeAttribute.type != 16) ? defaultValue : typedValueResolveThemeAttribute.data;
    }

    public static TimeInterpolator resolveMotionEasing(Context context, int attr, Interpolator interpolator) {
        TypedValue typedValue = new TypedValue();
        // Resolves with resolveRefs true. An attribute the theme does not define returns the given
        // fallback interpolator.
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return interpolator;
        }
        // Type 3 is TypedValue.TYPE_STRING. A string that is neither a cubic-bezier(...) nor a
        // path(...) call is treated as an interpolator resource and loaded through its resourceId.
        if (typedValue.type == 3) {
            String strValueOf = String.valueOf(typedValue.string);
            if (!isFunctionCall(strValueOf, "cubic-bezier") && !isFunctionCall(strValueOf, "path")) {
                return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
            }
            if (isFunctionCall(strValueOf, "cubic-bezier")) {
                // Offset 13 skips "cubic-bezier(" and the end drops ")". For example,
                // "cubic-bezier(0.4, 0, 0.2, 1)" gives four parts, and Float.parseFloat tolerates
                // the spaces around each one.
                String[] controlPoints = strValueOf.substring(13, strValueOf.length() - 1).split(",");
                if (controlPoints.length != 4) {
                    throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + controlPoints.length);
                }
                return PathInterpolatorCompat.create(parseControlPoint(controlPoints, 0), parseControlPoint(controlPoints, 1), parseControlPoint(controlPoints, 2), parseControlPoint(controlPoints, 3));
            }
            if (!isFunctionCall(strValueOf, "path")) {
                throw new IllegalArgumentException("Invalid motion easing type: ".concat(strValueOf));
            }
            // Offset 5 skips "path(". The remaining text must be SVG path data, which PathParser
            // turns into a Path.
            return PathInterpolatorCompat.create(PathParser.createPathFromPathData(strValueOf.substring(5, strValueOf.length() - 1)));
        }
        // Any resolved type other than a string ends here with an exception, never with the
        // fallback.
        throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentWithMessage(boolean condition, String errorMessage) {
        if (!condition) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkElementIndex(int index, int size) {
        // Accepts 0 to size-1. A size of 0 therefore rejects every index, including 0.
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

    public static void checkNotNull(Object reference) {
        // Reports a null reference as IllegalStateException, not NullPointerException.
        if (reference == null) {
            throw new IllegalStateException();
        }
    }

    public static int modulateAlpha(int color, int alpha) {
        // Scales the color's existing alpha rather than replacing it, with integer division
        // truncating. For example, alpha 200 with factor 128 gives 25600/255 = 100.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    public static void logDebugFormatted(String tag, String format, Object arg) {
        String logTag = getLogTag(tag);
        // 3 is Log.DEBUG. Formatting is skipped unless the tag is loggable at that level.
        if (Log.isLoggable(logTag, 3)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    public static void logErrorWithException(String tag, String message, Exception exception) {
        String logTag = getLogTag(tag);
        // 6 is Log.ERROR.
        if (Log.isLoggable(logTag, 6)) {
            Log.e(logTag, message, exception);
        }
    }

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
        // A nonzero resourceId means the attribute points to a color resource, which is resolved
        // for the context. Otherwise the raw data is taken as the color itself.
        return typedValueResolveThemeAttribute != null ? typedValueResolveThemeAttribute.resourceId != 0 ? ContextCompat.getColor(context, typedValueResolveThemeAttribute.resourceId) : typedValueResolveThemeAttribute.data : defaultColor;
    }

    public static int getViewColorAttr(View view, int attr) {
        Context context = view.getContext();
        // Throws through ThemeUtils when the attribute is missing, using the view's class name in
        // the message.
        TypedValue themeAttributeOrThrow = ThemeUtils.getThemeAttributeOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
        return themeAttributeOrThrow.resourceId != 0 ? ContextCompat.getColor(context, themeAttributeOrThrow.resourceId) : themeAttributeOrThrow.data;
    }

    public static float parseControlPoint(String[] controlPoints, int index) {
        float f = Float.parseFloat(controlPoints[index]);
        // Both bounds are inclusive, so 0 and 1 are valid control points.
        if (f < 0.0f || f > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + f);
        }
        return f;
    }

    public static String getLogTag(String name) {
        // Below API 26 the tag is cut to 23 characters. Because the prefix "TRuntime." takes 9,
        // names longer than 14 characters are truncated.
        if (Build.VERSION.SDK_INT >= 26) {
            return "TRuntime.".concat(name);
        }
        String tag = "TRuntime.".concat(name);
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static boolean isVisibleColor(int color) {
        // Fully transparent black (0) is never visible. Any other color counts only when its
        // luminance exceeds 0.5.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static boolean isEndTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(name);
    }

    public static boolean isFunctionCall(String value, String function) {
        // Needs the exact prefix "name(" with no leading space, and a closing ")" at the very end.
        // For example, "path(M0,0 L1,1)" matches "path".
        return value.startsWith(function.concat("(")) && value.endsWith(")");
    }

    public static boolean isStartTag(XmlPullParser xmlPullParser) throws XmlPullParserException {
        // 2 is XmlPullParser.START_TAG.
        return xmlPullParser.getEventType() == 2;
    }

    public static boolean isStartTagNamed(XmlPullParser xmlPullParser, String name) throws XmlPullParserException {
        return isStartTag(xmlPullParser) && xmlPullParser.getName().equals(name);
    }

    public static int withAlphaFactor(int background, float factor, int foreground) {
        // Scales the foreground alpha by factor with rounding, then composites it over the
        // background. For example, alpha 255 at factor 0.5 becomes 128.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * factor)), background);
    }

    public static void checkLogLevel(int level, String logMessage) {
        if (loggingEnabled) {
            if (level == 0) {
                // Throwing null raises a NullPointerException, so level 0 always fails while
                // logging is enabled.
                throw null;
            }
            // Logs when level minus 1 reaches the ordinal of logLevel. At level 3 with
            // throwOnError set, it throws after writing the log line.
            if (level - 1 >= BitFlags.ordinal(logLevel)) {
                Log.e("ECHO", logMessage);
                if (throwOnError && level == 3) {
                    throw new RuntimeException("ECHO: " + logMessage);
                }
            }
        }
    }
}
