/*
 * Robolectric tests build an AssetListAdapter over hand-made RoflItems and create one view holder
 * per item inside a throwaway FrameLayout. Each holder is bound to its own position, and the tests
 * check the views text, the layout each app type picks and the vote button icons. Every test
 * starts from AppDriver.resetServices(), and tearDown clears the backend.votes property. The vote
 * test records votes through AsyncVoter and loads them into VoteService before any row is bound,
 * so binding can read them.
 */
package com.fenvitec.tpimageapplibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.AppDriver;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.async.AsyncVoter;
import com.fenvitec.tpimageapplibrary.async.VoteRequest;
import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.fenvitec.tpimageapplibrary.model.RoflItem.Filetype;
import com.fenvitec.tpimageapplibrary.service.VoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AssetListAdapterTest {
    /**
     * Robolectric's application context, used both for the adapter and for the parent layouts the
     * holders are created in.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by holders(), and bind() uses it, so bind() must only be called on holders returned
     * by the latest holders() call.
     */
    private AssetListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        AppDriver.resetServices();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.votes");
    }

    /**
     * The title, the blog URL and both image URLs embed the id, so each row is distinguishable. A
     * views value of -1 is the case the first test expects to be hidden.
     */
    private static RoflItem item(long id, int views, Filetype type) {
        return new RoflItem("t" + id, "https://blog.example/" + id, id, views, 100, type,
                "http://site-one.example/img/" + id + "_250.jpg", "s",
                "http://site-one.example/img/" + id + "_1280.jpg", 0);
    }

    /**
     * The adapter gets a null third argument. Only the number of items matters to the loop, which
     * asks for view type 0 once per item, so holders.get(i) later pairs with position i.
     */
    private List<AssetListAdapter.ViewHolder> holders(String appType, RoflItem... items) {
        adapter = new AssetListAdapter(Arrays.asList(items), app, null, appType);
        List<AssetListAdapter.ViewHolder> holders = new ArrayList<>();
        for (RoflItem ignored : items) {
            holders.add(adapter.onCreateViewHolder(new FrameLayout(app), 0));
        }
        return holders;
    }

    /** Binds item i to holder i and returns the rows. */
    private List<View> bind(List<AssetListAdapter.ViewHolder> holders) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < holders.size(); i++) {
            // Binding position i into holder i means row i shows item i, which the tests index by.
            adapter.onBindViewHolder(holders.get(i), i);
            rows.add(holders.get(i).itemView);
        }
        return rows;
    }

    /**
     * For image rows this view holds the formatted count; for article rows it holds the item URL.
     */
    private static TextView views(View row) {
        return (TextView) row.findViewById(R.id.views);
    }

    @Test
    public void viewsTextShowsKnownCountsAndHidesUnknown() {
        // A count of 954 is shown as "954 views", while -1 sets the view to GONE instead of
        // printing a number.
        List<View> rows = bind(holders("image", item(1, 954, Filetype.other), item(2, -1, Filetype.other)));
        assertEquals(View.VISIBLE, views(rows.get(0)).getVisibility());
        assertEquals("954 views", views(rows.get(0)).getText().toString());
        assertEquals(View.GONE, views(rows.get(1)).getVisibility());
    }

    @Test
    public void anAdapterWithoutItemsHasNoRows() {
        // A null item list must give zero rows rather than failing in getItemCount.
        assertEquals(0, new AssetListAdapter(null, app, null, "image").getItemCount());
    }

    @Test
    public void articleAndWallpaperRows() {
        View article = bind(holders("article", item(3, -1, Filetype.article))).get(0);
        // The data-binding layout tag shows that the article app type inflated the article layout.
        assertEquals("layout/list_asset_article_0", article.getTag());
        assertEquals(View.VISIBLE, views(article).getVisibility());
        assertEquals("https://blog.example/3", views(article).getText().toString());
        // This wallpaper row is never bound, so the hidden headline and bottom panel come from the
        // layout or holder creation alone.
        View wall = holders("wallpaper", item(4, 3, Filetype.other)).get(0).itemView;
        assertEquals(View.GONE, wall.findViewById(R.id.headline).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.bottomPanel).getVisibility());
    }

    @Test
    public void rowsShowTheUsersLoadedVotes() throws Exception {
        // Records an up vote for post 1001 and a down vote for 1002 as user 777 in app 4. Blocking
        // on get() makes each vote land before load() reads them back.
        for (long[] v : new long[][] {{1001, 1}, {1002, -1}}) {
            new AsyncVoter().execute(new VoteRequest(4, 777, v[0], (int) v[1], VoteService.KOALA_BACKEND)).get();
        }
        List<AssetListAdapter.ViewHolder> holders = holders("image", item(1001, 1, Filetype.other),
                item(1002, 1, Filetype.other), item(1003, 1, Filetype.other));
        // load() is asynchronous, so the test polls until VoteService holds items; binding earlier
        // would show every row unvoted.
        VoteService.getInstance().load(app, 777, "image");
        AppDriver.waitFor(() -> !VoteService.getInstance().getItems().isEmpty());
        List<View> rows = bind(holders);
        // 1001 shows the voted up icon, 1002 the voted down icon, and 1003, never voted on, shows
        // both plain icons.
        assertEquals(Arrays.asList(R.drawable.thumb_up_voted, R.drawable.thumb_down), icons(rows.get(0)));
        assertEquals(Arrays.asList(R.drawable.thumb_up, R.drawable.thumb_down_voted), icons(rows.get(1)));
        assertEquals(Arrays.asList(R.drawable.thumb_up, R.drawable.thumb_down), icons(rows.get(2)));
    }

    /**
     * Drawable ids in the fixed order up button, then down button, so the expected lists read as
     * [up, down].
     */
    private static List<Integer> icons(View row) {
        return AppDriver.icons(row.findViewById(R.id.happyButton), row.findViewById(R.id.sadButton));
    }
}
