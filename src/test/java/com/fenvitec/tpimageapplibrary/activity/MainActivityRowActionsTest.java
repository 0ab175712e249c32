/*
 * Acts on the first feed row, post 1013, after each launch. Tests open its image screen, use its
 * popup menu to set a wallpaper, share, and share to Facebook, and check what a long press does.
 * The image screen is found as the fragment tagged TpFragment. rowMenu opens the popup from the
 * row's more button and idles the main looper, so the popup window exists before clickPopupItem
 * searches the window roots for the title. Results are read from started intents, text anywhere in
 * the window, the list of posted shares and the analytics log lines.
 */
package com.fenvitec.tpimageapplibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.fenvitec.tpimageapplibrary.AppDriver;
import com.fenvitec.tpimageapplibrary.R;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does with one row (McLaren F1, id 1013): open it, its menu, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityRowActionsTest {
    private static final String TITLE = "McLaren F1 with its centre seat";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The decor view is used so text searches also reach messages drawn over the content.
     */
    private View window;
    private View row;

    @Before
    public void start() throws Exception {
        controller = AppDriver.launch();
        activity = controller.get();
        window = activity.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recylerview);
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        // The first child is the newest post.
        row = list.getChildAt(0);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void rowMenu(String item) {
        row.findViewById(R.id.moreButton).performClick();
        // Idling lets the popup attach before its items are searched.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.clickPopupItem(item);
    }

    private boolean shows(String text) {
        return AppDriver.findByText(window, text) != null;
    }

    private Fragment imageScreen() {
        return activity.getSupportFragmentManager().findFragmentByTag("TpFragment");
    }

    @Test
    public void tappingARowImageOpensTheImageScreenAndBackReturns() throws Exception {
        row.findViewById(R.id.imageView).performClick();
        // Waits for both the fragment and its view to be created.
        AppDriver.waitFor(() -> imageScreen() != null && imageScreen().getView() != null);
        View screen = imageScreen().getView();
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.image_toolbar);
        assertEquals(TITLE, toolbar.getTitle());
        // The activity's action bar hides while the image screen shows, and returns after Back.
        assertFalse(activity.getSupportActionBar().isShowing());
        int orange = ContextCompat.getColor(activity, R.color.rofl_orange);
        // Waits until the image has loaded and the toolbar background has changed from the orange
        // colour.
        AppDriver.waitFor(() -> ((ImageView) screen.findViewById(R.id.ImageViewer)).getDrawable() != null
                && ((ColorDrawable) toolbar.getBackground()).getColor() != orange);
        ViewGroup parent = (ViewGroup) screen;
        // The image viewer comes after the loading indicator among the children, so it draws on
        // top.
        assertTrue(parent.indexOfChild(screen.findViewById(R.id.ImageViewer))
                > parent.indexOfChild(screen.findViewById(R.id.core_image_loading_indicator)));
        FloatingActionsMenu fabs = (FloatingActionsMenu) screen.findViewById(R.id.fab_multiple_actions);
        View wallpaper = screen.findViewById(R.id.fab_wallpaper);
        // The wallpaper action stays hidden until the action menu is expanded by clicking its
        // child at index 1.
        assertFalse(wallpaper.isShown());
        fabs.getChildAt(1).performClick();
        assertTrue(fabs.isExpanded() && wallpaper.isShown() && screen.findViewById(R.id.fab_share).isShown());
        GridView icons = (GridView) screen.findViewById(R.id.icon_grid);
        // Passes position 0's view back in as the convert view for position 1, so it checks that a
        // reused view takes position 1's label.
        View reused = icons.getAdapter().getView(1, icons.getAdapter().getView(0, null, icons), icons);
        assertEquals("Github", ((TextView) reused.findViewById(R.id.icon_grid_text)).getText().toString());
        activity.onBackPressed();
        AppDriver.waitFor(() -> imageScreen() == null);
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void aLongPressOnARowOpensNothing() {
        // Down, then 1 s of looper time so the long-press timeout passes, then up at 1000 ms. No
        // image screen opens.
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(imageScreen());
    }

    @Test
    public void setAsWallpaperOffersTheSavedImageAndConfirmsOnReturn() throws Exception {
        rowMenu("Set as wallpaper");
        ShadowActivity shadow = shadowOf(activity);
        // The chooser is started for a result, which is how the confirmation arrives later.
        AppDriver.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals("Set As", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        Uri image = setAs.getData();
        // The image is offered as a content URI from the app's file provider, under its
        // external_files path.
        assertEquals("content://net.spicybytes.epiccars.provider", image.getScheme() + "://" + image.getAuthority());
        assertEquals("/external_files/" + image.getLastPathSegment(), image.getPath());
        File jpeg = new File(activity.getExternalFilesDir(""), image.getLastPathSegment());
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // The saved file starts with the JPEG marker bytes FF D8.
        assertTrue("a JPEG", bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        // Returning RESULT_OK shows the confirmation and removes the saved JPEG.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> shows("Wallpaper has been set."));
        assertFalse("the temporary JPEG is removed", jpeg.exists());
    }

    @Test
    public void shareOffersTheTitleWithAShortDynamicLink() throws Exception {
        rowMenu("Share");
        ShadowActivity shadow = shadowOf(activity);
        AppDriver.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, " - ", then a short link whose path is lowercase letters and
        // digits.
        assertTrue(text, text.matches(TITLE + " - https://epiccars\\.page\\.example/[0-9a-z]+"));
    }

    @Test
    public void facebookShareAsksToLoginThenPostsTheLink() throws Exception {
        rowMenu("Share on Facebook");
        // Signed out, the action shows a login prompt and posts nothing.
        AppDriver.waitFor(() -> shows("Please login to Facebook first"));
        assertTrue(ShareDialog.posted.isEmpty());
        AppDriver.signIn();
        rowMenu("Share on Facebook");
        AppDriver.waitFor(() -> shows("Successfully posted on Facebook"));
        // After sign-in, exactly one share is posted, and its link is the short link.
        assertEquals(1, ShareDialog.posted.size());
        assertTrue(ShareDialog.posted.get(0).toString().matches("https://epiccars\\.page\\.example/[0-9a-z]+"));
    }

    @Test
    public void tappingARowLogsSelectContentToAnalytics() throws Exception {
        row.performClick();
        AppDriver.waitFor(() -> imageScreen() != null);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // The last analytics log line must be the select_content event with the row's id, title
        // and image content type.
        String event = events.get(events.size() - 1).msg;
        assertTrue(event, event.startsWith("select_content ") && event.contains("item_id=1013")
                && event.contains("item_name=" + TITLE) && event.contains("content_type=image"));
    }
}
