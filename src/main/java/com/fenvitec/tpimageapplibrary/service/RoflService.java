/*
 * Pages through a post feed for the configured app and hands each fetched page to a listener. It
 * is a process-wide singleton: setAppId, setAppType and initContext must run before update,
 * because the URL builders and the Ion requests read those static fields. update first fetches the
 * total post count when none is known and starts startPost one page below the end. load then
 * requests one page, and setupItems parses, sorts and de-duplicates it before moving startPost by
 * PAGE_SIZE (a failed request leaves it). Every PAGE_SIZE-th update also polls the total again
 * and posts an event when it grew.
 */
package com.fenvitec.tpimageapplibrary.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.fenvitec.tpimageapplibrary.Callback;
import com.fenvitec.tpimageapplibrary.event.newPostsAvailableEvent;
import com.fenvitec.tpimageapplibrary.event.onUpdateRecycleViewEvent;
import com.fenvitec.tpimageapplibrary.model.RoflItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class RoflService {
    /**
     * Posts per request; it is static and mutable, because wallpaper apps replace it with the
     * whole post count so one request fetches everything.
     */
    private static int PAGE_SIZE = 4;
    /**
     * Offset of the next page: it counts down from the end of the feed for most sources and up
     * from 0 for the code-2 source.
     */
    private int startPost;
    /**
     * 0 means the total is still unknown and must be fetched; -1 marks the code-2 source, which
     * pages by offset without a total.
     */
    private int totalPosts;

    private static Object sync = new Object();
    private static Context context;
    private static String appId;

    // api type
    private boolean isTumblrv2;
    private static int currentPage;
    private static RoflService roflService;
    private static String appType;
    /**
     * Total seen at the last count check; it stays 0 until the first count arrives, and while it
     * is 0 checkForNewPosts does nothing.
     */
    private int lastTotalPosts;
    private List<RoflItem> items = new ArrayList<RoflItem>();
    /**
     * Ids already handed out since the last resetPageCount, so overlapping pages don't repeat
     * posts.
     */
    Set<Long> addedItems = new HashSet<Long>();

    private int updateCounter = 0;

    //set callback for managing on load started
    private Callback<Boolean> onLoadStartedCallback;
    //set callback to manage on loading completed
    private Callback<List<RoflItem>> onLoadFinishedCallback;
    private boolean hasAd = false;
    private String TAG = "RoflService";

    private RoflService() {
    }

    public static void initContext(Context context) {
        // Every Ion request in this class uses this context.
        RoflService.context = context;
    }

    public static RoflService getInstance() {
        if (roflService == null) {
            roflService = new RoflService();
        }
        return roflService;
    }

    public Integer getCurrentPosition() {
        return startPost;
    }

    public List<RoflItem> getItems() {
        return items;
    }

    public void update() {
        // Serialises the bookkeeping below across callers; network responses arrive later on Ion's
        // callback, outside this lock.
        synchronized (sync) {
            if (onLoadStartedCallback != null) {
                onLoadStartedCallback.call(true);
            }
            if (totalPosts == 0) {
                getTotalPost(new Callback<Integer>() {
                    @Override
                    public void call(Integer totalPosts) {
                        RoflService.this.totalPosts = totalPosts;
                        // Example: 103 posts with PAGE_SIZE 4 gives startPost 99, so the first
                        // request asks for the four highest offsets.
                        RoflService.this.startPost = RoflService.this.totalPosts - PAGE_SIZE;
                        lastTotalPosts = RoflService.this.totalPosts;
                        load();
                    }
                });
            } else if (totalPosts == -1) {
                // With the count already known, or -1 for the code-2 source, loading continues
                // from the current offset without another count fetch.
                load();
            } else { // there are total posts
                load();
            }
            updateCounter++;
            // Re-queries the total every PAGE_SIZE calls: with PAGE_SIZE 4, the 4th, 8th and later
            // updates check for new posts.
            if (updateCounter == PAGE_SIZE) {
                updateCounter = 0;
                checkForNewPosts();
            }
        }
    }

    public void checkForNewPosts() {
        if (lastTotalPosts == 0) {
            return;
        }
        getTotalPost(new Callback<Integer>() {
            @Override
            public void call(Integer totalPosts) {
                // Only growth fires the event, but the stored total follows any change, including
                // a drop.
                if (totalPosts > lastTotalPosts) {
                    EventBus.getDefault().post(new newPostsAvailableEvent());
                }
                lastTotalPosts = totalPosts;
            }
        });
    }

    private void getTotalPost(final Callback<Integer> callAfterCompletion) {
        final String url = getAppUrl();
        if(url.equals("article")) {
            // -1 reaches update's callback, so totalPosts becomes -1 and startPost goes negative,
            // which load then clamps to 0.
            callAfterCompletion.call(-1);
            return;
        }
        Ion.with(context)
                .load(appendProxyToUrl(url))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {

                        // When update waits for this count (totalPosts still 0), a failed request
                        // hands the finish listener an empty page, so the load it started ends;
                        // when the response lacks posts-total, the callback never runs.
                        if (e != null) {
                            e.printStackTrace();
                            if (totalPosts == 0) {
                                onLoadFinishedCallback.call(new ArrayList<RoflItem>());
                            }
                        }
                        if (result != null && result.has("posts-total")) {
                            int apiTotalPosts = (result.get("posts-total").getAsInt());
                            Log.d(getClass().getName(), "number of total posts " + apiTotalPosts);

                            // If it's a wallpaper app we need to update the page number.
                            if (appType.equals("wallpaper")) {
                                // PAGE_SIZE becomes the total, so later loads request every post
                                // in one page.
                                setPageSize(apiTotalPosts);
                            }

                            callAfterCompletion.call(apiTotalPosts);
                        }
                    }
                });
    }

    private String appendProxyToUrl(String url) {
        // App types containing "instagram" route requests through the backend proxy, with the
        // target URL percent-encoded as the t parameter.
        if(appType.contains("instagram")) {
            try {
                return "https://wallpaper-backend.example/tu/?t=" + URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            return url;
        }
        return null;
    }

    @NonNull
    private String getAppUrl() {
        // Unmatched app ids with a non-wallpaper type keep this empty string.
        String url = "";
        if (appId.equals("com.fenvitec.rofl")) {
            url = "http://site-one.example/api/v2?method=totalposts";
        } else if (appId.equals("com.fenvitec.earthpornorg")) {
            url = "http://site-two.example/api/read/json?debug=1&start=0&chrono=0&tagged=aww&num=1";
        } else if (appId.equals("net.spicybytes.awwpicsorg")) {
            url = "http://site-three.example/api/read/json?debug=1&start=0&chrono=0&tagged=aww&num=1";
        } else if (appId.equals("net.spicybytes.epiccars")) {
            url = "http://site-four.example/api/read/json?debug=1&start=0&chrono=0&tagged=autoporn&num=1";
        } else if (appId.equals("net.spicybytes.peppypanda")) {
            url = "article";
        } else if(appType.equals("wallpaper")) {
            url = "https://wallpaper-backend.example/api?site=" + appId + "&method=totalposts";
        }

        return url;
    }

    private void load() {
        String url = "";
        // Format code handed to RoflItem.createFromJson: 0 for the first site and the wallpaper
        // backend, 1 for the read/json sites, 2 for the link-post source.
        Integer isTumblr = 0;
        if (appId.equals("com.fenvitec.rofl")) {
            url = "http://site-one.example/api/v2/?method=get&start=" + startPost + "&num=" + PAGE_SIZE;
        } else if (appId.equals("com.fenvitec.earthpornorg")){
            url = "http://site-two.example/api/read/json?debug=1&start=" + startPost + "&chrono=1&tagged=aww&num=" + PAGE_SIZE;
            isTumblr = 1;
        } else if (appId.equals("net.spicybytes.epiccars")) {
            url = "http://site-four.example/api/read/json?debug=1&start=" + startPost + "&chrono=1&tagged=autoporn&num=" + PAGE_SIZE;
            isTumblr = 1;
        } else if (appId.equals("net.spicybytes.awwpicsorg")) {
            url = "http://site-three.example/api/read/json?debug=1&start=" + startPost + "&chrono=1&tagged=aww&num=" + PAGE_SIZE;
            isTumblr = 1;
        } else if (appId.equals("net.spicybytes.peppypanda")) {
            // tumblr
            if (startPost < 0) {
                // Offsets count up for this source, so a negative start left over from the -1
                // total is clamped to 0.
                startPost = 0;
            }
            url = "https://api.tumblr.com/v2/blog/blog-five.example/posts/link?offset=" + (startPost)
                    + "&api_key=YOUR_TUMBLR_API_KEY" +
                    "&limit=" + PAGE_SIZE;
            isTumblr = 2;
        } else if(appType.equals("wallpaper")) {
            url = "https://wallpaper-backend.example/api?site=" + appId + "&method=get&start=" + startPost + "&num=" + PAGE_SIZE;
        }

        // check if all parameters required are correctly set
        if(isTumblr == 1 && totalPosts == 0){
            Log.e(getClass().getName(), "totalPosts is zero. Will not load!");
            return;
        }

        // keep the api key out of the log
        Log.d(TAG, "moo: " + url.replaceAll("api_key=[^&]*", "api_key=***"));
        Log.d(TAG, "Cache, Fetch new");
        // Copies are final so the anonymous callback below can capture them.
        final String finalUrl = url;

        final Integer finalIsTumblr = isTumblr;


        Ion.with(context)
                .load(appendProxyToUrl(url))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        setupItems(result, finalUrl, finalIsTumblr);
                    }
                });

    }

    private void setupItems(final JsonObject result, String url, Integer isTumblr) {
        // items holds only the latest page, and it stays empty when the response is null or has no
        // entries.
        items.clear();
        if (result != null && result.entrySet().size() > 0) {
            ArrayList<RoflItem> receivedItems = RoflItem.createFromJson(result, isTumblr, appType);
            // sort items.
            Collections.sort(receivedItems);

            // make sure the recyclerview doesn't contain duplicates.
            for (RoflItem item : receivedItems) {
                // Drops posts whose id was already delivered on an earlier page.
                if (!addedItems.contains(item.getId())) {
                    items.add(item);
                    addedItems.add(item.getId());
                }
            }
        }
        // set it to -1 so that getTotalPosts doesn't get executed
        if (result == null) {
            // A failed request keeps the offset, so the next update asks for the same page again.
        } else if (isTumblr == 2) {
            totalPosts = -1;
            // Code-2 offsets move forward, e.g. 0, 4, 8; the others step back one page, e.g. 99,
            // 95, 91.
            startPost = startPost + PAGE_SIZE;
        } else {
            startPost = startPost - PAGE_SIZE;
        }
        // Runs even for an empty page; a finish listener must be set before the first response
        // arrives.
        onLoadFinishedCallback.call(items);
    }

    public void resetPageCount() {
        // Clears items and seen ids and zeroes totalPosts, so the next update refetches the count
        // and recomputes startPost from the end.
        items.clear();
        addedItems.clear();
        currentPage = 0;
        totalPosts = 0;
        EventBus.getDefault().post(new onUpdateRecycleViewEvent());
    }

    public void setAppId(String appId) {
        RoflService.appId = appId;
    }

    public void setPageSize(Integer totalPosts) {
        // Replaces the shared page size used by every later request.
        RoflService.PAGE_SIZE = totalPosts;
    }

    public void setAppType(String appType) {
        RoflService.appType = appType;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public void setOnLoadStartedCallback(Callback<Boolean> onLoadStartedCallback) {
        this.onLoadStartedCallback = onLoadStartedCallback;
    }

    public void setOnLoadFinishedCallback(Callback<List<RoflItem>> onLoadFinishedCallback) {
        this.onLoadFinishedCallback = onLoadFinishedCallback;
    }

}
