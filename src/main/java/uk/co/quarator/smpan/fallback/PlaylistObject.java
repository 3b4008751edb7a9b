package uk.co.quarator.smpan.fallback;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import uk.co.quarator.smpan.media.model.MediaMetadata;

final class PlaylistObject {
    private ArrayList<Item> items;
    private String title;

    /**
     * Title stays null without one; a null content id throws here.
     */
    public PlaylistObject(MediaMetadata mediaItem) {
        items = new ArrayList<Item>();
        if (mediaItem.getTitle() != null) {
            this.title = mediaItem.getTitle().toString();
        }
        boolean isLive = mediaItem.getMediaType() == MediaMetadata.MediaType.LIVE;
        items.add(new Item(mediaItem.getContentId().toString(), isLive));
    }

    public String toUrlEncodedJson() throws UnsupportedEncodingException {
        // Gson uses the private field names as keys and skips nulls, so an absent title emits no
        // key.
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
