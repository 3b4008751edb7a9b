package app.util;

import androidx.palette.graphics.Palette;

import app.ui.imagelayout.ImageItemLayout;

/**
 * Pairs a value with an ImageLoadListener as its type; both fields are final. The palette of the
 * loaded image colours the caption of the listener's image cell.
 */
public final class TypedValue2 implements Palette.PaletteAsyncListener {
    public final Object value;
    public final ImageLoadListener type;

    public TypedValue2(ImageLoadListener type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public void onGenerated(Palette palette) {
        Palette.Swatch swatch = palette == null ? null : palette.getDominantSwatch();
        if (swatch != null && type.getContainer() instanceof ImageItemLayout) {
            ImageItemLayout layout = (ImageItemLayout) type.getContainer();
            layout.setCaptionBackground(swatch.getRgb());
            layout.setCaptionTextColour(swatch.getBodyTextColor());
        }
    }
}
