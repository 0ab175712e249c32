package com.fenvitec.tpimageapplibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.fenvitec.tpimageapplibrary.service.RoflService;
import com.fenvitec.tpimageapplibrary.service.VoteService;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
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
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws Exception {
        Backend.start();
        reset(RoflService.class, "rolfService", null);
        reset(RoflService.class, "PAGE_SIZE", 4);
        reset(VoteService.class, "voteService", null);
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> activity = (Class<T>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(activity, launch).setup();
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

    /** Lays the window out at a phone's size, as a screen shows it. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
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
