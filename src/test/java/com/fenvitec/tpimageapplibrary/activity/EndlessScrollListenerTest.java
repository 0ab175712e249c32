/*
 * Tests when the endless-scroll listener starts a load, using a bare RecyclerView of fixed 100 px
 * rows. The listener's load start reaches the service, whose load-started callback counts it in
 * updates. Each scrollTo lays the list out by hand at a chosen first row, then feeds the listener
 * one downward scroll. The test raises the row count to show that new rows allow a further load,
 * and calls reset to show the same.
 */
package com.fenvitec.tpimageapplibrary.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvitec.tpimageapplibrary.AppDriver;
import com.fenvitec.tpimageapplibrary.service.RoflService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {
    /**
     * Item count the adapter reports. It grows from 20 to 24 mid-test, as if a page had arrived.
     */
    private int rows = 20;
    private int updates;
    private final Context app = RuntimeEnvironment.getApplication();
    private final RecyclerView list = new RecyclerView(app);
    private final LinearLayoutManager layout = new LinearLayoutManager(app);
    /**
     * Threshold 2: a load starts once at most 2 rows remain after the last visible row.
     */
    private final EndlessScrollListener listener = new EndlessScrollListener(2);

    /** Shows the list from row first on (rows are 100 px, the list 500 px: 5 visible) and scrolls. */
    private int scrollTo(int first) {
        // Measure and layout are run by hand because the list is not attached to a window. Offset
        // 0 puts row first at the top.
        layout.scrollToPositionWithOffset(first, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 500);
        // Checks that the layout really landed on that row before the listener reads it.
        assertEquals(first, layout.findFirstVisibleItemPosition());
        listener.onScrolled(list, 0, 10);
        return updates;
    }

    @Test
    public void loadsOnceWithinTheThresholdUntilMoreRowsOrAReset() throws Exception {
        // Resetting clears the service singleton, so getInstance below builds a fresh one for this
        // context.
        AppDriver.resetServices();
        RoflService.initContext(app);
        RoflService s = RoflService.getInstance();
        s.setAppId("com.fenvitec.rofl");
        s.setAppType("image");
        // The finished callback does nothing, so only load starts are counted.
        s.setOnLoadFinishedCallback(items -> { });
        s.setOnLoadStartedCallback(started -> updates++);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(app);
                row.setLayoutParams(new RecyclerView.LayoutParams(480, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        // 20 rows, 5 visible, threshold 2: loads once the first visible row is 13 or later
        assertEquals(0, scrollTo(0));
        assertEquals(0, scrollTo(12));
        // Example: 20 rows minus 5 visible minus first row 13 leaves 2 rows, which is within the
        // threshold. At row 12, 3 rows remain and nothing loads.
        assertEquals(1, scrollTo(13));
        // Still 1 at row 14: no second load starts while the row count stays the same.
        assertEquals(1, scrollTo(14));
        rows = 24;
        list.getAdapter().notifyDataSetChanged();
        // With 24 rows, first row 16 leaves 24 - 5 - 16 = 3 rows, which is beyond the threshold.
        assertEquals(1, scrollTo(16));
        assertEquals(2, scrollTo(17));
        // Scrolling again at the same count starts nothing new.
        assertEquals(2, scrollTo(17));
        listener.reset();
        // After reset, the same position loads again.
        assertEquals(3, scrollTo(17));
    }
}
