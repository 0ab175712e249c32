package com.fenvitec.tpimageapplibrary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.fenvitec.tpimageapplibrary.BuildConfig;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.event.onUpdateRecycleViewEvent;
import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.fenvitec.tpimageapplibrary.model.VoteItem;
import com.fenvitec.tpimageapplibrary.service.VoteService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.ocpsoft.prettytime.PrettyTime;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Binds a list of RoflItem to RecyclerView rows showing the title, relative age, view count or
 * article URL, vote thumbs and an image. appType picks the row layout, and "wallpaper" also
 * selects a cache-first thumbnail load and a trimmed row. Vote state arrives later: every
 * ViewHolder constructor registers a VoteService callback that stores the map in voteItems and
 * posts onUpdateRecycleViewEvent on EventBus, and rows bound after that show voted thumbs. Taps go
 * to the ClickListener given to setOnItemClickListener, with the item id read from the headline's
 * tag.
 */
public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.ViewHolder> {
    /**
     * Static, so every adapter instance shares this Calendar; onBindViewHolder overwrites it on
     * each bind.
     */
    private static final Calendar tstamp = Calendar.getInstance();
    private static final PrettyTime prettyTime = new PrettyTime();
    private ClickListener clickListener;
    private final Drawable thumbUpVoted;
    private final Drawable thumbDownVoted;
    private final Drawable thumbDown;
    private final Drawable thumbUp;
    private final FragmentManager fragmentManager;
    private PhotoViewAttacher mAttacher;
    private List<RoflItem> roflItems;
    private String appType;
    /**
     * Maps item id to the user's vote; stays null until the VoteService callback fills it, and
     * rows then draw only the plain thumbs.
     */
    private HashMap<Long, VoteItem> voteItems;
    /**
     * Raised by setAdLoaded and zeroed by resetAdsLoaded.
     */
    private Integer loadedAds = 0;
    private Context mContext;


    public AssetListAdapter(List<RoflItem> roflItems, Context mContext, FragmentManager fm, String appType) {
        this.roflItems = roflItems;
        this.appType = appType;
        this.mContext = mContext;
        this.fragmentManager = fm;

        // The drawables are loaded before the null check, so they are set even when no list is
        // given.
        thumbUpVoted = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.thumb_up_voted, null);
        thumbDownVoted = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.thumb_down_voted, null);
        thumbDown = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.thumb_down, null);
        thumbUp = ResourcesCompat.getDrawable(this.mContext.getResources(), R.drawable.thumb_up, null);

        if (roflItems == null) {
            return;
        }
        // Stable ids are switched on only for a non-null list; they come from RoflItem.getId
        // through getItemId.
        setHasStableIds(true);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // A substring test, so any appType containing "article" gets the article layout.
        if (appType.contains("article")) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_asset_article, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_asset, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.headline.setText(roflItems.get(position).getTitle());
        // The id stored here is what every click handler in ViewHolder casts back to long.
        holder.headline.setTag(roflItems.get(position).getId());

        // The stored timestamp is in seconds: it passes through the Calendar unchanged and is
        // multiplied by 1000, so 60 becomes 60000 ms before PrettyTime renders it relative to now.
        tstamp.setTimeInMillis(roflItems.get(position).getTimestamp());
        Date date = new Date();
        date.setTime(tstamp.getTimeInMillis() * 1000);
        holder.timestamp.setText(prettyTime.format(date));

        holder.views.setText(String.valueOf(roflItems.get(position).getViews()) + " " + mContext.getString(R.string.views));
        // A view count of -1 hides the count entirely.
        if (roflItems.get(position).getViews() == -1) {
            holder.views.setVisibility(View.GONE);
        } else {
            holder.views.setVisibility(View.VISIBLE);
        }

        // Articles always show the views field, reused to hold the URL, even when the count is -1.
        if (roflItems.get(position).getFiletype().equals(RoflItem.Filetype.article)) {
            holder.views.setVisibility(View.VISIBLE);
            holder.views.setText(roflItems.get(position).getUrl());
        }

        // Holders are recycled, so both thumbs are reset first; otherwise a row could keep the
        // voted icon of the item it showed before.
        holder.voteHappy.setImageDrawable(thumbUp);
        holder.voteSad.setImageDrawable(thumbDown);

        if (voteItems == null || voteItems.get(roflItems.get(position).getId()) == null) {
        } else {
            // A vote is marked by the string "1" in positive or negative; both can be set at once.
            if (voteItems.get(roflItems.get(position).getId()).getPositive().equals("1")) {
                holder.voteHappy.setImageDrawable(thumbUpVoted);
            }
            if (voteItems.get(roflItems.get(position).getId()).getNegative().equals("1")) {
                holder.voteSad.setImageDrawable(thumbDownVoted);
            }
        }

        // GIFs load the full-size URL through Ion; every other type goes through Picasso.
        if (roflItems.get(position).getFiletype() == RoflItem.Filetype.gif) {
            Ion.with(mContext)
                    .load(roflItems.get(position).getFullsize())
                    .intoImageView(holder.image);

        } else {
            if (BuildConfig.DEBUG_MODE) {
                Picasso.with(mContext).setLoggingEnabled(true);
            }

            // Exact match, unlike the substring test in ViewHolder: the thumbnail is tried from
            // the disk cache only (OFFLINE), and onError retries it with the default network
            // policy.
            if (appType.equals("wallpaper")) {
                Picasso.with(mContext)
                        .load(roflItems.get(position).getThumb())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .fit()
                        .centerCrop()
                        .into(holder.image, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.d("Picasso", "Get from disk");
                            }

                            @Override
                            public void onError() {
                                Log.d("Picasso", "Get from network");
                                Picasso.with(mContext)
                                        .load(roflItems.get(position).getThumb())
                                        .fit()
                                        .centerCrop()
                                        .into(holder.image);
                            }
                        });

            } else {
                // All other non-GIF items load the full-size image without fit or crop.
                Picasso.with(mContext)
                        .load(roflItems.get(position).getFullsize())
                        .into(holder.image);

            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position passes through getPositionAndAccountForLoadedAds, which returns it
        // unchanged, so the id is that of roflItems at the same index.
        return roflItems.get(getPositionAndAccountForLoadedAds(position)).getId();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind runs.
        return roflItems == null ? 0 : (roflItems.size());
    }

    public void resetAdsLoaded() {
        loadedAds = 0;
    }

    public void setAdLoaded() {
        loadedAds++;

    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the position it was given; loadedAds is not consulted.
     */
    public Integer getPositionAndAccountForLoadedAds(Integer inputPosition) {
        return inputPosition;
    }

    /**
     * Each method receives the item id taken from the row's headline tag.
     */
    public interface ClickListener {
        void onItemClick(long objectId, View v);

        void onItemLongClick(long objectId, View v);

        void happyButtonOnClick(long objectId, ImageButton voteHappy, ImageButton voteSad);

        void sadButtonOnClick(long objectId, ImageButton voteHappy, ImageButton voteSad);

        void moreButtonOnClick(long objectId, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView headline;
        private TextView timestamp;
        private TextView views;
        private ImageView image;
        private ImageButton voteHappy;
        private ImageButton voteSad;
        private ImageButton moreButton;
        private ProgressBar progressBar;
        private RelativeLayout bottomPanel;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row and its image both report onItemClick; a tap on the image goes to the
            // image's own listener, which passes the image view as v.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            headline = (TextView) itemView.findViewById(R.id.headline);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            views = (TextView) itemView.findViewById(R.id.views);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            voteHappy = (ImageButton) itemView.findViewById(R.id.happyButton);
            voteSad = (ImageButton) itemView.findViewById(R.id.sadButton);
            moreButton = (ImageButton) itemView.findViewById(R.id.moreButton);
            progressBar = (ProgressBar) itemView.findViewById(R.id.imageViewProgress);
            bottomPanel = (RelativeLayout) itemView.findViewById(R.id.bottomPanel);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must be called before the first tap, because every
                    // handler calls clickListener directly.
                    clickListener.onItemClick((long) headline.getTag(), v);
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  clickListener.moreButtonOnClick((long) headline.getTag(), v);
                                              }
                                          }
            );

            voteHappy.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 clickListener.happyButtonOnClick((long) headline.getTag(), voteHappy, voteSad);
                                             }
                                         }
            );

            voteSad.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               clickListener.sadButtonOnClick((long) headline.getTag(), voteHappy, voteSad);
                                           }
                                       }
            );

            // Every holder created registers this callback; the result is stored adapter-wide and
            // the event asks subscribers to redraw the list.
            VoteService.getInstance().setOnVotesLoadFinishedCallback(new com.fenvitec.tpimageapplibrary.Callback<HashMap<Long, VoteItem>>() {
                @Override
                public void call(HashMap<Long, VoteItem> result) {
                    voteItems = result;
                    EventBus.getDefault().post(new onUpdateRecycleViewEvent());
                }
            });

            // Wallpaper rows show only the image: headline, bottom panel and progress bar are
            // hidden and the height is fixed at 350 pixels.
            if (appType.contains("wallpaper")) {
                headline.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.getLayoutParams().height = 350;
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick((long) headline.getTag(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick((long) headline.getTag(), v);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
