/*
 * One test sends a Firebase messaging intent to TpFirebaseMessagingService and reads the lines it
 * logs. The other loads the first page of each feed source and app type through firstPage, builds
 * adapter rows for article and wallpaper items, and then shows an ImageFragment for a wallpaper in
 * a bare AppCompatActivity. It ends by checking the fragment's toolbar title and buttons.
 */
package com.fenvitec.tpimageapplibrary.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvitec.tpimageapplibrary.AppDriver;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.adapter.AssetListAdapter;
import com.fenvitec.tpimageapplibrary.fragment.ImageFragment;
import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.fenvitec.tpimageapplibrary.util.FragmentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, and the other feed sources and app types. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The four newest post ids, expected as the first page of every non-wallpaper source below.
     */
    private static final List<Long> NEWEST = Arrays.asList(1013L, 1012L, 1011L, 1010L);

    @Test
    public void aPushMessageLogsItsSenderAndBody() {
        // The extras hold a sender topic and a notification body; startCommand hands the intent to
        // the service.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/cars").putExtra("gcm.notification.body", "A new car is up");
        Robolectric.buildService(TpFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Both lines must appear under the "FCM Service" tag, sender first and body second.
        assertEquals(Arrays.asList("From: /topics/cars", "Notification Message Body: A new car is up"),
                ShadowLog.getLogsForTag("FCM Service").stream().map(item -> item.msg).collect(Collectors.toList()));
    }

    /**
     * Each call runs AppDriver.resetServices() and sets id, type and callback on the singleton
     * again, then returns only the first page. The items are copied, so the result does not change
     * with the list the service passed in.
     */
    private static List<RoflItem> firstPage(String appId, String appType) throws Exception {
        AppDriver.resetServices();
        List<List<RoflItem>> pages = new ArrayList<>();
        RoflService feed = RoflService.getInstance();
        RoflService.initContext(RuntimeEnvironment.getApplication());
        feed.setAppId(appId);
        feed.setAppType(appType);
        feed.setOnLoadFinishedCallback(items -> pages.add(new ArrayList<>(items)));
        feed.update();
        AppDriver.waitFor(() -> !pages.isEmpty());
        return pages.get(0);
    }

    private static List<Long> ids(List<RoflItem> items) {
        return items.stream().map(RoflItem::getId).collect(Collectors.toList());
    }

    @Test
    public void theOtherFeedSourcesAndAppTypes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<RoflItem> rofl = firstPage("com.fenvitec.rofl", "image");
        assertEquals(NEWEST, ids(rofl));
        // The first image post, 1013, must report 1033 views.
        assertEquals(1033, rofl.get(0).getViews());

        List<RoflItem> articles = firstPage("net.spicybytes.peppypanda", "article");
        assertEquals(NEWEST, ids(articles));
        assertEquals(RoflItem.Filetype.article, articles.get(0).getFiletype());
        // Article items carry the publisher as their url, so the first article reports
        // "blog-five.example".
        assertEquals("blog-five.example", articles.get(0).getUrl());
        View articleRow = new AssetListAdapter(articles, app, null, "article")
                .onCreateViewHolder(new FrameLayout(app), 0).itemView;
        // The row is only created, not bound; its tag alone shows that the article layout was
        // chosen.
        assertEquals("layout/list_asset_article_0", articleRow.getTag());

        List<RoflItem> walls = firstPage("com.example.walls", "wallpaper");
        assertEquals(13, walls.size());
        // Wallpaper entries have no title, so the title is the text "null".
        assertEquals("null", walls.get(0).getTitle());
        View wallRow = new AssetListAdapter(walls, app, null, "wallpaper")
                .onCreateViewHolder(new FrameLayout(app), 0).itemView;
        assertEquals(View.GONE, wallRow.findViewById(R.id.bottomPanel).getVisibility());

        // The "instagram" type still pages newest first.
        assertEquals(NEWEST, ids(firstPage("net.spicybytes.epiccars", "instagram")));

        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set before setup() runs onCreate, since AppCompat activities need
        // an AppCompat theme to build their views.
        host.get().setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        AppCompatActivity activity = host.setup().get();
        FragmentUtils.showFragment("TpFragment", ImageFragment.newInstance("null", walls.get(0).getFullsize(), "wallpaper"),
                false, activity.getSupportFragmentManager(), R.anim.fade_in, R.anim.scale_and_fade_out, activity);
        // Idling the main looper lets the fragment transaction run, so the fragment has a view to
        // inspect.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentByTag("TpFragment").getView();
        assertEquals("Epic Cars", ((Toolbar) screen.findViewById(R.id.image_toolbar)).getTitle());
        // For a wallpaper the share and Facebook buttons must be hidden.
        assertTrue(screen.findViewById(R.id.fab_share).getVisibility() == View.GONE
                && screen.findViewById(R.id.fab_facebook).getVisibility() == View.GONE);
        // Each click on the icon grid button toggles the grid, first to VISIBLE and then back to
        // GONE.
        screen.findViewById(R.id.fab_icongrid).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_grid).getVisibility());
        screen.findViewById(R.id.fab_icongrid).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.icon_grid).getVisibility());
        // Runs the activity through its remaining lifecycle so the fragment is torn down before
        // the test ends.
        host.pause().stop().destroy();
    }
}
