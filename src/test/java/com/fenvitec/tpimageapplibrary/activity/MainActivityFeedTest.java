/*
 * Launches the main activity, optionally with a link as intent data, and checks the feed as a user
 * sees it. Covered are the first page newest first, older pages on scroll, pull to refresh, the
 * new-posts snackbar on resume, toolbar tap to top, the ad adapter wrap and deep-link reading.
 * Rows are identified both by adapter item ids and by the post id tagged on each headline. Waits
 * are timed polls that run the main looper while background loads finish. close clears the posts
 * override property so a replaced posts file does not reach later tests.
 */
package com.fenvitec.tpimageapplibrary.activity;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.AppDriver;
import com.fenvitec.tpimageapplibrary.R;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The feed screen as a user starts, scrolls, refreshes and reopens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityFeedTest {
    /**
     * Ids 1013 to 1010, newest first. The page size of 4 comes from the service reset.
     */
    private static final List<Long> FIRST_PAGE = Arrays.asList(1013L, 1012L, 1011L, 1010L);

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    private void start(Uri link) throws Exception {
        controller = AppDriver.launch(link);
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.recylerview);
        AppDriver.waitFor(() -> list.getChildCount() > 0);
    }

    @After
    public void close() {
        // Clears the override so the next test reads the default posts file.
        System.clearProperty("backend.posts");
        controller.pause().stop().destroy();
    }

    /** The adapter's row ids; the first page is followed at once by the second (near the end). */
    private List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        // Reads the adapter, not the children, so rows off screen are included.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ids.add(list.getAdapter().getItemId(i));
        }
        return ids;
    }

    private String caption(int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.headline)).getText().toString();
    }

    /**
     * Scrolls by dy on every poll until the condition holds or waitFor times out.
     */
    private void scroll(int dy, Callable<Boolean> until) throws Exception {
        AppDriver.waitFor(() -> {
            list.scrollBy(0, dy);
            return until.call();
        });
    }

    @Test
    public void opensWithToolbarGuestMenuLoaderAndFirstPageNewestFirst() throws Exception {
        start(null);
        View loader = activity.findViewById(R.id.core_loading_indicator);
        // The loader must be gone and the first row's image loaded.
        AppDriver.waitFor(() -> loader.getVisibility() == View.GONE
                && ((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
        assertEquals("Epic Cars", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(MainActivity.menu.findViewById(R.id.authButton));
        assertEquals("Log in with Facebook to vote on Epic Cars",
                ((TextView) MainActivity.menu.findViewById(R.id.menuUsernameFromFacebook)).getText().toString());
        // Only the first four are compared, since the second page may already be appended.
        assertEquals(FIRST_PAGE, ids().subList(0, 4));
        assertEquals("McLaren F1 with its centre seat", caption(0));
        assertEquals("Toyota 2000GT convertible", caption(1));
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.timestamp)).getText().toString().endsWith("ago"));
        assertTrue(row.findViewById(R.id.happyButton).isShown() && row.findViewById(R.id.sadButton).isShown());
    }

    @Test
    public void scrollingLoadsOlderPagesWithoutRepeatsAndShowsEveryRow() throws Exception {
        start(null);
        List<Integer> misplaced = new ArrayList<>();
        // Records each insert that does not start at the last position, so one row appended alone
        // passes. For example, 4 rows inserted into 8 give a count of 12 and start 8, not 11, so
        // that insert is recorded. The list must stay empty.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                if (start != list.getAdapter().getItemCount() - 1) {
                    misplaced.add(start);
                }
            }
        });
        // The feed holds 13 posts, 1013 down to 1001.
        scroll(3000, () -> list.getAdapter().getItemCount() >= 13);
        long end = System.currentTimeMillis() + 1500;
        // Keeps scrolling for 1.5 s more, so any extra or repeated page would have time to arrive.
        scroll(3000, () -> System.currentTimeMillis() > end);
        for (int i = 0; i < 13; i++) {
            assertEquals(1013L - i, (long) ids().get(i));
        }
        // Exactly 13 rows: nothing past the oldest post and no repeats.
        assertEquals(13, ids().size());
        assertEquals("each new row is announced at its own position", new ArrayList<>(), misplaced);
        int last = list.getChildCount() - 1;
        // The last child shown is the oldest post's caption.
        assertEquals("Porsche 911 Carrera RS 2.7 in Grand Prix White", caption(last));
        for (int i = 0; i <= last; i++) {
            View row = list.getChildAt(i);
            // Each shown row's headline tag matches its adapter item id, so recycled views were
            // rebound to their row.
            assertEquals(list.getAdapter().getItemId(list.getChildAdapterPosition(row)),
                    row.findViewById(R.id.headline).getTag());
        }
    }

    @Test
    public void pullToRefreshEmptiesTheListAndReloadsTheNewestPage() throws Exception {
        start(null);
        long end = System.currentTimeMillis() + 1500;
        // Waits 1.5 s and for exactly 8 items, the first page plus the second, so the refresh
        // clears a list that has already grown.
        AppDriver.waitFor(() -> System.currentTimeMillis() > end && list.getAdapter().getItemCount() == 8);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Takes the refresh listener from the private field mListener and calls it as a pull
        // would, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The list is emptied synchronously within onRefresh.
        assertEquals(0, list.getAdapter().getItemCount());
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() >= 4 && list.getChildCount() > 0);
        assertEquals(FIRST_PAGE, ids().subList(0, 4));
        // No id appears twice after the reload.
        assertEquals(ids().size(), new HashSet<>(ids()).size());
    }

    @Test
    public void aNewPostOnResumeShowsTheSnackbarAndShowReloads() throws Exception {
        start(null);
        Path posts = Files.createTempFile("posts", ".json");
        posts.toFile().deleteOnExit();
        String all = new String(Files.readAllBytes(Paths.get("stubs/backend/posts.json")), UTF_8);
        // Appends post 1014 before the closing bracket of the posts array. The regex matches the
        // final bracket plus any trailing whitespace.
        Files.write(posts, all.replaceFirst("\\]\\s*$", ",{\"id\":1014,\"caption\":\"Bugatti EB110\","
                + "\"time\":1715806800,\"views\":1,\"filetype\":\"jpg\",\"image\":\"#222222\"}]").getBytes(UTF_8));
        // Points the backend at the extended file for this test only.
        System.setProperty("backend.posts", posts.toString());
        // Pause then resume makes the activity check for new posts.
        controller.pause().resume();
        View window = activity.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.findByText(window, "New posts available.") != null);
        AppDriver.findByText(window, "SHOW").performClick();
        AppDriver.waitFor(() -> list.getChildCount() > 0 && caption(0).equals("Bugatti EB110"));
        // The new post takes the top, pushing the old page down by one.
        assertEquals(Arrays.asList(1014L, 1013L, 1012L, 1011L), ids().subList(0, 4));
    }

    @Test
    public void tappingTheToolbarScrollsBackToTheTop() throws Exception {
        start(null);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        scroll(400, () -> layout.findFirstVisibleItemPosition() >= 2);
        activity.findViewById(R.id.toolbar).performClick();
        // Passes once row 0 is fully visible again.
        AppDriver.waitFor(() -> layout.findFirstCompletelyVisibleItemPosition() == 0);
    }

    @Test
    public void theListGoesThroughTheAdAdapterAndShowsTheFeedUnchanged() throws Exception {
        start(null);
        assertTrue(list.getAdapter() instanceof MoPubRecyclerAdapter);
        // The first MoPub log line names the ad unit the adapter was set up with.
        assertTrue(ShadowLog.getLogsForTag("MoPub").get(0).msg.contains("epiccars-native-ad-unit"));
        assertEquals(FIRST_PAGE, ids().subList(0, 4));
        // Root tag that data binding puts on an inflated layout's root, showing row 0 came from
        // the feed's own row layout and not an ad.
        assertEquals("layout/list_asset_0", list.getChildAt(0).getTag());
        assertEquals(1013L, list.getChildAt(0).findViewById(R.id.headline).getTag());
    }

    @Test
    public void aDeepLinkOnStartIsReadWithoutFailure() throws Exception {
        // The link carries the post link as an encoded query parameter.
        Uri link = Uri.parse("https://epiccars.page.example/?link=https%3A%2F%2Fsite-four.example%2Fpost%2F1012");
        start(link);
        assertEquals(link, activity.getIntent().getData());
        assertEquals(FIRST_PAGE, ids().subList(0, 4));
        // The dynamic-link lookup logged no failure under the activity's tag.
        assertTrue(ShadowLog.getLogsForTag(MainActivity.class.getName()).stream()
                .noneMatch(item -> item.msg.contains("getDynamicLink:onFailure")));
    }
}
