/*
 * Runs the main feed screen of the image app. RoflService loads posts page by page into a
 * RecyclerView, which is wrapped in a native-ad adapter when an ad unit id is configured. EventBus
 * events drive the list updates, the new-post notices and wallpaper requests. onCreate runs its
 * setup steps in a fixed order and then asks the service for the first page. The service's
 * load-started and load-finished callbacks drive the loading indicator and the swipe-refresh
 * spinner, and append into the shared roflItems list and roflItemsMap. Facebook login signs in to
 * Firebase, swaps the side menu layout and sets the static userId that gates voting. Items can be
 * shared through a shortened Firebase dynamic link or written to a temporary JPEG for a "Set As"
 * chooser.
 */
package com.fenvitec.tpimageapplibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.adapter.AssetListAdapter;
import com.fenvitec.tpimageapplibrary.event.newPostsAvailableEvent;
import com.fenvitec.tpimageapplibrary.event.onUpdateRecycleViewEvent;
import com.fenvitec.tpimageapplibrary.event.setWallpaperEvent;
import com.fenvitec.tpimageapplibrary.fragment.ImageFragment;
import com.fenvitec.tpimageapplibrary.model.RoflItem;
import com.fenvitec.tpimageapplibrary.model.VoteItem;
import com.fenvitec.tpimageapplibrary.service.RoflService;
import com.fenvitec.tpimageapplibrary.service.VoteService;
import com.fenvitec.tpimageapplibrary.util.DebugConfig;
import com.fenvitec.tpimageapplibrary.util.FragmentUtils;
import com.fenvitec.tpimageapplibrary.widgets.CircularImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity implements MoPubNativeAdLoadedListener so that the ad adapter created in
 * setupBinding can report each ad placement back through onAdLoaded and onAdRemoved.
 */
