/*
 * Gives a plain Android View, built from XML attributes, the SubtitlesSpacing type; it adds no
 * drawing or behaviour of its own.
 */
package uk.co.quarator.smpan.ui.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import subtitles.SubtitlesSpacing;

public final class SubtitlesSpacer extends View implements SubtitlesSpacing {
    public SubtitlesSpacer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
