/*
 * Drives the launched main activity through the side menu's sign-in and sign-out, and through
 * voting on feed rows. Checks cover the menu views, the auth and profile state, the vote buttons'
 * icons and the votes file the backend writes. Each test starts from a fresh launch that has
 * waited for the first rows, and the activity is destroyed afterwards. The votes path comes from
 * the property that AppDriver sets at each reset, so the file is new and absent per test. Tests
 * either wait for what the backend wrote there or write earlier votes into it before signing in.
 */
package com.fenvitec.tpimageapplibrary.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.Profile;
import com.fenvitec.tpimageapplibrary.AppDriver;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.service.VoteService;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in and out from the side menu, and voting as user 100200300 ("Dana"). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityAccountTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;
    /**
     * Backend votes file; it doesn't exist until something writes it.
     */
    private Path votes;

    @Before
    public void start() throws Exception {
        controller = AppDriver.launch();
        activity = controller.get();
        // Read after launch, because launch points the property at a new file.
        votes = Paths.get(System.getProperty("backend.votes"));
        list = (RecyclerView) activity.findViewById(R.id.recylerview);
        AppDriver.waitFor(() -> list.getChildCount() > 0);
    }

    @After
    public void close() {
        // Runs the lifecycle down to destroy so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    private String menuName() {
        return ((TextView) MainActivity.menu.findViewById(R.id.menuUsernameFromFacebook)).getText().toString();
    }

    private void assertIcon(int drawable, View button) {
        assertEquals(Collections.singletonList(drawable), AppDriver.icons(button));
    }

    /**
     * Finds the shown row whose headline tag holds the post id. Only attached children are
     * searched, so a row that is not laid out gives null.
     */
    private View row(long id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Long.valueOf(id).equals(list.getChildAt(i).findViewById(R.id.headline).getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scrolls 100 px per poll until the row is laid out with its bottom inside the list, then
     * looks the row up again, since views are recycled while scrolling.
     */
    private View scrolledTo(long id) throws Exception {
        AppDriver.waitFor(() -> {
            list.scrollBy(0, 100);
            return row(id) != null && row(id).getBottom() < list.getHeight();
        });
        return row(id);
    }

    /**
     * Taps Log out and idles the main looper so the confirm dialog exists. Then checks the
     * dialog's question and taps the given answer, idling again so its handling runs.
     */
    private void answerLogout(DialogAction answer) {
        AppDriver.findByText(MainActivity.menu, "Log out").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you wish to logout?", dialog.getContentView().getText().toString());
        dialog.getActionButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signingInFromTheGuestMenuShowsTheSignedInMenu() throws Exception {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which includes the navigation button that
        // opens the side menu.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(MainActivity.menu.isMenuShowing());
        MainActivity.menu.findViewById(R.id.authButton).performClick();
        // Signed in means the menu has swapped to its list, the auth user exists and the profile
        // picture has loaded.
        AppDriver.waitFor(() -> MainActivity.menu.findViewById(R.id.menuListView) != null
                && FirebaseAuth.getInstance().getCurrentUser() != null
                && ((ImageView) MainActivity.menu.findViewById(R.id.menuPictureFromFacebook)).getDrawable() != null);
        assertEquals("Dana", menuName());
        assertNull(MainActivity.menu.findViewById(R.id.authButton));
        // The signed-in menu lists one entry, and the login button is gone.
        assertEquals(1, ((ListView) MainActivity.menu.findViewById(R.id.menuListView)).getAdapter().getCount());
        assertEquals(100200300L, MainActivity.userId);
    }

    @Test
    public void signOutAsksFirstCancelKeepsTheUserAndOkSignsOut() throws Exception {
        AppDriver.signIn();
        // Cancel keeps the user and the menu name. Only the positive answer signs out of both auth
        // and profile.
        answerLogout(DialogAction.NEGATIVE);
        assertEquals("Dana", menuName());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        answerLogout(DialogAction.POSITIVE);
        assertNotNull(MainActivity.menu.findViewById(R.id.authButton));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(Profile.getCurrentProfile());
    }

    @Test
    public void voteAsksToLoginThenGoesToTheBackendAndShows() throws Exception {
        // Post 1013 is the newest and first row, so it is laid out without scrolling.
        View happy = row(1013).findViewById(R.id.happyButton);
        happy.performClick();
        // As a guest, a vote opens the menu and shows a login toast instead of voting.
        assertTrue(MainActivity.menu.isMenuShowing());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertTrue(toast.getText().toString().startsWith("You must login first"));
        AppDriver.signIn();
        happy.performClick();
        // The voted icon shows right after the click, without waiting for the backend. The file
        // check below waits for the write.
        assertIcon(R.drawable.thumb_up_voted, happy);
        // The file must equal exactly this JSON: under the user's key, post 1013 with value 1 for
        // the up vote.
        AppDriver.waitFor(() -> Files.exists(votes)
                && new String(Files.readAllBytes(votes), UTF_8).equals("{\"4/100200300\":{\"1013\":1}}"));
    }

    @Test
    public void votesMadeBeforeSignInShowOnTheRowsAfterSignIn() throws Exception {
        // Written before sign-in: 1 on post 1007 and -1 on post 1006, which give the up-voted and
        // down-voted icons asserted below.
        Files.write(votes, "{\"4/100200300\":{\"1007\":1,\"1006\":-1}}".getBytes(UTF_8));
        AppDriver.signIn();
        // Waits until both stored votes are loaded into the vote service.
        AppDriver.waitFor(() -> VoteService.getInstance().getItems().size() == 2);
        assertIcon(R.drawable.thumb_up_voted, scrolledTo(1007).findViewById(R.id.happyButton));
        // The opposite button on a voted row keeps its plain icon.
        assertIcon(R.drawable.thumb_down, row(1007).findViewById(R.id.sadButton));
        assertIcon(R.drawable.thumb_down_voted, scrolledTo(1006).findViewById(R.id.sadButton));
    }
}
