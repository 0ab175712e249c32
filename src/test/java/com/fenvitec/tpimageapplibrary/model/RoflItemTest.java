/*
 * Tests RoflItem.createFromJson on JSON trees built in memory with Gson, covering source codes 0,
 * 1 and 2 and the wallpaper app type, plus the ordering Collections.sort gives RoflItems. The
 * helpers o, posts and photo assemble the input. check compares eight getters as one list, so a
 * failure shows every field at once.
 */
package com.fenvitec.tpimageapplibrary.model;

import com.fenvitec.tpimageapplibrary.model.RoflItem.Filetype;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoflItemTest {

    /**
     * Reads alternating keys and values: JsonElements are added as they are and Numbers as number
     * properties. Any other value is cast to String, so a value of another type fails with
     * ClassCastException, and an odd-length argument list fails on kv[i + 1].
     */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], (String) v);
            }
        }
        return o;
    }

    /**
     * Puts the posts in an array under "posts", the top-level shape the code 0, code 1 and
     * wallpaper tests pass in; code 2 nests it under "response".
     */
    private static JsonObject posts(JsonObject... posts) {
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            a.add(p);
        }
        return o("posts", a);
    }

    /** A photo post of codes 0/1, with views and filetype (read only by code 0). */
    private static JsonObject photo(long id, String caption, String filetype) {
        // Every field is derived from the id, so for id 1 the timestamp is 101, the thumb is "t1",
        // the url from photo-url-500 is "u1", the full size is "f1" and the share URL is "s1".
        return o("id", id, "photo-caption", caption, "unix-timestamp", 100 + id, "views", 7,
                "filetype", filetype, "photo-url-250", "t" + id, "photo-url-500", "u" + id,
                "photo-url-1280", "f" + id, "url-with-slug", "s" + id);
    }

    private static void check(RoflItem i, String title, String url, String thumb, String full,
                              String share, long time, int views, Filetype type) {
        // Expected and actual values sit in the same order, so the timestamp (long) and views
        // (int) compare as boxed values of matching type.
        assertEquals(Arrays.asList(title, url, thumb, full, share, time, views, type),
                Arrays.<Object>asList(i.getTitle(), i.getUrl(), i.getThumb(), i.getFullsize(),
                        i.getShareurl(), i.getTimestamp(), i.getViews(), i.getFiletype()));
    }

    @Test
    public void code0ReadsViewsFiletypeAndPhotoFieldsWithPlainCaptions() {
        // The caption loses its tags and "&amp;" is decoded, giving "Cobra & friends". The
        // filetype "gif" maps to gif while "jpg" falls to other.
        List<RoflItem> l = RoflItem.createFromJson(posts(photo(1, "<p>Cobra &amp; friends</p>", "gif"),
                photo(2, "F40", "jpg")), 0, "image");
        check(l.get(0), "Cobra & friends", "u1", "t1", "f1", "s1", 101, 7, Filetype.gif);
        check(l.get(1), "F40", "u2", "t2", "f2", "s2", 102, 7, Filetype.other);
    }

    @Test
    public void code1IgnoresViewsAndFiletypeAndSkipsOnlyAPostMissingAField() {
        JsonObject broken = photo(2, "no url", "jpg");
        // Without photo-url-500 this post cannot be built, and the test expects only it to be
        // dropped while posts 1 and 3 survive.
        broken.remove("photo-url-500");
        List<RoflItem> l = RoflItem.createFromJson(posts(photo(1, "a", "gif"), broken, photo(3, "c", "jpg")),
                1, "image");
        assertEquals(2, l.size());
        // Code 1 reports views as -1 and filetype other even though the post says 7 and "gif".
        check(l.get(0), "a", "u1", "t1", "f1", "s1", 101, -1, Filetype.other);
        assertEquals(3, l.get(1).getId());
    }

    @Test
    public void code2MakesArticlesFromResponsePosts() {
        // For code 2 the publisher becomes the url, link_image serves as both thumb and full size,
        // url becomes the share URL, and the title loses its tags.
        JsonObject post = o("id", 5, "title", "<b>Read</b> me", "publisher", "blog.example",
                "timestamp", 300, "link_image", "img", "url", "https://blog.example/post/5");
        JsonObject json = o("response", posts(post));
        RoflItem i = RoflItem.createFromJson(json, 2, "article").get(0);
        check(i, "Read me", "blog.example", "img", "img", "https://blog.example/post/5", 300, -1,
                Filetype.article);
    }

    @Test
    public void wallpaperEntriesUseFullAndThumbWithANullTitle() {
        JsonObject post = o("id", 9, "full", "full9", "thumb", "thumb9", "views", 3, "filetype", "jpg");
        RoflItem i = RoflItem.createFromJson(posts(post), 0, "wallpaper").get(0);
        // The wallpaper entry has no title, so the title is the text "null". "full" fills url,
        // full size and share URL, and the expected timestamp is 1 although no timestamp key is
        // given.
        check(i, "null", "full9", "thumb9", "full9", "full9", 1, 3, Filetype.other);
    }

    @Test
    public void sortsNewestFirst() {
        List<RoflItem> l = new ArrayList<>();
        for (long t : new long[] {100, 300, 200}) {
            l.add(new RoflItem("x", "u", t, 0, t, Filetype.other, "t", "s", "f", 0));
        }
        // Sorting puts newer items first, so timestamps 100, 300, 200 come out as 300, 200, 100.
        Collections.sort(l);
        assertEquals(Arrays.asList(300L, 200L, 100L),
                Arrays.asList(l.get(0).getTimestamp(), l.get(1).getTimestamp(), l.get(2).getTimestamp()));
    }
}
