/*
 * Tests paging of the RoflService singleton against the local backend. Each test sets an app id
 * and type, and the load-finished callback records every delivered page as a list of post ids in
 * pages. next() triggers update() and waits for that new page. usePosts points the backend.posts
 * property at a shortened copy of the posts file; tearDown clears it and unregisters from
 * EventBus.
 */
package com.fenvitec.tpimageapplibrary.service;

import android.content.Context;
import android.os.Looper;

import com.fenvitec.tpimageapplibrary.AppDriver;
import com.fenvitec.tpimageapplibrary.event.newPostsAvailableEvent;
import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.future.SimpleCancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpClientMiddleware;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoflServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * One entry per delivered page, in delivery order; next() reads its size to tell when the page
     * it asked for has arrived.
     */
    private final List<List<Long>> pages = new ArrayList<>();
    /**
     * Counted only while this test object is registered on the default EventBus.
     */
    private int newPostEvents;

    @Before
    public void setUp() throws Exception {
        AppDriver.resetServices();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.posts");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onNewPosts(newPostsAvailableEvent e) {
        newPostEvents++;
    }

    /**
     * The callback copies only the ids, so the assertions compare plain id lists in the order the
     * service delivered them.
     */
    private RoflService service(String appId, String appType) {
        RoflService.initContext(RuntimeEnvironment.getApplication());
        RoflService s = RoflService.getInstance();
        s.setAppId(appId);
        s.setAppType(appType);
        s.setOnLoadFinishedCallback(items -> {
            List<Long> ids = new ArrayList<>();
            for (RoflItem i : items) {
                ids.add(i.getId());
            }
            pages.add(ids);
        });
        return s;
    }

    /** Asks for the next page and returns its post ids as delivered. */
    private List<Long> next(RoflService s) throws Exception {
        // The size is read before update(), so the wait ends on the page this call caused even
        // when that page is empty, as after a failed request.
        int n = pages.size();
        s.update();
        AppDriver.waitFor(() -> pages.size() > n);
        return pages.get(n);
    }

    private static List<Long> ids(long... ids) {
        List<Long> l = new ArrayList<>();
        for (long id : ids) {
            l.add(id);
        }
        return l;
    }

    /** Points the backend at a copy of posts.json holding its oldest n posts. */
    private void usePosts(File file, int n) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/backend/posts.json"), StandardCharsets.UTF_8);
        List<String> out = new ArrayList<>(lines.subList(0, n + 1));
        out.set(n, out.get(n).replaceAll(",\\s*$", ""));
        out.add("]");
        Files.write(file.toPath(), out, StandardCharsets.UTF_8);
        // Directs the backend to the copy; tearDown clears this so other tests read the full file
        // again.
        System.setProperty("backend.posts", file.getPath());
    }

    @Test
    public void code0PagesDownFromTheNewestAndBelowZeroOnlyUnseenPosts() throws Exception {
        RoflService s = service("com.fenvitec.rofl", "image");
        // With 13 posts and four per page the pages run 1013 to 1010, 1009 to 1006 and 1005 to
        // 1002, and the last holds only 1001 with no repeated posts.
        assertEquals(ids(1013, 1012, 1011, 1010), next(s));
        assertEquals(ids(1009, 1008, 1007, 1006), next(s));
        assertEquals(ids(1005, 1004, 1003, 1002), next(s));
        assertEquals(ids(1001), next(s));
    }

    @Test
    public void code1PagesDownToTheOldestPageAtOffsetZero() throws Exception {
        // Twelve posts divide into exactly three pages, the last ending at the oldest post 1001.
        usePosts(tmp.newFile(), 12);
        RoflService s = service("net.spicybytes.epiccars", "image");
        assertEquals(ids(1012, 1011, 1010, 1009), next(s));
        assertEquals(ids(1008, 1007, 1006, 1005), next(s));
        assertEquals(ids(1004, 1003, 1002, 1001), next(s));
    }

    @Test
    public void code2PagesUpFromOffsetZero() throws Exception {
        RoflService s = service("net.spicybytes.peppypanda", "article");
        assertEquals(ids(1013, 1012, 1011, 1010), next(s));
        assertEquals(ids(1009, 1008, 1007, 1006), next(s));
    }

    @Test
    public void aFailedRequestEndsItsLoadAndTheSamePageIsAskedAgain() throws Exception {
        RoflService s = service("net.spicybytes.epiccars", "image");
        // the first update's count request and then a page request fail as when the network is down
        AsyncHttpClient client = Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient();
        // Every socket request fails at once with ConnectException, so requests fail as they would
        // with no network.
        AsyncHttpClientMiddleware offline = new SimpleMiddleware() {
            @Override
            public Cancellable getSocket(GetSocketData data) {
                data.connectCallback.onConnectCompleted(new ConnectException("offline"), null);
                return new SimpleCancellable();
            }
        };
        try {
            client.insertMiddleware(offline);
            // The failed load still ends with an empty page. Once back online the newest page
            // follows, so the failed page was not counted as read.
            assertEquals(ids(), next(s));
            client.getMiddleware().remove(offline);
            assertEquals(ids(1013, 1012, 1011, 1010), next(s));
            client.insertMiddleware(offline);
            // A failure on a later page also returns nothing, and the next success brings 1009 to
            // 1006 rather than skipping ahead.
            assertEquals(ids(), next(s));
        } finally {
            // Removing the middleware in finally keeps a failed assertion from leaving the shared
            // Ion client offline.
            client.getMiddleware().remove(offline);
        }
        assertEquals(ids(1009, 1008, 1007, 1006), next(s));
    }

    @Test
    public void wallpaperPageHoldsEveryPost() throws Exception {
        RoflService s = service("com.example.walls", "wallpaper");
        // Sets are compared because only membership is asserted; the single page holds all 13
        // posts, which also becomes the page size.
        assertEquals(new HashSet<>(ids(1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011,
                1012, 1013)), new HashSet<>(next(s)));
        assertEquals(13, s.getPageSize());
    }

    @Test
    public void refreshStartsOverFromTheNewestPage() throws Exception {
        RoflService s = service("com.fenvitec.rofl", "image");
        next(s);
        next(s);
        // After resetPageCount the next update starts again at the newest page instead of
        // continuing at 1005.
        s.resetPageCount();
        assertEquals(ids(1013, 1012, 1011, 1010), next(s));
    }

    @Test
    public void newPostsEventOnlyWhenTheTotalGrew() throws Exception {
        File posts = tmp.newFile();
        usePosts(posts, 12);
        RoflService s = service("com.fenvitec.rofl", "image");
        next(s);
        // Registering only after the first load keeps that load from counting as a new-posts
        // event.
        EventBus.getDefault().register(this);
        s.checkForNewPosts();
        Context app = RuntimeEnvironment.getApplication();
        // Waiting for Ion to drain, sleeping and idling the main looper lets any event the check
        // would post be delivered before asserting none came.
        AppDriver.waitFor(() -> Ion.getDefault(app).getPendingRequestCount(app) == 0);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, newPostEvents);
        // The total grows from 12 to 13, so the next check must post exactly one event.
        usePosts(posts, 13);
        s.checkForNewPosts();
        AppDriver.waitFor(() -> newPostEvents > 0);
        assertEquals(1, newPostEvents);
    }
}
