/*
 * Tests VoteService and the async vote tasks against the local backend. setUp reads the votes file
 * path from backend.votes after AppDriver.resetServices() and sets MainActivity.numericAppId to 4;
 * votes also use MainActivity.userId. tearDown clears the property and sets userId back to 0, so
 * each test starts without a user.
 */
package com.fenvitec.tpimageapplibrary.service;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageButton;

import com.fenvitec.tpimageapplibrary.AppDriver;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.activity.MainActivity;
import com.fenvitec.tpimageapplibrary.async.AsyncVoteDownloader;
import com.fenvitec.tpimageapplibrary.async.AsyncVoter;
import com.fenvitec.tpimageapplibrary.async.VoteRequest;
import com.fenvitec.tpimageapplibrary.model.VoteItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoteServiceTest {
    private File votes;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.resetServices();
        votes = new File(System.getProperty("backend.votes"));
        MainActivity.numericAppId = 4;
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.votes");
        MainActivity.userId = 0;
    }

    /**
     * Casts one vote as user 777 on post 1001 in app 4 to the given URL and blocks until
     * AsyncVoter reports whether it counted the reply as success.
     */
    private static boolean vote(String url, int votecast) throws Exception {
        return new AsyncVoter().execute(new VoteRequest(4, 777, 1001, votecast, url)).get();
    }

    @Test
    public void votesAreSentAndLoadedOnlyForAUserOutsideWallpaperApps() throws Exception {
        VoteService vs = VoteService.getInstance();
        // With user 0 the vote on 1003 must not reach the backend; the file check at the end
        // confirms no key for user 0 was stored.
        MainActivity.userId = 0;
        vs.votePositive(1003);
        MainActivity.userId = 777;
        vs.votePositive(1001);
        vs.voteNegative(1002);
        // A one-element array lets the callback lambda store the loaded map.
        final HashMap<Long, VoteItem>[] got = new HashMap[1];
        vs.setOnVotesLoadFinishedCallback(m -> got[0] = m);
        // Neither of these may fetch (nor mark the votes loaded): user 555 has no votes, so a fetch
        // would end without the callback and block the third call.
        vs.load(app, 0, "image");
        // A wallpaper app must not fetch votes, whatever the user.
        vs.load(app, 555, "wallpaper");
        // Only this call fetches, so the callback receives user 777's two votes.
        vs.load(app, 777, "image");
        AppDriver.waitFor(() -> got[0] != null);
        assertEquals(2, got[0].size());
        // Post 1001 holds one positive and no negative vote, and 1002 the reverse; the counts come
        // back as strings.
        assertEquals(Arrays.asList("1", "0", "0", "1"), Arrays.asList(got[0].get(1001L).getPositive(),
                got[0].get(1001L).getNegative(), got[0].get(1002L).getPositive(), got[0].get(1002L).getNegative()));
        assertFalse(new String(Files.readAllBytes(votes.toPath()), "UTF-8").contains("\"4/0\""));
    }

    @Test
    public void aFailedVoteDownloadHandsOnNoVotes() throws Exception {
        List<HashMap<String, VoteItem>> results = new ArrayList<>();
        // Nothing listens on port 1, so the download fails, and the callback must not be called at
        // all.
        new AsyncVoteDownloader(app, results::add).execute("http://localhost:1/getallvotesforuser", "777").get();
        // Idling the main looper delivers anything the task posted before asserting it delivered
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.size());
    }

    @Test
    public void voterSucceedsOnlyOnStatusCode1() throws Exception {
        // The backend answers a vote of 1 with statusCode 1, the only reply that counts as
        // success.
        assertTrue(vote(VoteService.KOALA_BACKEND, 1));
        // the backend refuses a zero vote with {"statusCode":0}
        assertFalse(vote(VoteService.KOALA_BACKEND, 0));
        // JSON without a statusCode, and no JSON at all
        assertFalse(vote("http://site-one.example/api/v2?method=totalposts", 1));
        // An image URL returns bytes that are not JSON, which must also count as a failed vote.
        assertFalse(vote("http://site-one.example/img/1001_250.jpg", 1));
    }

    @Test
    public void voteButtonsShowTheDirection() {
        ImageButton up = new ImageButton(app);
        ImageButton down = new ImageButton(app);
        VoteService vs = VoteService.getInstance();
        // A vote of 1 marks the up button, and -1 marks the down button.
        vs.updateVoteButtonsUi(1, up, down, app);
        assertEquals(Arrays.asList(R.drawable.thumb_up_voted, R.drawable.thumb_down), AppDriver.icons(up, down));
        vs.updateVoteButtonsUi(-1, up, down, app);
        assertEquals(Arrays.asList(R.drawable.thumb_up, R.drawable.thumb_down_voted), AppDriver.icons(up, down));
        // A vote of 0 leaves both icons as they were, so the down button stays marked from the
        // previous call.
        vs.updateVoteButtonsUi(0, up, down, app);
        assertEquals(Arrays.asList(R.drawable.thumb_up, R.drawable.thumb_down_voted), AppDriver.icons(up, down));
    }
}
