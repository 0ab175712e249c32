package com.fenvitec.tpimageapplibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.fenvitec.tpimageapplibrary.activity.MainActivity;
import com.fenvitec.tpimageapplibrary.service.RoflService;
import com.fenvitec.tpimageapplibrary.service.VoteService;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app as Android does, from the manifest's launcher intent, with the
 * backend stand-in answering, and runs the main looper until what a test waits for holds.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Launches the launcher activity (create, start, resume, visible) on fresh app singletons. */
    public static <T extends Activity> ActivityController<T> launch() throws Exception {
        return launch(null);
    }

    /** Launches as above, with the launcher intent carrying the given link as its data. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Uri data) throws Exception {
        resetServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.setData(data);
        Class<T> activity = (Class<T>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(activity, launch).setup();
    }

    /**
     * Starts the backend and resets the app's singletons and the stand-ins' state: signed out, no
     * posted shares, and an empty votes store of the backend (a new file, so no votes leak between
     * tests or runs). Picasso's singleton is dropped too (its threads stay idle): Robolectric empties
     * its dispatcher's queue after each test, and a download whose completion was dropped there
     * would hold every later request for the same image.
     */
    public static void resetServices() throws Exception {
        Backend.start();
        reset(Picasso.class, "singleton", null);
        reset(RoflService.class, "roflService", null);
        reset(RoflService.class, "PAGE_SIZE", 4);
        reset(VoteService.class, "voteService", null);
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        ShareDialog.posted.clear();
        File votes = File.createTempFile("votes", ".json");
        votes.delete();
        votes.deleteOnExit();
        System.setProperty("backend.votes", votes.getPath());
    }

    /** Signs in from the side menu's login button and waits for the signed-in menu. */
    public static void signIn() throws Exception {
        MainActivity.menu.findViewById(R.id.authButton).performClick();
        waitFor(() -> MainActivity.menu.findViewById(R.id.menuListView) != null
                && FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    /** Clicks the item with the given title in an open popup window (a popup menu's list). */
    public static void clickPopupItem(String title) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View item = findByText(windows.getRootView(name), title);
            while (item != null && !(item.getParent() instanceof AbsListView)) {
                item = item.getParent() instanceof View ? (View) item.getParent() : null;
            }
            if (item != null) {
                AbsListView list = (AbsListView) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static void reset(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper, giving background work real time, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The drawable resource that each vote button shows. */
    public static List<Integer> icons(View... buttons) {
        List<Integer> icons = new ArrayList<>();
        for (View button : buttons) {
            icons.add(shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    /** Finds the first view under root whose text is the given one. */
    public static View findByText(View root, String text) {
        if (root instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
