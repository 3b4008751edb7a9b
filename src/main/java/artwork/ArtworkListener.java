/*
 * Receives the bitmap once artwork loading ends; ArtworkFetcher can pass null.
 */
package artwork;

import android.graphics.Bitmap;

public interface ArtworkListener {
    void onBitmapReady(Bitmap img);
}
