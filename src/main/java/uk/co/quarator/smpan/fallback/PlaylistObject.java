/*
 * Builds a one-item playlist from a media metadata object and turns it into URL-encoded JSON. Gson
 * serialises the private fields, which gives the keys items and title. Each item holds vpid and
 * live. With Gson's default settings a null title is left out. The JSON is then percent-encoded as
 * UTF-8, so it can be placed in a URL.
 */
package uk.co.quarator.smpan.fallback;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.media.MediaMetadata2;
import app.media.MediaSelectorHolder;

final class PlaylistObject {
    private ArrayList<Item> items;
    private String title;

    public PlaylistObject(MediaMetadata2 mediaItem) {
        items = new ArrayList<Item>();
        if (mediaItem.title != null) {
            this.title = mediaItem.title.toString();
        }
        // Marks the item as live only when the media type equals the selector's primary
        // environment value.
        boolean isLive = mediaItem.mediaType == MediaSelectorHolder.primaryEnvironment;
        items.add(new Item(mediaItem.mediaContentIdentifier.toString(), isLive));
    }

    public String toUrlEncodedJson() throws UnsupportedEncodingException {
        return URLEncoder.encode(new Gson().toJson(this), "UTF-8");
    }

    private class Item {
        private final String vpid;
        private final boolean live;

        public Item(String vpid, boolean live) {
            this.vpid = vpid;
            this.live = live;
        }
    }
}
