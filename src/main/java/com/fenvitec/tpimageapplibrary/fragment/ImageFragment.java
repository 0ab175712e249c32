/*
 * Shows one image full screen with its own toolbar and a floating action menu, then recolours the
 * screen from the image's palette. newInstance packs the title, url and app type into the
 * arguments. onCreateView reads them, builds the views, picks a random loading indicator, sets up
 * the icon grid and button listeners, and starts the Picasso load. When the palette arrives, the
 * toolbar, status bar and action buttons take the image's vibrant or dominant colour.
 * onViewCreated hides the host's action bar, and onDestroyView shows it again and resets the
 * status bar.
 */
package com.fenvitec.tpimageapplibrary.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.florent37.picassopalette.PicassoPalette;
import com.squareup.picasso.Picasso;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.adapter.IconGridAdapter;
import com.fenvitec.tpimageapplibrary.event.setWallpaperEvent;
import com.fenvitec.tpimageapplibrary.util.ColorUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ImageFragment extends Fragment {

    /**
     * Set only by readBundle from the arguments; stays null if the fragment has none.
     */
    private String url;
    private String title;
    /**
     * Compared with "wallpaper" to choose the wallpaper variant of the action menu.
     */
    private String appType;

    /**
     * Package-private and referenced from the palette callback, which recolours these buttons
     * after the image loads.
     */
    FloatingActionsMenu fabMultipeActions;
    FloatingActionButton fabFacebook, fabShare, fabWallpaper;

    private FloatingActionButton fabIconGrid;
    private GridView iconGrid;
    private IconGridAdapter iconGridAdapter;
    private TextView iconGridText;

    private AVLoadingIndicatorView coreLoadingIndicator;

    /**
     * Mirrors whether the icon grid is shown. setFabIconGridVisibile keeps it in step, and the
     * icon grid button flips it.
     */
    private Boolean isIconGridVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must come first, because title, url and appType are read below and inside the listeners.
        readBundle(getArguments());
        View view = inflater.inflate(R.layout.fragment_image, container, false);

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.image_toolbar);
        // A title equal to the text "null" is replaced by the app name.
        if (title.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            toolbar.setTitle(title);
        }

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling, the same path the system back key
                // takes.
                getActivity().onBackPressed();
            }
        });

        // Kept final because the palette callback retints this same drawable later.
        final Drawable upArrow = ContextCompat.getDrawable(getContext(), R.drawable.md_nav_back);
        // Starts white so the arrow is visible before any palette colour exists.
        upArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);

        ImageView imageView = (ImageView) view.findViewById(R.id.ImageViewer);

        coreLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.core_image_loading_indicator);

        fabMultipeActions = (FloatingActionsMenu) view.findViewById(R.id.fab_multiple_actions);
        fabFacebook = (FloatingActionButton) view.findViewById(R.id.fab_facebook);
        fabShare = (FloatingActionButton) view.findViewById(R.id.fab_share);
        fabWallpaper = (FloatingActionButton) view.findViewById(R.id.fab_wallpaper);
        fabIconGrid = (FloatingActionButton) view.findViewById(R.id.fab_icongrid);
        iconGrid = (GridView) view.findViewById(R.id.icon_grid);
        iconGridText = (TextView) view.findViewById(R.id.icon_grid_text);

        setupIconGrid();

        // Ten indicator names; one is chosen at random each time the view is created. For example,
        // nextInt(10) returning 3 selects "BallBeatIndicator".
        String[] indicatorArray = {
                "BallScaleIndicator", "BallScaleMultipleIndicator", "BallPulseSyncIndicator", "BallBeatIndicator",
                "BallScaleRippleIndicator", "BallScaleRippleMultipleIndicator", "BallPulseIndicator",
                "BallGridPulseIndicator", "BallClipRotateIndicator", "BallClipRotatePulseIndicator"};

        Random rand = new Random();
        String indicatorName = indicatorArray[rand.nextInt(indicatorArray.length)];

        // The indicator is chosen by name, so each entry must match an indicator the library can
        // find.
        coreLoadingIndicator.setIndicator(indicatorName);
        coreLoadingIndicator.setVisibility(View.VISIBLE);
        coreLoadingIndicator.show();

        // Default colours shown until the palette arrives; the pressed shade comes from
        // ColorUtils.darker with factor 0.5.
        int roflOrange = getResources().getColor(R.color.rofl_orange);
        fabMultipeActions.setColorNormal(roflOrange);
        fabMultipeActions.setColorPressed(ColorUtils.darker(roflOrange, 0.5f));

        // Wallpaper mode hides the share and Facebook buttons and shows the icon grid button.
        // Other types keep whatever the layout sets.
        if (appType.equals("wallpaper")) {
            fabShare.setVisibility(View.GONE);
            fabFacebook.setVisibility(View.GONE);
            fabIconGrid.setVisibility(View.VISIBLE);

        }

        // The listeners read url and title only when clicked, not while being set up.
        setupFabOnClicks();

        // Picasso loads url into the image. PicassoPalette then extracts a palette from the same
        // bitmap, paints a colour behind the image and calls back with the palette.
        Picasso.with(getContext())
                .load(url)
                .into(imageView, PicassoPalette.with(url, imageView)
                        .use(4)
                        .intoBackground(imageView)
                        .intoCallBack(new PicassoPalette.CallBack() {
                            @Override
                            public void onPaletteLoaded(Palette palette) {
                                try {
                                    // Setting the status bar colour needs API 21, so older devices
                                    // keep the default colours for everything in this block.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        Palette.Swatch headerBackground = palette.getVibrantSwatch();
                                        Palette.Swatch textColor = palette.getDarkMutedSwatch();

                                        // An image may have no vibrant swatch; the dominant swatch
                                        // is then used instead.
                                        if (headerBackground == null) {
                                            headerBackground = palette.getDominantSwatch();
                                        }

                                        Window window = getActivity().getWindow();
                                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                        // The status bar gets a shade of the header colour, via
                                        // ColorUtils.darker with factor 0.9.
                                        window.setStatusBarColor(ColorUtils.darker(headerBackground.getRgb(), 0.9f));
                                        toolbar.setTitleTextColor(headerBackground.getBodyTextColor());
                                        toolbar.setBackgroundColor(headerBackground.getRgb());
                                        // MULTIPLY replaces the earlier white SRC_ATOP filter, and
                                        // setting the icon again makes the toolbar show the
                                        // retinted arrow.
                                        upArrow.setColorFilter(headerBackground.getBodyTextColor(), PorterDuff.Mode.MULTIPLY);
                                        toolbar.setNavigationIcon(upArrow);

                                        if (appType.equals("wallpaper")) {
                                            // Redraws the icon grid after the colour change; only
                                            // wallpaper mode shows the grid's button.
                                            if (iconGridAdapter!=null) {
                                                iconGridAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        // One RGB value drives every button. Each keeps it as its
                                        // normal colour, takes a shade darkened by factor 0.5 when
                                        // pressed, and uses it behind its title with the swatch's
                                        // body text colour.
                                        Integer colour = headerBackground.getRgb();

                                        fabMultipeActions.setColorNormal(colour);
                                        fabMultipeActions.setColorPressed(ColorUtils.darker(colour, 0.5f));

                                        fabIconGrid.setColorNormal(colour);
                                        fabIconGrid.setColorPressed(ColorUtils.darker(colour, 0.5f));

                                        fabFacebook.setColorNormal(colour);
                                        fabFacebook.setColorPressed(ColorUtils.darker(colour, 0.5f));
                                        fabFacebook.setTitleBackgroundColor(colour);
                                        fabFacebook.setTitleColor(headerBackground.getBodyTextColor());

                                        fabShare.setColorNormal(colour);
                                        fabShare.setColorPressed(ColorUtils.darker(colour, 0.5f));
                                        fabShare.setTitleBackgroundColor(colour);
                                        fabShare.setTitleColor(headerBackground.getBodyTextColor());

                                        fabWallpaper.setColorNormal(colour);
                                        fabWallpaper.setColorPressed(ColorUtils.darker(colour, 0.5f));
                                        fabWallpaper.setTitleBackgroundColor(colour);
                                        fabWallpaper.setTitleColor(headerBackground.getBodyTextColor());

                                    }
                                } catch (Exception e) {
                                    // Any exception during recolouring, such as a null swatch when
                                    // neither vibrant nor dominant exists, is printed and stops
                                    // the remaining steps. The image stays loaded.
                                    e.printStackTrace();
                                }
                            }
                        })
                );

        return view;
    }

    /**
     * Builds the grid from two parallel arrays: entry i of iconNames labels entry i of
     * iconResources, so both must keep the same length and order (15 each).
     */
    private void setupIconGrid() {

        // Slot 10 holds the app's own name, paired with the launcher icon in the same slot below.
        String[] iconNames = {
                "Google",
                "Github",
                "Instagram",
                "Facebook",
                "Flickr",
                "Pinterest",
                "Quora",
                "Twitter",
                "Vimeo",
                "Youtube",
                getString(R.string.app_name),
                "Layout",
                "SoundCloud",
                "Reddit",
                "Angry Birds"

        };

        int[] iconResources = {
                R.drawable.google,
                R.drawable.github,
                R.drawable.instagram,
                R.drawable.facebook,
                R.drawable.flickr,
                R.drawable.pinterest,
                R.drawable.quora,
                R.drawable.twitter,
                R.drawable.vimeo,
                R.drawable.youtube,
                R.mipmap.ic_launcher,
                R.drawable.layout_instagram,
                R.drawable.soundcloud,
                R.drawable.reddit,
                R.drawable.angry_birds
        };

        iconGridAdapter = new IconGridAdapter(getActivity(), iconNames, iconResources);
        iconGrid.setAdapter(iconGridAdapter);
    }

    /**
     * Shows or hides the grid and records the state, so the next click on the icon grid button
     * does the opposite. GONE also frees the grid's layout space.
     */
    private void setFabIconGridVisibile(Boolean isVisibile) {
        if (isVisibile) {
            iconGrid.setVisibility(View.VISIBLE);
        } else {
            iconGrid.setVisibility(View.GONE);
        }

        isIconGridVisible = isVisibile;
    }

    private void setupFabOnClicks() {
        fabWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands url and title to whatever subscribes on the default EventBus; this
                // fragment does not set the wallpaper itself.
                EventBus.getDefault().post(new setWallpaperEvent(url,title));
                // Collapses the menu so its buttons close once a choice is made.
                fabMultipeActions.collapse();
            }
        });

        fabIconGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFabIconGridVisibile(!isIconGridVisible);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an AppCompatActivity host with a support action bar; the fragment shows its own
        // toolbar instead.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar ab = activity.getSupportActionBar();
        if (ab.isShowing()) {
            ab.hide();
        }
    }


    /**
     * The keys must match readBundle exactly, including the lower-case "apptype", even though the
     * parameter order differs from the order values are stored.
     */
    public static ImageFragment newInstance(String title, String url, String appType) {

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("apptype",appType);

        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void readBundle(Bundle bundle) {
        // With no arguments, all three fields keep null.
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            appType = bundle.getString("apptype");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // restore the default status bar colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Resets the status bar to the darker app colour, which the palette callback may have
            // replaced, on the same API levels where it could change.
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.rofl_orange_darker));
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar ab = activity.getSupportActionBar();
        // Shows the action bar again, undoing onViewCreated, because the host activity outlives
        // this fragment.
        ab.show();
    }
}
