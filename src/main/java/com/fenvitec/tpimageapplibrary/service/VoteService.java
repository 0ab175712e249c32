/*
 * Keeps the current user's votes per post and sends new votes to the vote backend. It is a
 * process-wide singleton: load fetches all of the user's votes once through AsyncVoteDownloader
 * and stores them keyed by post id, then hands that map to the finish listener. votePositive and
 * voteNegative send a VoteRequest through AsyncVoter, using the user and app ids held on
 * MainActivity. updateVoteButtonsUi swaps the thumb icons to show a vote direction.
 */
package com.fenvitec.tpimageapplibrary.service;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.widget.ImageButton;

import com.fenvitec.tpimageapplibrary.Callback;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.activity.MainActivity;
import com.fenvitec.tpimageapplibrary.async.AsyncVoteDownloader;
import com.fenvitec.tpimageapplibrary.async.AsyncVoter;
import com.fenvitec.tpimageapplibrary.async.VoteRequest;
import com.fenvitec.tpimageapplibrary.model.VoteItem;

import java.util.HashMap;
import java.util.Map;

public class VoteService {

    public static final String KOALA_BACKEND = "https://vote-backend.example/";
    private static VoteService voteService;
    /**
     * Set before the download starts, so repeated load calls never refetch, even when the first
     * download fails.
     */
    private boolean loaded;
    /**
     * Post id to vote state; the string keys from the backend are parsed to Long.
     */
    private HashMap<Long, VoteItem> items = new HashMap<Long, VoteItem>();
    private Callback<HashMap<Long, VoteItem>> onVotesLoadFinishedCallback;

    private VoteService() {
    }

    public static VoteService getInstance() {
        if (voteService == null) {
            voteService = new VoteService();
        }
        return voteService;
    }

    public void load(Context appContext, long userId, String toImageAppType) {
        // we don't use votes in the wallpaper app
        if (toImageAppType.equals("wallpaper")) {
            return;
        }

        // there is no user, we don't need votes.
        if (userId == 0) {
            return;
        }
        if (!loaded) {
            loaded = true;
            loadVotesFromBackend(appContext, userId);
        }
    }

    private void loadVotesFromBackend(Context appContext, long userId) {

        AsyncVoteDownloader downloader = new AsyncVoteDownloader(appContext, new Callback<HashMap<String, VoteItem>>() {
            @Override
            public void call(HashMap<String, VoteItem> votes) {
                // If no listener is set when the download completes, the votes are not stored; the
                // listener is also skipped when the map is empty.
                if (votes != null && onVotesLoadFinishedCallback != null) {
                    initVotes(votes);
                    if (items != null && items.size() > 0) {
                        onVotesLoadFinishedCallback.call(items);
                    }
                }
            }
        });
        downloader.execute(VoteService.KOALA_BACKEND + "getallvotesforuser", String.valueOf(userId));
    }

    private void initVotes(HashMap<String, VoteItem> votes) {
        for (Map.Entry<String, VoteItem> entry : votes.entrySet()) {
            // Long.valueOf throws NumberFormatException on a non-numeric key.
            items.put(Long.valueOf(entry.getKey()), entry.getValue());
        }
    }

    public void votePositive(long postId) {
        vote(postId, 1);
    }


    public void voteNegative(long postId) {
        vote(postId, -1);
    }

    private void vote(long postId, int direction) {
        //if user is not set, we don't allow to vote.

        if (MainActivity.userId == 0) {
            return;
        }

        VoteRequest vote = new VoteRequest(MainActivity.numericAppId, MainActivity.userId, postId, direction, VoteService.KOALA_BACKEND);
        AsyncVoter t = new AsyncVoter();
        t.execute(vote);
        Log.d("X", vote.toString());
    }

    public void updateVoteButtonsUi(Integer voteDirection, ImageButton upVote, ImageButton downVote, Context context) {
        // A direction other than 1 or -1, such as 0, leaves both icons unchanged, and unboxing a
        // null direction throws.
        if (voteDirection == 1) {//upvoted
            upVote.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.thumb_up_voted, null));
            downVote.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.thumb_down, null));
        } else if (voteDirection == -1) {// downvoted
            upVote.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.thumb_up, null));
            downVote.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.thumb_down_voted, null));
        }
    }

    public HashMap<Long, VoteItem> getItems() {
        return items;
    }

    public void setOnVotesLoadFinishedCallback(Callback<HashMap<Long, VoteItem>> onVotesLoadFinishedCallback) {
        this.onVotesLoadFinishedCallback = onVotesLoadFinishedCallback;
    }

}
