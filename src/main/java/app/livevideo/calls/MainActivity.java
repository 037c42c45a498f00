/*
 * Shows the app's main screen: a side drawer with two menu lists, a header banner, and a paged
 * list of videos that is fetched with form-encoded POST requests and parsed from JSON arrays.
 * onCreate starts three independent loads: AdConfigTask for the ad settings, a Realtime Database
 * listener for the API key, and, when the network is available, LoadVideosTask for the first page.
 * Scrolling near the end of the list runs LoadMoreVideosTask, which appends further pages. The
 * tasks share the activity's fields, including pageOffset, loadingMore, the response strings and
 * the ad settings read from SharedPreferences. Returning with a "back_check" extra may show a
 * cached interstitial, paced by the stored counter and timer.
 */
package app.livevideo.calls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.livevideo.calls.Activity.FavouriteVideos;
import app.livevideo.calls.adapter.BaseActivity;
import app.livevideo.calls.adapter.MenuAdapter;
import app.livevideo.calls.adapter.MixedAdapter;
import app.livevideo.calls.utils.AdManager;
import app.livevideo.calls.utils.ApiKeyProvider;
import app.livevideo.calls.utils.AppInitializer;
import app.livevideo.calls.utils.NetworkChecker;
import app.livevideo.calls.model.VideoItem;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity handles drawer menu selections itself and receives list clicks from MixedAdapter;
 * both listeners are registered in onCreate and in LoadVideosTask.onPostExecute.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, MixedAdapter.OnItemClickListener   {

    /**
     * Scratch strings shared by the background tasks: the two video tasks both write responseLine
     * and responseBody, and AdConfigTask writes fbLine and fbResponse.
     */
    String responseLine = null , responseBody = null , fbResponse = null , fbLine=null;
    MixedAdapter videoAdapter;
    RecyclerView mainRecycler , storyRecycler , entertainmentRecycler;
    /**
     * Backing list for the main adapter, typed as Object so MixedAdapter can hold mixed rows; the
     * first page replaces its contents and later pages append to it.
     */
    List<Object> videoList = new ArrayList<>();

    AppInitializer repository ;
    LinearLayoutManager layoutManager ;

    ProgressBar progressBar ;
    /**
     * pageOffset is sent as the "limit" form field and goes up by one after each page is read, so
     * the first request sends 0 and the next sends 1; channelType defaults to 1 unless the
     * launching intent carries a "channel_type" extra.
     */
    int pageOffset = 0,channelType = 1;
    /**
     * Guard that stops the scroll listener from starting a second LoadMoreVideosTask while one is
     * still running.
     */
    Boolean loadingMore = false ;

    LinearLayout bottomProgress ,bannerContainer ;
    RelativeLayout bannerLayout ;
    ImageView bannerImage ;
    TextView bannerTitle , bannerDuration;

    String adTag = "CheckAd";
    /**
     * Ad settings as strings from SharedPreferences; AdConfigTask refreshes all six, while
     * onCreate reads only timer and counter, before that task finishes.
     */
    String bannerId , showsBanner , interstitialId , showsInterstitial , timer , counter;
    InterstitialAd interstitialAd;
    SharedPreferences prefs ;

    /**
     * Adapters for the two drawer lists, built from string-array resources.
     */
    MenuAdapter storyAdapter , entertainmentAdapter ;


    /**
     * Hands the list to the adapter and then redraws every row; LoadMoreVideosTask calls this
     * after appending a page.
     */
    private void updateVideos(final List<Object> videos) {
        videoAdapter.addItems(videos);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Subscribes this device to a fixed messaging topic so that push messages sent to it reach the
     * app; the completion result is read and then dropped.
     */
    private void subscribeLatestVideos() {
        FirebaseMessaging.getInstance()
                .subscribeToTopic("latest_videos2").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });
    }
    @Override
    public void onItemClick(View view, int position) {
        // A row that is not a VideoItem, or a position outside videoList, throws inside this block
        // and the click is ignored.
        try
        {
            // The adapter's position indexes videoList directly, so the two must hold the same
            // rows in the same order.
            final VideoItem clicked = (VideoItem) videoList.get(position);
            // The video's details travel as intent extras, with channelType converted to a String
            // to match how onCreate reads "channel_type" back.
            Intent singleVideo = new Intent(getApplicationContext(), SingleVideoActivity.class);
            singleVideo.putExtra("video_title", clicked.getTitle());
            singleVideo.putExtra("video_published", clicked.getPublishDate());
            singleVideo.putExtra("video_view", clicked.getViewCount());
            singleVideo.putExtra("video_id" , clicked.getVideoId());
            singleVideo.putExtra("channel_type" , String.valueOf(channelType));
            startActivity(singleVideo);

        }catch (Exception e){}
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only the favourites entry opens a screen, but every item closes the drawer and returns
        // true so that the selection is shown.
        if (item.getItemId() == R.id.nav_fav) startActivity(new Intent(getApplicationContext(), FavouriteVideos.class));
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a 50dp-high banner for the stored bannerId and loads it into bannerContainer; any
     * exception, such as one raised for a null placement id, is swallowed and no banner appears.
     */
    public void showBannerAd() {
        try {
            // bannerId is filled by AdConfigTask.onPostExecute, which is the only caller of this
            // method, so the id is read after the preferences have been refreshed.
            AdView adView = new AdView(getApplicationContext(), bannerId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.loadAd();

        } catch (Exception e) {}

    }

    /**
     * Loads an interstitial for interstitialId without showing it; once it loads, it is cached in
     * the AdManager singleton so that a later onCreate with "back_check" can display it.
     */
    public void showInterstitialAd() {


        // Declared final so the anonymous listener below can hand this same instance to AdManager.
        final InterstitialAd interstitial = new InterstitialAd(getApplicationContext(),interstitialId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(adTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(adTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(adTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.d(adTag, "Interstitial ad is loaded and ready to be displayed!");
                // Caching the ad resets the show count to 1, which restarts the visit count that
                // onCreate compares with "counter".
                AdManager.getInstance().setInterstitialAd(interstitial);
                AdManager.getInstance().setShowCount(1);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(adTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(adTag, "Interstitial ad impression logged!");
            }
        };

        // load the ad
        interstitial.setAdListener(interstitialAdListener);
        interstitial.loadAd();

    }

    /**
     * Keeps ApiKeyProvider in step with the "d_key" node of the Realtime Database: the listener
     * fires once with the current value and again on every change, and a cancelled read changes
     * nothing.
     */
    public void subscribeApiKey() {
        FirebaseDatabase.getInstance().getReference("d_key").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node gives null, which is passed on to the provider unchanged.
                String apiKey = dataSnapshot.getValue(String.class);
                ApiKeyProvider.getInstance().setApiKey(apiKey);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
    /**
     * Back first closes an open drawer; only when the drawer is closed does it ask whether to
     * leave the app.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
           // The dialog's exit button finishes the whole task, so a back press never simply pops
           // this activity.
           new ExitDialog().showExitDialog(MainActivity.this, "Exit Now");
        }
    }
    /**
     * Wires up the layout, the drawer and its two menu lists. The network check then decides
     * between the video screen and an offline Snackbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The checker is created before anything else but consulted only once, further down, so a
        // connection that drops later is not noticed here.
        NetworkChecker networkManager = new NetworkChecker(this);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        bottomProgress = (LinearLayout) findViewById(R.id.progress_bottom);

        // Runs on the thread pool so the ad-config request runs alongside the video request and is
        // not queued behind it; its result is applied in onPostExecute, which cannot run until
        // onCreate has returned.
        new AdConfigTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // These are the values stored by an earlier AdConfigTask run, since the task started above
        // has not finished yet; the "back_check" branch below relies on them.
        timer = prefs.getString("timer", null);
        counter = prefs.getString("counter", null);
        // With no stored timer the interstitial delay falls back to 2000 ms; counter has no
        // default, so a missing counter makes the later parse fail.
        if(timer == null) {
            timer = "2000";
        }


        // Started before the network check, so the API key listener is registered even when
        // offline.
        subscribeApiKey();

        LinearLayout mainContent = (LinearLayout) findViewById(R.id.prnt);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Hot Live Videos");

        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Registers the same listener a second time, which has the same effect as the call above.
        navigationView.setNavigationItemSelectedListener(this);

        // Entertainment and story menu items come from two string-array resources; MenuAdapter
        // gets the array plus a tag naming which list it is.
        final String [] ke = getResources().getStringArray(R.array.navigation_item_ke);
        final String [] ks = getResources().getStringArray(R.array.navigation_item_ks);

        entertainmentRecycler = (RecyclerView) findViewById(R.id.kids_entertainment);
        storyRecycler = (RecyclerView) findViewById(R.id.kids_story);

        storyAdapter = new MenuAdapter(getApplicationContext(), ks , "story");
        LinearLayoutManager storyLM = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL , false);
        LinearLayoutManager entertainmentLM = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL , false);

        storyRecycler.setLayoutManager(storyLM);
        entertainmentRecycler.setLayoutManager(entertainmentLM);

        storyRecycler.setAdapter(storyAdapter);
        entertainmentAdapter = new MenuAdapter(getApplicationContext(), ke, "entertainment");
        entertainmentRecycler.setAdapter(entertainmentAdapter);
        // Fixed size lets the RecyclerView skip measuring itself again when item contents change,
        // which suits the static menu arrays.
        entertainmentRecycler.setHasFixedSize(true);
        storyRecycler.setHasFixedSize(true);

        // The views and fields set inside this branch (mainRecycler, progressBar, the banner
        // views, repository) stay null when offline, so the video tasks and the scroll listener
        // are only started inside it.
        if (networkManager.isNetworkAvailable()) {

            // Clears any rows left in videoList, because this activity may be started again by the
            // retry action or by a "back_check" return.
            videoList.clear();
            repository = new AppInitializer();
            mainRecycler = (RecyclerView) findViewById(R.id.main_recycler);
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            FirebaseAnalytics.getInstance(this);
            subscribeLatestVideos();

            bannerLayout = (RelativeLayout) findViewById(R.id.banner);
            bannerImage = (ImageView) findViewById(R.id.b_image);
            bannerTitle = (TextView) findViewById(R.id.b_title);
            bannerDuration = (TextView) findViewById(R.id.b_duration);

            // Opened from a notification: route to the store or to the given video
            try {
                // When the activity is opened from a notification, its extras decide whether to
                // open a store page or to play a given video before the list is shown.
                if(getIntent().getExtras() != null) {

                    Set<String> keySet = getIntent().getExtras().keySet();
                    Iterator<String> iterator = keySet.iterator();

                    while (iterator.hasNext()) {

                        String key = iterator.next();
                        Intent notification = null;
                        // getString is read for every key, but value is only compared when the key
                        // is "AnotherActivity"; a null value there throws, and the catch below
                        // ends the loop.
                        String value = getIntent().getExtras().getString(key);
                        // "True" opens the address in the "PlaystoreUrl" extra with ACTION_VIEW,
                        // while "False" passes the video id, duration and title extras on to
                        // PlayVideo.
                        if (key.equals("AnotherActivity") && value.equals("True")) {
                            notification = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("PlaystoreUrl")));
                            startActivity(notification);

                        } else if (key.equals("AnotherActivity") && value.equals("False")) {

                                // The channel_url extra is a fixed search request string, and it
                                // is sent whatever the notification contains.
                                notification = new Intent(getApplicationContext(), PlayVideo.class);
                                notification.putExtra("videoId", getIntent().getStringExtra("videoId"));
                                notification.putExtra("channel_url", "https://www.googleapis.com/youtube/v3/search?key=YOUR_YOUTUBE_API_KEY&part=snippet&q=kids%20cartoon&order=date&maxResults=50");
                                notification.putExtra("duration", getIntent().getStringExtra("videoId_duration"));
                                notification.putExtra("text_title", getIntent().getStringExtra("videoId_title"));
                                startActivity(notification);

                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // A "channel_type" extra, as SingleVideoActivity receives from this activity, picks
            // which channel the request asks for; a non-numeric value throws here and aborts
            // onCreate.
            if (getIntent().getStringExtra("channel_type") != null) {
                channelType = Integer.parseInt(getIntent().getStringExtra("channel_type"));
            }
            // The first page is loaded with pageOffset at its current value, 0 on a fresh start,
            // and the task bumps it once the response is read.
            new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Load the next page once the list is scrolled near its end
            mainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls count, and loadingMore blocks repeats until
                    // LoadMoreVideosTask.onPostExecute clears it. layoutManager is created when
                    // the first page arrives, and there are no rows to scroll before that.
                    if (dy > 0 && !loadingMore) {
                        Log.i("mytags", "inloading" + layoutManager.findLastVisibleItemPosition() + "---->" + layoutManager.getItemCount());
                        // The next page is requested when the last visible row is within four of
                        // the end: with 50 rows, row index 46 gives 46 + 4 = 50 >= 50, and the
                        // request starts.
                        if ((layoutManager.findLastVisibleItemPosition() + 4) >= layoutManager.getItemCount()) {
                            loadingMore = true;
                            new LoadMoreVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                        }
                    }
                }
            });
            // A "back_check" extra marks a return from another screen; each such return counts
            // toward showing the cached interstitial, and a launch without it opens the drawer
            // instead.
            if (getIntent().getStringExtra("back_check") != null) {

                try {
                    int timerSec = 2000;
                    if(timer != null) {
                        timerSec = Integer.parseInt(timer);
                    }
                    // A null or non-numeric counter throws here, so the catch below skips both the
                    // ad and the count update.
                    int limitCount = Integer.parseInt(counter);
                    int counterShows = AdManager.getInstance().getShowCount();
                    // With counter "3", starting from the count of 1 set when the ad loaded: the
                    // first return raises it to 2, the second to 3, and the third shows the ad and
                    // resets the count to 1.
                    if(counterShows >= limitCount){
                        interstitialAd = AdManager.getInstance().getInterstitialAd();
                        // The ad is shown after timerSec milliseconds (2000 by default) on the
                        // main thread; the Toast warns the user just before the full-screen ad
                        // appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An ad that was never cached, or that the SDK has marked
                                // invalidated, is skipped; the count was already at or above the
                                // limit and stays there, so the next return tries again.
                                if(interstitialAd != null && interstitialAd.isAdInvalidated() == false){
                                    Toast toast = Toast.makeText(getApplicationContext(), "Please wait ad is showing..", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
                                    toast.show();
                                    interstitialAd.show();
                                    AdManager.getInstance().setShowCount(1);

                                }

                            }
                        }, timerSec);
                    } else {
                        // Below the limit this return only increments the shared count kept in
                        // AdManager.
                        AdManager.getInstance().setShowCount(counterShows+1);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
                // The drawer is opened for a plain launch and closed for a "yes" return; any other
                // "back_check" value leaves it in its default state.
                if (getIntent().getStringExtra("back_check").equals("yes")) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }else{
                drawerLayout.openDrawer(GravityCompat.START);
            }
        } else {
            // Offline, the screen shows an indefinite Snackbar whose RETRY action restarts this
            // activity and finishes the current one, which repeats the whole network check.
            Snackbar snackbar = Snackbar
                    .make(mainContent, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });

            snackbar.setActionTextColor(Color.RED);
            View snackView = snackbar.getView();
            // The Snackbar's own text view is looked up by its id so that its text colour can be
            // set to white.
            TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
    /**
     * Fetches the first page of videos, replaces videoList with it, builds the main adapter and
     * fills the header banner from one of its rows.
     */
    class LoadVideosTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner replaces the list until onPostExecute has either filled it or failed.
            progressBar.setVisibility(View.VISIBLE);
            mainRecycler.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                final URL urlToRequest = new URL("http://videoapi.example/videos/app.livevideo.calls/hindikahanidesi_app.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) urlToRequest.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
                BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                // The body is form-encoded, for example "limit=0&channel_type=1" for the first
                // page of the default channel.
                String post_data = URLEncoder.encode("limit", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(pageOffset), "UTF-8") + "&"
                        + URLEncoder.encode("channel_type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(channelType), "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are rejoined with "\n"; the JSON parser ignores that whitespace.
                while ((responseLine = bufferedReader.readLine()) != null) {
                    stringBuilder.append(responseLine + "\n");
                }
                bufferedInputStream.close();
                responseBody = stringBuilder.toString();
                // Only a fully read response advances the page; an exception leaves pageOffset
                // unchanged, so the same page is requested next time.
                pageOffset++;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure responseBody keeps whatever it held before, which is null on a fresh
            // activity.
            return responseBody;
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                // Parses the shared responseBody field, which holds the same string as the
                // response parameter.
                JSONArray jsonArray = new JSONArray(responseBody);
                videoList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each title gets a "Latest Video - " prefix, and two HTML entities are
                    // replaced: "&amp;" becomes "&", and "&#39" with or without a trailing ";"
                    // becomes an apostrophe. Dots in the publish date become spaces and a space is
                    // added at the end.
                    videoList.add(new VideoItem(
                            jsonObject.getString("video_id"),
                            "Latest Video - " + jsonObject.getString("video_title")
                                    .replaceAll("&amp;","&").replaceAll("&#39;?","'"),
                            jsonObject.getString("video_duration"),
                            jsonObject.getString("video_view_count"),
                            jsonObject.getString("video_like_count"),
                            jsonObject.getString("video_dislike_count"),
                            jsonObject.getString("video_publish_date").replace(".", " ") + " ",
                            jsonObject.getString("channel_type_id")
                    ));
                }

                // The layout manager is created here rather than in onCreate, and the scroll
                // listener depends on it, so scrolling has no effect until the first page has
                // loaded.
                layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                mainRecycler.setLayoutManager(layoutManager);
                videoAdapter = new MixedAdapter(getApplicationContext(), videoList);
                videoAdapter.setOnItemClickListener(MainActivity.this);

                mainRecycler.setAdapter(videoAdapter);

                // The header banner shows the ninth video when the page is large enough
                int bannerIndex = 0;
                // With more than ten videos the banner uses index 8, the ninth video; with ten or
                // fewer it uses index 0, and an empty array makes get(0) throw and fall through to
                // the catch.
                if(jsonArray.length() > 10) {
                    bannerIndex = 8;
                }
                final VideoItem current = (VideoItem) videoList.get(bannerIndex);
                // The thumbnail address is built from the video id; the drawer header image fills
                // the view until it loads, and fit() scales it to the ImageView's size.
                RequestCreator creator = Picasso.with(getApplicationContext())
                        .load("https://i.ytimg.com/vi/" + current.getVideoId() + "/mqdefault.jpg");
                creator.placeholder(R.drawable.drawer_header);

                creator.fit();
                creator.into(bannerImage);
                bannerTitle.setText(current.getTitle());
                bannerDuration.setText(current.getDuration());

                // Clicking the banner opens the same detail screen with the same extras as a list
                // row click.
                bannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent singleVideo = new Intent(getApplicationContext(), SingleVideoActivity.class);
                        singleVideo.putExtra("video_title", current.getTitle());
                        singleVideo.putExtra("video_published", current.getPublishDate());
                        singleVideo.putExtra("video_view", current.getViewCount());
                        singleVideo.putExtra("video_id", current.getVideoId());
                        singleVideo.putExtra("channel_type", String.valueOf(channelType));
                        startActivity(singleVideo);
                    }
                });

                progressBar.setVisibility(View.GONE);
                mainRecycler.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // A failed, unreadable or empty first page: the spinner stops and the user is told.
                progressBar.setVisibility(View.GONE);
                mainRecycler.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Something went wrong..!!!\nPlease try again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the next page with the current pageOffset and appends its rows to videoList, while
     * showing a small progress row at the bottom of the list.
     */
    class LoadMoreVideosTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // doInBackground runs off the main thread, so the progress row is shown by posting
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomProgress.setVisibility(View.VISIBLE);
                    }
                });
            }
            catch (Exception e) {}

            // loadingMore was set just before this task started, so the request normally proceeds;
            // if it is false the task returns "" and makes no request.
            if (loadingMore == true) {
                try {
                    final URL urlToRequest = new URL("http://videoapi.example/videos/app.livevideo.calls/hindikahanidesi_app.php");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlToRequest.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
                    BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                    String post_data = URLEncoder.encode("limit", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(pageOffset), "UTF-8") + "&"
                            + URLEncoder.encode("channel_type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(channelType), "UTF-8");
                    bufferedWriter.write(post_data);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((responseLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(responseLine + "\n");
                    }
                    bufferedInputStream.close();
                    responseBody = stringBuilder.toString();
                    pageOffset++;

                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty string makes the JSONArray parse in onPostExecute throw, which
                    // hides the progress row and adds nothing.
                    return "";
                }
            }
            else
            {
                return "";
            }

            // An empty JSON array is parsed without error and adds no rows, and the page counter
            // still moves on.
            return responseBody;
        }

        @Override
        protected void onPostExecute(String response) {
            // Cleared only once this page is in, so scrolls meanwhile start no second request.
            loadingMore = false;

            try {

                // Parses the parameter, which holds "" after a failure, unlike LoadVideosTask,
                // which reads the responseBody field.
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    videoList.add(new VideoItem(
                            jsonObject.getString("video_id"),
                            "Latest Video - " + jsonObject.getString("video_title")
                                    .replaceAll("&amp;","&").replaceAll("&#39;?","'"),
                            jsonObject.getString("video_duration"),
                            jsonObject.getString("video_view_count"),
                            jsonObject.getString("video_like_count"),
                            jsonObject.getString("video_dislike_count"),
                            jsonObject.getString("video_publish_date").replace(".", " ") + " ",
                            jsonObject.getString("channel_type_id")
                    ));
                }
                // New rows were appended to videoList above, after the first page and any earlier
                // pages.
                updateVideos(videoList);
                // The bottom progress row stays visible for another 600 ms after the rows are
                // added, while the error path hides it at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomProgress.setVisibility(View.GONE);
                    }
                }, 600);

            } catch (Exception e) {
                bottomProgress.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the ad configuration, stores each ad type's settings in SharedPreferences when its
     * version has changed, then reloads the ad fields and starts the banner and interstitial loads
     * that are switched on.
     */
    public class AdConfigTask extends AsyncTask<String , Void , String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // This request sends no body even though output is enabled; only the response is
                // read.
                final URL urlToRequest = new URL("http://videoapi.example/videos/app.livevideo.calls/more_details.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) urlToRequest.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                while ((fbLine = bufferedReader.readLine()) != null) {
                    stringBuilder.append(fbLine + "\n");
                }
                bufferedInputStream.close();
                fbResponse = stringBuilder.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return fbResponse;
        }


        @Override
        protected void onPostExecute(String adResult) {
            super.onPostExecute(adResult);
            try
            {
                // Parses the shared fbResponse field; if the request failed it is null, the parse
                // throws, and no settings change and no ad is loaded.
                JSONObject jsonObject = new JSONObject(fbResponse);
                // optJSONArray gives null when "fb_id" is missing or not an array, and then the
                // length call throws into the catch below.
                JSONArray jsonArray = jsonObject.optJSONArray("fb_id");

                boolean isBanner , isInterstitial;

                // Store placement settings only when the server sends a new version
                for (int i = 0; i < jsonArray.length(); i++) {
                    SharedPreferences.Editor editor;

                    JSONObject jsonObj = jsonArray.getJSONObject(i);

                    // Each entry is matched on its "type" string; an entry with any other type
                    // changes nothing.
                    isBanner = jsonObj.getString("type").equals("Banner");

                    if (isBanner) {
                        // A banner entry is written the first time, when no version is stored, and
                        // again whenever its "version" differs from the stored one; the same
                        // version leaves the stored id and flag alone.
                        String storedVersion = prefs.getString("version_banner", null);
                        if (storedVersion == null) {

                            editor = prefs.edit();
                            editor.putString("version_banner", jsonObj.getString("version"));
                            editor.putString("banner_id", jsonObj.getString("placement_id"));
                            editor.putString("shows_banner", jsonObj.getString("shows"));
                            editor.commit();

                        } else if (!storedVersion.equals(jsonObj.getString("version"))) {

                            // Same writes as the first-time case: version, placement id and
                            // "shows" flag.
                            editor = prefs.edit();
                            editor.putString("version_banner", jsonObj.getString("version"));
                            editor.putString("banner_id", jsonObj.getString("placement_id"));
                            editor.putString("shows_banner", jsonObj.getString("shows"));
                            editor.commit();
                        }
                    }
                    // Interstitial entries carry the same fields as banners plus "counter" and
                    // "timer", which pace the ad in onCreate.
                    isInterstitial = jsonObj.getString("type").equals("Interstitial");
                    if (isInterstitial) {

                        // Same version rule as banners, but the version-matched case skips to the
                        // next entry with continue, so the single commit below runs only after one
                        // of the two write paths.
                        String storedVersion = prefs.getString("version_interstitial", null);
                        if (storedVersion == null) {

                            editor = prefs.edit();
                            editor.putString("version_interstitial", jsonObj.getString("version"));
                            editor.putString("interstitial_id", jsonObj.getString("placement_id"));
                            editor.putString("shows_interstitial", jsonObj.getString("shows"));
                            editor.putString("counter", jsonObj.getString("counter"));
                            editor.putString("timer", jsonObj.getString("timer"));

                        }

                        else if (storedVersion.equals(jsonObj.getString("version")))
                        {
                            // The version is unchanged, so the stored counter, timer and ids stay
                            // as they are.
                            continue;
                        }

                        else {

                            editor = prefs.edit();
                            editor.putString("version_interstitial", jsonObj.getString("version"));
                            editor.putString("interstitial_id", jsonObj.getString("placement_id"));
                            editor.putString("shows_interstitial", jsonObj.getString("shows"));
                            editor.putString("counter", jsonObj.getString("counter"));
                            editor.putString("timer", jsonObj.getString("timer"));

                        }
                        // commit writes synchronously on the main thread, so the reads below see
                        // the new values.
                        editor.commit();

                    }
                }
                // The fields are reloaded from preferences, so values kept from an earlier run
                // still apply when this response has no entry for a type.
                bannerId = prefs.getString("banner_id", null);
                showsBanner = prefs.getString("shows_banner", null);
                interstitialId = prefs.getString("interstitial_id", null);
                showsInterstitial = prefs.getString("shows_interstitial", null);
                timer = prefs.getString("timer", null);
                counter = prefs.getString("counter", null);

                // Only the exact string "yes" turns an ad on, and anything else, including null,
                // leaves it off.
                if (showsBanner != null && showsBanner.equals("yes")) {
                    showBannerAd();
                }

                // The interstitial is only loaded and cached here; showing it waits for a later
                // "back_check" return.
                if (showsInterstitial != null && showsInterstitial.equals("yes")) {
                    showInterstitialAd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Inner class so that its buttons can reach the activity's interstitialAd and finish the
     * activity.
     */
    public class ExitDialog{

        /**
         * Builds a dialog without a title from a custom layout and wires up its exit, cancel and
         * rate buttons; the msg argument is not used by the body shown.
         */
        public void showExitDialog(Activity activity, String msg) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or an outside touch, with the
            // same effect as the cancel button.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_dialog);

            Button btnExit = (Button) dialog.findViewById(R.id.btn_exit);
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            Button btnRate = (Button) dialog.findViewById(R.id.btn_rate);

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The interstitialAd field is set only by the "back_check" branch of onCreate,
                    // so it may be null here, and the check covers that.
                    if(interstitialAd != null) interstitialAd.destroy();
                    // finishAffinity closes every activity in this task, not just this one, and
                    // finish() then ends this activity.
                    ActivityCompat.finishAffinity(MainActivity.this);
                    finish();

                }
            });


            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(interstitialAd != null) interstitialAd.destroy();
                    // Opens this app's store listing, built from the package name; the dialog
                    // stays open behind the new screen.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
                    startActivity(i);

                }
            });

            dialog.show();
        }
    }
}
