/*
 * Watches a RecyclerView's scrolling and asks RoflService to fetch more items as the list nears
 * its end. The loading flag blocks repeat requests until the adapter's item count grows past
 * previousTotal, which records the count seen at the last growth. reset() clears both, so a
 * refreshed list can trigger a fetch on its next scroll.
 */
package com.fenvitec.tpimageapplibrary.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenvitec.tpimageapplibrary.service.RoflService;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;


    public EndlessScrollListener(int visibleThreshold) {

        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        visibleItemCount = view.getChildCount();
        totalItemCount = view.getLayoutManager().getItemCount();
        // The layout manager must be a LinearLayoutManager or a subclass, or this cast throws.
        firstVisibleItem = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();

        // A higher item count means the last update has arrived, so requests are allowed again.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // With threshold 5, 20 items, 4 visible and the first visible at 11, 20 - 4 = 16 <= 11 +
        // 5, so a fetch starts.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached

            RoflService.getInstance().update();

            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }



    public void reset() {
        loading = false;
        previousTotal = 0;
    }
}
