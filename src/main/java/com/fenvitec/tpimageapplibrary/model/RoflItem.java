/*
 * Holds one feed post (title, image URLs, id, view count, timestamp, file type) and builds lists
 * of them from the JSON that the feed endpoints return. createFromJson picks the posts array and
 * the field names from the isTumblr code (0, 1 or 2) and the app type, so each backend format maps
 * onto the same constructor. Items compare newest-first by timestamp, and RoflService relies on
 * that when it sorts a fetched page.
 */
package com.fenvitec.tpimageapplibrary.model;

import android.text.Html;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class RoflItem implements Comparable<RoflItem> {

    private static final int DEFAULT_WIDTH = 550;
    private final String title;
    private final String url;
    private final long id;
    private final int views;
    private final long timestamp;
    private final Filetype filetype;
    private final String thumb;
    private final String shareurl;
    private final String fullsize;
    /**
     * Source format code as passed to createFromJson: 0, 1 or 2.
     */
    private final Integer isTumblr;

    @Override
    public int compareTo(RoflItem other) {
        // Orders by descending timestamp: an item stamped 200 sorts before one stamped 100, so
        // Collections.sort puts the newest first.
        if (other.timestamp < timestamp) {
            return -1;
        } else if (other.timestamp == timestamp) {
            return 0;
        } else return 1;
    }

    public static ArrayList<RoflItem> createFromJson(JsonObject json, Integer isTumblr, String toImageAppType) {
        ArrayList<RoflItem> items = new ArrayList<>();
        JsonArray posts;
        // Code 2 responses nest posts under response.posts, while the other codes have a top-level
        // posts array; a missing key throws here, outside the per-post try.
        if (isTumblr == 2) {
            posts = json.get("response").getAsJsonObject().get("posts").getAsJsonArray();
        } else {
            posts = json.get("posts").getAsJsonArray();
        }
        for (JsonElement node : posts) {
            JsonObject e = node.getAsJsonObject();
            // views stays -1 and filetype stays other unless the code is 0, the only format read
            // for views and filetype fields.
            int views = -1;
            Filetype filetype = Filetype.other;
            if (isTumblr == 0) {
                views = e.get("views").getAsInt();
                if (e.get("filetype").getAsString() != null && e.get("filetype").getAsString().equals("gif")) {
                    filetype = Filetype.gif;
                }
            }

            try {
                if (isTumblr == 2) {
                    // Code 2 posts become articles: publisher fills the url slot, link_image
                    // serves as both thumb and fullsize, and url is the share link.
                    items.add(new RoflItem(Html.fromHtml(e.get("title").getAsString()).toString().trim(), e.get("publisher").getAsString(), e.get("id").getAsLong(), views, e.get("timestamp").getAsLong(), Filetype.article, e.get("link_image").getAsString(), e.get("url").getAsString(), e.get("link_image").getAsString(), isTumblr));
                } else if (toImageAppType.equals("wallpaper")) {
                    // Wallpaper entries carry no title or timestamp, so a literal "null" title and
                    // timestamp 1 are stored, which makes every wallpaper item tie in compareTo.
                    items.add(new RoflItem("null", e.get("full").getAsString(), e.get("id").getAsLong(), views, 1L, filetype, e.get("thumb").getAsString(), e.get("full").getAsString(), e.get("full").getAsString(), isTumblr));
                } else {
                    Log.d("moo", e.get("photo-caption").getAsString());
                    // Captions are HTML, so they are converted to plain text and trimmed;
                    // photo-url-500 is the display URL, 250 the thumb and 1280 the full size.
                    items.add(new RoflItem(Html.fromHtml(e.get("photo-caption").getAsString()).toString().trim(), e.get("photo-url-500").getAsString(),
                            e.get("id").getAsLong(), views, e.get("unix-timestamp").getAsLong(), filetype, e.get("photo-url-250").getAsString(),
                            e.get("url-with-slug").getAsString(), e.get("photo-url-1280").getAsString(), isTumblr));
                }
            } catch (Exception ex) {
                // A post missing any field read above is logged and skipped, and the rest of the
                // page is still returned.
                ex.printStackTrace();
            }
        }
        return items;
    }


    public RoflItem(String title, String url, long id, int views, long timestamp, Filetype filetype, String thumb, String shareUrl, String fullsize, Integer isTumblr) {
        this.title = title;
        this.url = url;
        this.id = id;
        this.views = views;
        this.timestamp = timestamp;
        this.filetype = filetype;
        this.thumb = thumb;
        this.shareurl = shareUrl;
        this.fullsize = fullsize;
        this.isTumblr = isTumblr;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getId() {
        return id;
    }

    public int getViews() {
        return views;
    }

    public int getIsTumblr() {
        // Unboxes isTumblr, so a null code passed to the constructor throws here.
        return isTumblr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getThumb() {
        return thumb;
    }

    public Filetype getFiletype() {
        return filetype;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getFullsize() {
        return fullsize;
    }


    public enum Filetype {gif, ad, article, other}
}
