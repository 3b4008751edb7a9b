/*
 * Subclasses supply the builder setup for a TextView; the base class reads
 * getHorizontallyScrolling through ReflectionUtil.invoke, passing false as its third argument.
 */
package app.task;

import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Sets up a StaticLayout.Builder for a TextView.
 */
public abstract class TextLayoutHelper {

    public abstract void configureBuilder(StaticLayout.Builder builder, TextView textField);

    public boolean isHorizontallyScrolling(TextView textView) {
        return (boolean) ReflectionUtil.invoke("getHorizontallyScrolling", textView, false);
    }

}