public class MainActivity extends AppCompatActivity implements MoPubNativeAdLoadedListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Integer loadedAds = 0;
    /**
     * Static handles to the activity are assigned in onCreate, so they always point at the most
     * recently created instance rather than at one fixed screen.
     */
    public static AppCompatActivity activity;
    public static MainActivity mainActivity;
    private ProfileTracker profileTracker;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private CallbackManager mCallbackManager;
    private MaterialMenuDrawable materialMenu;
    /**
     * appId is the package name, sent to RoflService. numericAppId is parsed from the app_id
     * string resource, and Long.valueOf throws if that resource is not a plain number.
     */
    public static String appId;
    public static long numericAppId;
    private FirebaseAnalytics mFirebaseAnalytics;
    private List<VoteItem> voteItems;


    private RecyclerView assetRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private AssetListAdapter assetsAdapter;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Maps an item id to its item, so the adapter click callbacks, which only receive an id, can
     * find the title and URLs. An id that was never loaded yields null here.
     */
    Map<Long, RoflItem> roflItemsMap = new HashMap<>();
    /**
     * This is the same list instance handed to AssetListAdapter. Rows appear only by appending
     * here and then notifying the adapter, so it must only be changed on the UI thread together
     * with a matching notify call.
     */
    private List<RoflItem> roflItems = new ArrayList<>();


    protected static final String TAG = MainActivity.class.getName();
    private String appType;
    /**
     * 0 means no Facebook user is signed in. The vote handlers refuse to act while it is 0, and
     * setupFacebookUser replaces it with the numeric profile id.
     */
    public static long userId;
    public static SlidingMenu menu;
    /**
     * Twenty scheduled threads run the LongrunningProgressbar watcher and the delayed hide task
     * posted after each finished load. Neither touches views directly; both hop back with
     * runOnUiThread.
     */
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(20);
    /**
     * This is volatile because it is assigned on the callback thread and cleared to null from an
     * executor thread at the end of LongrunningProgressbar.run, so each side must see the other's
     * write.
     */
    private volatile LongrunningProgressbar longrunningProgressbar;
    private MoPubView moPubView;
    private AVLoadingIndicatorView core_loading_indicator;

    private int oldConfigInt;
    /**
     * This is true from the start of a refresh until the hide task or the watcher clears it. While
     * it is true, a pull-to-refresh gesture is ignored.
     */
    private boolean swiperefreshing;
    /**
     * Picasso keeps only a weak reference to a Target, so the wallpaper target is held in a field
     * to keep its callbacks alive until the image arrives.
     */
    private Target picassoTarget;
    private LoginManager mFacebookLoginManager;
    /**
     * This request code tags the "Set As" chooser started from setImageWallpaper, so that
     * onActivityResult can recognise its return and remove the temporary JPEG.
     */
    private int SET_WALLPAPER_INTENT = 222;
    private int RESULT_SET_WALLPAPER = 3321;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply font attributes to every view inflated
        // through this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is published before any setup step runs, so code reached during
        // setup through MainActivity.mainActivity already sees this instance.
        MainActivity.mainActivity = this;
        // appType is read first because setupBinding chooses its layout manager from it and
        // initFirstDataRequest sends it to the service.
        appType = getResources().getString(R.string.app_type);
        Log.d(TAG, "IsDebug: " + DebugConfig.isDebug());
        Log.d(TAG, "AppType: " + appType);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_rofl);


        // Lets the content draw behind the status and navigation bars; the layout is responsible
        // for any insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // RoflService receives its context before any of the getInstance calls made by the setup
        // steps below.
        RoflService.initContext(this);
        activity = this;
        appId = this.getPackageName();
        numericAppId = Long.valueOf(getResources().getString(R.string.app_id));
        // userId resets to 0 on every creation. onStart calls setupFacebookUser right after, which
        // sets it again when a Facebook profile is still present.
        userId = 0;

        // The order matters. setupBinding creates the adapter, scroll listener and load callbacks
        // used by the swipe refresh and by the first request. setupToolbar creates materialMenu
        // before the sliding-menu listeners can use it. setupFacebook creates the callback manager
        // and mAuth needed by onActivityResult and onStop.
        setupCache();
        setupFonts();
        setupBinding(this);
        setupSwipeRefresh();
        setupToolbar();
        setupSlidningMenu();
        setupFacebook();
        setupDynamicLinkReciever();

        // The first page is requested last, so the load-started and load-finished callbacks
        // registered in setupBinding are already in place when results arrive.
        initFirstDataRequest(this, userId);

    }

    /**
     * Asks Firebase Dynamic Links whether the launching intent carried a link. A null result means
     * there was no link, and a failure is only logged.
     */
    private void setupDynamicLinkReciever(){
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            pendingDynamicLinkData.getLink();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * Sets the default font asset path and the attribute id that layouts can use to give a single
     * view its own font.
     */
    private void setupFonts() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }


    /**
     * This is posted by the load-finished callback after rows are appended. ThreadMode.MAIN makes
     * hiding the indicator run on the UI thread whatever thread posted it. The adapter check
     * stands in for setupBinding having run, which is also where core_loading_indicator is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) ///When the list has been updated, hide the loading indicator
    public void onUpdateRecycleViewEvent(onUpdateRecycleViewEvent dataUpdated) {
        Log.d(TAG, "onUpdateRecycleViewEvent");
        if(assetsAdapter != null){
            core_loading_indicator.hide();
        }
    }

    /**
     * The snackbar is indefinite, so it stays until dismissed. Its SHOW action calls refreshPosts
     * directly, without the swiperefreshing check that the pull gesture uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) ///When a new post is availabel.. show the indicator letting users refresh
    public void newPostsAvailableEvent(newPostsAvailableEvent dataUpdated) {
        Snackbar mSnackBar= Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "New posts available.", Snackbar.LENGTH_INDEFINITE);
        mSnackBar.setAction("SHOW", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPosts();
            }
        });
        mSnackBar.show();
    }

    /**
     * Records the title and image URL as a "set_wallpaper" analytics event, then starts the
     * download and hand-off in setImageWallpaper. The wallpaper menu entry posts this event on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) ///Set the image as wallpaper
    public void setWallpaperEvent(setWallpaperEvent wallpaperEvent) {
        Log.d(TAG, "setWallpaperEvent: "+ wallpaperEvent.getUrl());
        Bundle bundle = new Bundle();
        bundle.putString("image_name", wallpaperEvent.getTitle());
        bundle.putString("full_text", wallpaperEvent.getUrl());
        mFirebaseAnalytics.logEvent("set_wallpaper", bundle);
        setImageWallpaper(wallpaperEvent.getUrl());
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration is paired with the unregister in onStop, so list, new-post and
        // wallpaper events reach this activity only while it is started.
        EventBus.getDefault().register(this);
        // Rebuilds the side menu from whatever Facebook profile is still cached, so a returning
        // signed-in user gets the full menu and a non-zero userId without logging in again.
        setupFacebookUser(Profile.getCurrentProfile());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this unregister, EventBus would keep delivering events to a stopped activity and
        // keep a reference to it.
        EventBus.getDefault().unregister(this);
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground asks the service whether newer posts exist. The shown code
        // reacts to that through newPostsAvailableEvent.
        RoflService.getInstance().checkForNewPosts();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        oldConfigInt = this.getChangingConfigurations();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook callback manager first. The login button and
        // the share dialog both registered with it, and their callbacks fire only from here.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Only the wallpaper chooser's request code gets the cleanup below. Both RESULT_OK and
        // RESULT_CANCELED show the confirmation and delete the file; any other result code leaves
        // the file in place.
        if (requestCode == SET_WALLPAPER_INTENT) {
            Log.d(TAG,"resultCode: "+resultCode);
            if(resultCode == RESULT_CANCELED || resultCode == RESULT_OK){
                Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "Wallpaper has been set.", Snackbar.LENGTH_LONG).show();
                try{
                    //Delete our image again.
                    File file = wallpaperDir();
                    File[] list = file.listFiles();
                    if( list.length > 0 ) for( File temp : list ) {
                        if(temp.getAbsolutePath().contains("tmpwallpaper")){
                            System.out.println( "File found: " + temp.getAbsolutePath() );
                            temp.delete();
                        }
                    }
                }catch(Exception e){e.printStackTrace();}
            }
        }
    }


    /**
     * App id and type are set before the page counter is reset and update is called, so the first
     * page is requested for this app. The items come back through the load callbacks, not as a
     * return value.
     */
    private void initFirstDataRequest(Context context, long userId) {
        RoflService.getInstance().setAppId(appId);
        RoflService.getInstance().setAppType(appType);
        RoflService.getInstance().resetPageCount();
        RoflService.getInstance().update();
    }




    private void setupFacebook() {
        // The callback manager must exist before any activity result arrives, because
        // onActivityResult forwards to it unconditionally.
        mCallbackManager = CallbackManager.Factory.create();
        LoginButton loginButton = (LoginButton) findViewById(R.id.authButton);
        loginButton.setReadPermissions("email", "public_profile");
        // After a successful login, the menu is rebuilt from the new profile right away, and the
        // Facebook token is exchanged for a Firebase sign-in. Cancel and error do nothing, so the
        // guest menu stays.
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                setupFacebookUser(Profile.getCurrentProfile());
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        // mAuth is assigned here and is later read by onStop, by the Facebook share menu entry and
        // by fbLogout, so those paths need setupFacebook to have run.
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * The menu is attached at window level and starts with the guest layout. Sliding stays
     * disabled while it is closed, so horizontal swipes reach the list and only the toolbar button
     * opens it. The open listener enables dragging so the user can swipe it shut and turns the
     * icon into an arrow; the close listener reverses both.
     */
    private void setupSlidningMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setFadeDegree(0.95f);
        menu.setFadeEnabled(true);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.attachToActivity(MainActivity.this, SlidingMenu.SLIDING_WINDOW);
        menu.setMenu(R.layout.menu_guest);
        menu.setSlidingEnabled(false);
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                materialMenu.animateIconState(MaterialMenuDrawable.IconState.ARROW);
                menu.setSlidingEnabled(true);
            }
        });

        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                materialMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
                menu.setSlidingEnabled(false);
            }
        });
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setClickable(true);
        // Tapping anywhere on the toolbar, except the navigation button, scrolls the feed back to
        // the first item.
        toolbar.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                scrollToTop();
            }
        });
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        // The navigation button toggles the side menu with animation. Its icon is the
        // MaterialMenuDrawable below, which the menu's open and close listeners animate between
        // burger and arrow.
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                menu.toggle(true);
            }
        });
        materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        toolbar.setNavigationIcon(materialMenu);
    }

    /**
     * The list is looked up by id at call time, so a call before the layout is set simply does
     * nothing.
     */
    private void scrollToTop() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recylerview);
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // A pull gesture while swiperefreshing is true is ignored, so one refresh cannot be
        // started on top of another. The flag is cleared by the hide task or by
        // LongrunningProgressbar.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!swiperefreshing) {
                    refreshPosts();
                }
            }
        });
        // On API 19 and up, the spinner's start and end offsets are set to 0 and 100 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, 100);
        }
    }

    /**
     * Swipe is disabled and the flag is set before anything else, so no second refresh can start
     * mid-way. The scroll listener is reset so paging starts over. The removal is notified using
     * the size read before the list is cleared; with 30 rows that is a removal of positions 0 to
     * 29. roflItemsMap is kept, and reloaded ids simply overwrite their entries.
     */
    private void refreshPosts() {
        mSwipeRefreshLayout.setEnabled(false);
        swiperefreshing = true;
        endlessScrollListener.reset();
        assetsAdapter.notifyItemRangeRemoved(0,roflItems.size());
        roflItems.clear();
        RoflService.getInstance().resetPageCount();
        RoflService.getInstance().update();
    }

    private void showCoreLoader() {
        // One of ten indicator style names is picked at random on each load. For example,
        // nextInt(10) returning 3 selects "BallBeatIndicator".
        String[] indicators = {"BallScaleIndicator", "BallScaleMultipleIndicator", "BallPulseSyncIndicator", "BallBeatIndicator", "BallScaleRippleIndicator", "BallScaleRippleMultipleIndicator", "BallPulseIndicator", "BallGridPulseIndicator", "BallClipRotateIndicator", "BallClipRotatePulseIndicator"};
        core_loading_indicator.setIndicator(indicators[new Random().nextInt(indicators.length)]);
        // The view is made visible before show is called, since onUpdateRecycleViewEvent only
        // calls hide.
        core_loading_indicator.setVisibility(View.VISIBLE);
        core_loading_indicator.show();
    }


    /**
     * Builds the feed list, its adapter, the optional ad wrapper, the item click handlers and the
     * two RoflService load callbacks. It needs appType set and must run before refreshPosts or the
     * first data request.
     */
    private void setupBinding(final MainActivity activity) {
        core_loading_indicator = (AVLoadingIndicatorView) findViewById(R.id.core_loading_indicator);

        assetRecyclerView = (RecyclerView) findViewById(R.id.recylerview);


        assetRecyclerView.setHasFixedSize(true);
        // A zero change duration stops rows from cross-fading when the adapter reports item
        // changes, such as after an ad loads.
        assetRecyclerView.getItemAnimator().setChangeDuration(0);

        // This is a substring match, so any app type that contains "wallpaper" gets a one-column
        // grid with a 20-view cache and drawing cache. Every other type gets a plain vertical
        // list.
        if(appType.contains("wallpaper")){
            assetRecyclerView.setItemViewCacheSize(20);
            assetRecyclerView.setDrawingCacheEnabled(true);
            assetRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            gridLayoutManager = new GridLayoutManager(getApplicationContext(),1);
            assetRecyclerView.setLayoutManager(gridLayoutManager);

        }else{
            LinearLayoutManager adapterLayout = new LinearLayoutManager(getApplicationContext());
            assetRecyclerView.setLayoutManager(adapterLayout);

        }

        // The scroll listener is sized with the service's page size, and refreshPosts calls its
        // reset method.
        endlessScrollListener = new EndlessScrollListener(RoflService.getInstance().getPageSize());
        assetRecyclerView.addOnScrollListener(endlessScrollListener);

        // The adapter receives the same roflItems list that the load-finished callback appends to,
        // along with the app type and fragment manager.
        assetsAdapter = new AssetListAdapter(roflItems, getApplicationContext(), getSupportFragmentManager(), appType);

        assetRecyclerView.setAdapter(assetsAdapter);

        // The ad wrapper is set up only when the native ad unit id resource is non-empty.
        // Otherwise the RecyclerView keeps showing assetsAdapter directly.
        if(!getString(R.string.native_ad_id).equals("")){
            //registering as ad listener
            MoPubRecyclerAdapter mMoPubRecyclerAdapter = new MoPubRecyclerAdapter(activity, assetsAdapter);


            // Both the MoPub static renderer and the Facebook renderer bind into the same ad row
            // layout with the same view ids.
            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.list_ad_layout)
                    .titleId(R.id.ad_headline)
                    .textId(R.id.ad_text)
                    .privacyInformationIconImageId(R.id.ad_privacy)
                    .mainImageId(R.id.ad_image)
                    .build();

            FacebookAdRenderer adRenderer = new FacebookAdRenderer(
                    new ViewBinder.Builder(R.layout.list_ad_layout)
                            .titleId(R.id.ad_headline)
                            .textId(R.id.ad_text)
                            .mainImageId(R.id.ad_image)
                            .privacyInformationIconImageId(R.id.ad_privacy)
                            .build()
            );

            mMoPubRecyclerAdapter.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));
            mMoPubRecyclerAdapter.registerAdRenderer(adRenderer);

            // Ad requests carry the keywords from the ad_keywords string resource.
            RequestParameters p = new RequestParameters.Builder()
                    .keywords(getString(R.string.ad_keywords))
                    .build();

            mMoPubRecyclerAdapter.loadAds(getString(R.string.native_ad_id),p);
            // Registering this activity routes each placed ad to onAdLoaded, which refreshes the
            // inner adapter.
            mMoPubRecyclerAdapter.setAdLoadedListener(this);

            assetRecyclerView.setAdapter(mMoPubRecyclerAdapter);


        }

        // Each callback receives an item id and looks it up in roflItemsMap. An id that was never
        // loaded gives null and would fail on the first getter.
        AssetListAdapter.ClickListener assetAdapterClickListener = new AssetListAdapter.ClickListener() {
            @Override
            public void onItemClick(long id, View v) {
                RoflItem item = roflItemsMap.get(id);

                Bundle bundle = new Bundle();
                // A tap logs a SELECT_CONTENT analytics event with the item id and title, then
                // opens ImageFragment with the title, full-size URL and app type.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(id));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getTitle());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                FragmentUtils.showFragment("TpFragment", ImageFragment.newInstance(item.getTitle(), item.getFullsize(), appType), false, getSupportFragmentManager(), R.anim.fade_in, R.anim.scale_and_fade_out, getApplicationContext());
            }

            @Override
            public void onItemLongClick(long id, View v) {

            }

            @Override
            public void moreButtonOnClick(final long id, View v) {
                // The overflow button inflates the dropdown menu anchored to the tapped view.
                final PopupMenu popup = new PopupMenu(activity, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.dropdownmenu, popup.getMenu());
                // The item is resolved once, before the popup is shown, so whichever entry is
                // picked acts on the post whose button was pressed.
                final RoflItem roflItem = roflItemsMap.get(id);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.facebookshare) {
                            // Facebook sharing requires a Firebase user, which exists only after
                            // the Facebook token exchange succeeds. Without one, a login notice is
                            // shown instead.
                            if(mAuth.getCurrentUser() == null) {
                                mFirebaseAnalytics.logEvent("facebook_login_roadblock", null);
                                Snackbar mSnackBar= Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "Please login to Facebook first", Snackbar.LENGTH_LONG);
                                mSnackBar.show();
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putString("image_name", roflItem.getTitle());
                                bundle.putString("full_text", roflItem.getShareurl());
                                mFirebaseAnalytics.logEvent("share_image_facebook", bundle);
                                shareItemViaDynamicLink(roflItem.getShareurl(),roflItem.getTitle(),roflItem.getFullsize(),"facebook");
                            }
                        } else if (item.getItemId() == R.id.menushare) {
                            Bundle bundle = new Bundle();
                            bundle.putString("image_name", roflItem.getTitle());
                            bundle.putString("full_text", roflItem.getShareurl());
                            mFirebaseAnalytics.logEvent("share_image", bundle);
                            shareItemViaDynamicLink(roflItem.getShareurl(),roflItem.getTitle(),roflItem.getFullsize(),"share");
                        }else if (item.getItemId() == R.id.wallpaper) {
                            // Posting the event instead of calling setImageWallpaper directly
                            // means the analytics logging in setWallpaperEvent runs for this path
                            // too.
                            EventBus.getDefault().post(new setWallpaperEvent(roflItem.getFullsize(), roflItem.getTitle()));
                        }
                        // Returning true marks the click as handled for every entry, including ids
                        // that match no branch.
                        return true;
                    }
                });
                popup.show();
            }

            @Override
            public void happyButtonOnClick(long id, ImageButton happy, ImageButton sad) {
                //this is the happy button... users need to be logged on.
                if (userId == 0) {
                    showMustLoginMessage();
                    return;
                }
                //Log vote
                Bundle bundle = new Bundle();
                bundle.putString("image_id", Long.toString(roflItemsMap.get(id).getId()));
                mFirebaseAnalytics.logEvent("vote_positive", bundle);


                // The vote is sent with the item's own id, and the buttons are updated with 1 for
                // a positive vote; the sad handler passes -1.
                VoteService.getInstance().votePositive(roflItemsMap.get(id).getId());
                VoteService.getInstance().updateVoteButtonsUi(1, happy, sad, getApplicationContext());
            }

            @Override
            public void sadButtonOnClick(long id, ImageButton happy, ImageButton sad) {
                //this is the sad button... users need to be logged on.
                if (userId == 0) {
                    showMustLoginMessage();
                    return;
                }
                //Log vote
                Bundle bundle = new Bundle();
                bundle.putString("image_id", Long.toString(roflItemsMap.get(id).getId()));
                mFirebaseAnalytics.logEvent("vote_negative", bundle);

                VoteService.getInstance().voteNegative(roflItemsMap.get(id).getId());
                VoteService.getInstance().updateVoteButtonsUi(-1, happy, sad, getApplicationContext());

            }

        };

        assetsAdapter.setOnItemClickListener(assetAdapterClickListener);

        // Runs when a page has loaded. It schedules the hide task, appends each item to the map
        // and the list, notifies the adapter, and posts onUpdateRecycleViewEvent so the loader is
        // hidden on the main thread.
        RoflService.getInstance().setOnLoadFinishedCallback(new com.fenvitec.tpimageapplibrary.Callback<List<RoflItem>>() {
            @Override
            public void call(List<RoflItem> roflItemList) {
                Log.d(TAG, "setOnLoadFinishedCallback");
                // After 2 seconds, this task hops to the UI thread to tell any running
                // LongrunningProgressbar to skip its own reset, clear the refresh flag, stop the
                // spinner and re-enable swipe. If the watcher already ended and nulled the field,
                // the null check skips exit.
                Runnable mHideLongrunningThread = new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (longrunningProgressbar != null)
                                    longrunningProgressbar.exit();
                                swiperefreshing = false;
                                mSwipeRefreshLayout.setRefreshing(false);
                                mSwipeRefreshLayout.setEnabled(true);
                            }
                        });
                    }
                };
                executor.schedule(mHideLongrunningThread, 2, TimeUnit.SECONDS);

                for (RoflItem data : roflItemList) {
                    roflItemsMap.put(data.getId(), data);
                    roflItems.add(data);

                    // The notified position is one less than the adapter's count right after the
                    // append, which relies on that count following roflItems. With 20 rows already
                    // present, adding one gives a count of 21 and a notify at position 20.
                    assetsAdapter.notifyItemInserted(assetsAdapter.getItemCount()-1);
                }


                    EventBus.getDefault().post(new onUpdateRecycleViewEvent());


            }
        });

        // Runs when a page request begins. It shows the random loader and starts the long-running
        // watcher.
        RoflService.getInstance().setOnLoadStartedCallback(new com.fenvitec.tpimageapplibrary.Callback<Boolean>() {

            @Override
            public void call(Boolean aBoolean) {
                Log.d(TAG, "setOnLoadStartedCallback");

                // Posting through the main Looper runs showCoreLoader on the UI thread whichever
                // thread the service calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showCoreLoader();
                    }
                });

                // Only one watcher runs at a time. The field is set to null at the end of its run,
                // so the next load start after that creates a new one.
                if (longrunningProgressbar == null) {
                    longrunningProgressbar = new LongrunningProgressbar();
                    executor.execute(longrunningProgressbar);
                }
            }
        });
    }

    /**
     * The position argument is not used. The inner adapter is fully redrawn and told through
     * setAdLoaded that an ad is present.
     */
    public void onAdLoaded(int position){
        Log.d(TAG,"Ad Loaded.");
        assetsAdapter.notifyDataSetChanged();
        assetsAdapter.setAdLoaded();
    }

    @Override
    public void onAdRemoved(int position) {
    }


    /**
     * A fallback for the refresh spinner: after 3 seconds it clears the refresh flag and stops the
     * spinner, unless the load-finished task called exit first. It does not re-enable swipe, which
     * only the load-finished task does.
     */
    private class LongrunningProgressbar implements Runnable {

        /**
         * Volatile because exit() is called on the UI thread while run reads the flag on an
         * executor thread.
         */
        private volatile boolean exit;

        public void run() {
            try {
                Thread.sleep(3000);
                if (!exit) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            swiperefreshing = false;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
                // Clearing the shared field lets the next load-started callback start a fresh
                // watcher. An interrupt during the sleep skips this line.
                longrunningProgressbar = null;
            } catch (InterruptedException ignored) {
            }
        }

        public void exit() {
            this.exit = true;
        }
    }

    public boolean isUserLoggedIn() {
        return false;
    }

    /**
     * Used by both vote handlers when userId is 0. It logs the roadblock, slides the side menu
     * open with animation and shows a short custom toast.
     */
    public void showMustLoginMessage() {
        mFirebaseAnalytics.logEvent("facebook_login_roadblock", null);
        menu.showMenu(true);
        String message = "You must login first \n before you can vote.";

        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * The toast layout is inflated with the custom_toast_container view as its parent. The
     * duration should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void showToast(String message, Integer duration) {

        LayoutInflater inflater = getLayoutInflater();
        //This uses the custom toast layout.
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.custom_toast_container));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Takes a View, which matches an android:onClick handler declared in a layout. On OK it signs
     * out of both Facebook and Firebase, sets userId back to 0 so voting is blocked, and rebuilds
     * the guest menu; cancel does nothing.
     */
    public void fbLogout(View view) {
        new MaterialDialog.Builder(this)
                .content("Are you sure you wish to logout?")
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        LoginManager.getInstance().logOut();
                        mAuth.signOut();
                        userId = 0;
                        setupFacebookUser(null);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);

        // The credential is built from the SDK's current access token, and the token parameter is
        // only logged. This relies on the login callback having already stored the token as
        // current.
        AuthCredential credential = FacebookAuthProvider.getCredential(AccessToken.getCurrentAccessToken().getToken());

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On failure the Facebook session is also logged out, and the guest menu
                        // is shown again.
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            setupFacebookUser(Profile.getCurrentProfile());
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            LoginManager.getInstance().logOut();
                            setupFacebookUser(null);

                        }
                    }
                });
    }

    /**
     * The signed-in branch runs only when both the passed profile and the SDK's current profile
     * are non-null. Passing null always gives the guest layout.
     */
    private void setupFacebookUser(Profile currentProfile) {
        // This is when a Facebook user has logged in successfully.
        // The profile may be null when the user has logged out..

        if (currentProfile != null && Profile.getCurrentProfile() != null) {
            // setMenu must come before the findViewById calls below, because the name, picture and
            // list views belong to the newly set layout.
            menu.setMenu(R.layout.menu);

            Log.i(TAG, "Facebook data fetched - initate votehandler");


            mFirebaseAnalytics.logEvent("votes_load", null);

            // The Facebook profile id string becomes the numeric userId. That enables voting, and
            // VoteService loads this user's votes for the app type.
            userId = Long.parseLong(Profile.getCurrentProfile().getId());
            VoteService.getInstance().load(getApplicationContext(), userId, appType);


            TextView facebookName = (TextView) findViewById(R.id.menuUsernameFromFacebook);

            //And facebook picture needs to show up in the facebook image.. inserted asynchronously
            final CircularImageView menuPictureFromFacebook = (CircularImageView) findViewById(R.id.menuPictureFromFacebook);
            facebookName.setText(currentProfile.getName());
            try {


                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        menuPictureFromFacebook.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        menuPictureFromFacebook.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // The Target is stored as the view's tag so that Picasso's weak reference to it
                // stays alive until the 250×250 picture arrives. A failed load, or an exception
                // while starting it, hides the picture view.
                menuPictureFromFacebook.setTag(target);
                Picasso.with(getApplicationContext()).load(Profile.getCurrentProfile().getProfilePictureUri(250, 250))
                        .into(target);
            } catch (Exception e) {
                menuPictureFromFacebook.setVisibility(View.GONE);
            }
            List aList = new ArrayList();
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("txt", "XX likes");
            // The drawable resource id is stored as a string because SimpleAdapter sets an
            // ImageView from a string that parses as a resource id.
            hm.put("icon", Integer.toString(R.drawable.thumb_up));
            aList.add(hm);

            ListView listView = (ListView) findViewById(R.id.menuListView);
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, aList, R.layout.menu_list_item_layout,
                    new String[]{"icon", "txt",}, new int[]{R.id.menuImageView, R.id.menuitemtext,});

            listView.setAdapter(simpleAdapter);

        } else {
            menu.setMenu(R.layout.menu_guest);
            TextView facebookName = (TextView) findViewById(R.id.menuUsernameFromFacebook);
            // The guest header fills the facebookPromoHeader format string with the app name.
            facebookName.setText(String.format(getString(R.string.facebookPromoHeader), getString(R.string.app_name)));
            List aList = new ArrayList();
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("txt", "Something else");
            hm.put("icon", Integer.toString(R.drawable.thumb_up));
            aList.add(hm);
            hm = new HashMap<String, String>();
            hm.put("txt", "Settings");
            hm.put("icon", Integer.toString(R.drawable.settings));
            aList.add(hm);

            ListView listView = (ListView) findViewById(R.id.guestListView);
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, aList, R.layout.menu_list_item_layout,
                    new String[]{"icon", "txt",}, new int[]{R.id.menuImageView, R.id.menuitemtext,});

            listView.setAdapter(simpleAdapter);
        }
    }


    public void showMenu() {
        menu.toggle();
    }

    /**
     * Builds a long dynamic link locally, with no network call. It points to shareUrl under the
     * app's dynamic-link domain resource, carries social preview tags for the title and image, and
     * uses default Android parameters. The result is the link's URI as a string.
     */
    public String createDynamicLink(String image,String title, String shareUrl) {
        String URLstring = null;

        DynamicLink.Builder dynamicLinkBuilder = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(shareUrl))
                .setDynamicLinkDomain(getResources().getString(R.string.app_dynamic_link_domain))

                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(title)
                                .setImageUrl(Uri.parse(image))
                                .build());
        // Build the dynamic link
        dynamicLinkBuilder.setAndroidParameters(
                new DynamicLink.AndroidParameters.Builder()
                        .build());

        DynamicLink dynamicLink = dynamicLinkBuilder.buildDynamicLink();
        URLstring = dynamicLink.getUri().toString();
        Log.d(TAG, "DyamicLink: "+URLstring);

        return URLstring;
    }

    /**
     * An indefinite "Preparing link" snackbar stays up until the shortening task completes. The
     * long link from createDynamicLink is sent to Firebase to be shortened. On success, type
     * "share" opens the system chooser and any other value opens the Facebook share dialog; on
     * failure a message is shown.
     */
    public void shareItemViaDynamicLink(final String shareurl, final String title, final String image, final String type) {

        final Snackbar mSnackBar= Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "Preparing link ...", Snackbar.LENGTH_INDEFINITE);
        mSnackBar.show();

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(createDynamicLink(image,title, shareurl)))
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        mSnackBar.dismiss();

                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            Uri previewLink = task.getResult().getPreviewLink();
                            if(type.equals("share")){
                                shareItem(shortLink.toString(), title);
                            }else{
                                facebookShare(shortLink.toString());
                            }



                        } else {
                            Log.d(TAG, "Share exception: " + task.getException());
                            Snackbar mSnackBar= Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "Unable to share this.", Snackbar.LENGTH_LONG);
                            mSnackBar.show();
                        }
                    }

                });
    }

        /**
         * Sends plain text with a subject naming the app and a body of the form "title - link",
         * for example "Sunset - " followed by the short link.
         */
        public void shareItem(String shareUrl, String title) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Picture shared from " + getText(R.string.app_name).toString());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, title + " - " + shareUrl);

        startActivity(Intent.createChooser(sharingIntent, "Share picture from " + getText(R.string.app_name).toString()));
    }

    /**
     * The share callback is registered on the same mCallbackManager that onActivityResult forwards
     * to, so the success snackbar depends on that forwarding. Cancel is ignored and errors are
     * only printed.
     */
    public void facebookShare(String shareUrl){

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .build();
        ShareDialog sdMessageDialog = new ShareDialog(this);
        sdMessageDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Snackbar mSnackBar= Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "Successfully posted on Facebook", Snackbar.LENGTH_LONG);
                        mSnackBar.show();
                    }

                    @Override
                    public void onCancel() {
                        // Nothing
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                    }
                });

        ShareDialog.show(this, content);
    }


    /**
     * Shows an indefinite snackbar and loads the image into picassoTarget. When the bitmap
     * arrives, it is written as a temporary JPEG and offered to a "Set As" chooser; a failed load
     * shows a failure snackbar.
     */
    public void setImageWallpaper(String url) {
        final Snackbar mSnackBar= Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "Preparing image ...", Snackbar.LENGTH_INDEFINITE);
        mSnackBar.show();
        picassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mSnackBar.dismiss();
                Log.d(TAG,"Bitmap Loaded");
                //set intent
                try{
                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAs .setType("image/jpg");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    File fo;
                    // The bitmap is compressed in memory at quality 100 before any file exists, so
                    // a compression problem cannot leave an empty file behind.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    // The name is "tmpwallpaper", the first five characters of a random UUID with
                    // hyphens removed, and ".jpg". The fixed prefix is what onActivityResult
                    // searches for when it deletes these files.
                    String fname =  "tmpwallpaper" + UUID.randomUUID().toString().replaceAll("-", "").substring(0, 5) + ".jpg";

                    fo = new File(wallpaperDir(), fname);

                    try{
                        fo.createNewFile();
                        FileOutputStream fon = new FileOutputStream(fo);
                        fon.write(bytes.toByteArray());
                        fon.close();
                    }catch (IOException e){
                        e.printStackTrace();
                        // Rethrowing sends a write failure to the outer catch, which shows the
                        // "Unable to set wallpaper" snackbar instead of starting the chooser.
                        throw e;
                    }
                    // The FileProvider authority is the package name plus ".provider", which has
                    // to match a provider declared for this app. The read and write grants let the
                    // chosen app open the content URI.
                    Uri newPath = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider",fo);
                    setAs.setDataAndType(newPath, "image/*");                //set the MIME
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setAs.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    setAs.putExtra("mimeType", "image/*");
                    // The request code brings the chooser's result back to onActivityResult, which
                    // removes the temporary file.
                    startActivityForResult(Intent.createChooser(setAs,"Set As"), SET_WALLPAPER_INTENT);//start the chooser
                }catch(Exception ex){
                    ex.printStackTrace();
                    Snackbar mSnackBar= Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "Unable to set wallpaper, sorry! :(", Snackbar.LENGTH_LONG);
                    mSnackBar.show();
                }

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                mSnackBar.dismiss();
                Snackbar mSnackBar= Snackbar.make (getWindow().getDecorView().findViewById(android.R.id.content), "Unable to set wallpaper, sorry! :(", Snackbar.LENGTH_LONG);
                mSnackBar.show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        Picasso.with(this).load(url).into(picassoTarget);
    }


    /** Where the temporary wallpaper JPEG is written, and where it is deleted from again. */
    private File wallpaperDir() {
        // On API 19 and below the app's internal files directory is used; on later versions it is
        // the app-specific external files directory. The writer and the cleanup both call this, so
        // they always look in the same place.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? getFilesDir() : getExternalFilesDir("");
    }

    /**
     * Writes the bitmap as a JPEG with the "tmpwallpaper" prefix into the app's internal files
     * directory and returns a file URI for it. Any exception is logged, and null is returned.
     */
    public Uri bitmapToUriConverter(Context mContext,Bitmap mBitmap) {
        Uri uri = null;
        try {
            File file = new File(mContext.getApplicationContext().getFilesDir(), "tmpwallpaper"+UUID.randomUUID().toString().replaceAll("-", "").substring(0, 5) +".jpeg");
            // openFileOutput takes only a file name and writes into getFilesDir(), which is the
            // same directory the File above was built on, so the returned path matches the written
            // file.
            FileOutputStream out = mContext.getApplicationContext().openFileOutput(file.getName(),
                    Context.MODE_WORLD_READABLE);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            String path = file.getAbsolutePath();
            Log.d(TAG,"moo: "+path);
            uri = Uri.fromFile(new File(path));

        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return uri;
    }

    private void setupCache() {
    }



}
