/*
 * Shows one video's details, a favourite toggle and a list of related videos, and sends the user
 * on to the PlayVideo player. onCreate reads ad settings from the default shared preferences. Only
 * when the network check passes does it add a banner, run the interstitial counter, fill the
 * header from intent extras and start VideoListTask. That task posts to the list endpoint, and
 * back on the main thread it parses the JSON reply into VideoItem objects shown by MixedAdapter.
 * It also fills topVideoIds, which the header clicks pass to PlayVideo as its playlist, while
 * tapping a list row restarts this activity for that video.
 */
package app.livevideo.calls;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.livevideo.calls.adapter.BaseActivity;
import app.livevideo.calls.adapter.MixedAdapter;
import app.livevideo.calls.model.VideoItem;
import app.livevideo.calls.utils.AdManager;
import app.livevideo.calls.utils.AppInitializer;
import app.livevideo.calls.utils.FavouriteDatabase;
import app.livevideo.calls.utils.NetworkChecker;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleVideoActivity extends BaseActivity implements MixedAdapter.OnItemClickListener {
    private final String TAG="mytags";
    /**
     * Endpoint that VideoListTask posts to; its reply must be a JSON array of video objects, or
     * onPostExecute shows the error toast.
     */
    String channelUrl = "http://videos.example/api/video_list.php";
    RecyclerView videoRecycler;
    String videoId = "";
    String videoTitle = "";
    String videoPublished = "";
    String videoViews = "";
    ImageView thumbView;
    TextView titleView;
    TextView viewCountView;
    TextView allClickView;
    ImageView favIcon;
    TextView favLabel;
    LinearLayout bannerContainer;
    LinearLayoutManager layoutManager;
    String currentLine = null;
    /**
     * Holds the last reply read in full and is what onPostExecute parses; a failed request leaves
     * its old value, null before any success.
     */
    String responseBody = null;
    /**
     * Latched to true by the scroll listener when the list nears its end.
     */
    Boolean scrolledToEnd = false;
    int channelType = 1;
    /**
     * Sent as the "limit" form field; it advances by one after each reply that is read completely.
     */
    int pageOffset=0;
    AppInitializer dataHelper;
    TextView publishedView;
    MixedAdapter adapter;
    /**
     * Backs the adapter directly, so the positions that onItemClick receives index this list after
     * its shuffle.
     */
    List<Object> videoItems = new ArrayList<>();
    FavouriteDatabase favouritesDb;
    /**
     * First six ids of a reply in server order, or null until a reply with at least six entries
     * arrives; handed to PlayVideo as its playlist.
     */
    String[] topVideoIds;
    SharedPreferences prefs;
    /**
     * All are read from preferences as strings: timer and counter are parsed as ints in
     * loadInterstitialAd, and each shows_ flag counts only when it equals "yes".
     */
    String bannerId,showsBanner,interstitialId,showsInterstitial,timer,counter;
    InterstitialAd interstitialAd;

    @Override
    public void onItemClick(View view, int position) {
        // The cast holds because onPostExecute adds only VideoItem objects to this list.
        VideoItem video = (VideoItem) videoItems.get(position);
        Intent intent = new Intent(getApplicationContext(), SingleVideoActivity.class);
        intent.putExtra("video_title", video.getTitle());
        intent.putExtra("video_published", video.getPublishDate());
        intent.putExtra("video_view", video.getViewCount());
        intent.putExtra("video_id", video.getVideoId());
        // The channel type travels as a string because onCreate parses it back with
        // Integer.parseInt.
        intent.putExtra("channel_type", String.valueOf(channelType));
        intent.putExtra("arrayVideoId", topVideoIds);
        startActivity(intent);
    }
    public void loadInterstitialAd() {
        try{
            // If counter is missing or not a number, parseInt throws, and the catch skips both the
            // show step and the preload below.
            final int limitCount = Integer.parseInt(counter);
            int counterCount = AdManager.getInstance().getShowCount();

            // Show the cached interstitial once the counter reaches the limit, otherwise count up
            if (counterCount >= limitCount) {
                // Worked example with counter "3" and a stored count of 1: the next two calls
                // raise the count to 2 and 3, and the call after that sees 3 and shows the ad,
                // which resets the count to 1. The result is one show per three calls while ads
                // keep loading.
                interstitialAd = AdManager.getInstance().getInterstitialAd();
                // Delay in milliseconds before the ad is shown; it is 2000 unless the timer
                // preference is set.
                int interstitialTimer = 2000;
                if(timer != null)
                    interstitialTimer = Integer.parseInt(timer);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked only when the delay runs, because the cached ad may be missing
                        // or invalid by then. If nothing is shown, the count stays at or above the
                        // limit, so the next call tries again.
                        if (interstitialAd != null && !interstitialAd.isAdInvalidated()) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Please wait ad is showing..", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, 150);
                            toast.show();
                            interstitialAd.show();
                            AdManager.getInstance().setShowCount(1);
                        }
                    }
                }, interstitialTimer);
            } else {
                counterCount = counterCount + 1;
                AdManager.getInstance().setShowCount(counterCount);
            }

            // Preload the next interstitial for a later screen
            final InterstitialAd interstitial = new InterstitialAd(getApplicationContext(), interstitialId);
            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.i("CheckAd", "Single Inter" + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only a successfully loaded ad replaces the cached one in AdManager, so the
                    // next show step picks it up; after an error the earlier cached ad stays.
                    AdManager.getInstance().setInterstitialAd(interstitial);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitial.loadAd();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back opens MainActivity with back_check set to "yes" and finishes, rather than returning
        // to whatever screen came before.
        Intent ii=new Intent(getApplicationContext(),MainActivity.class);
        ii.putExtra("back_check","yes");
        startActivity(ii);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      bannerContainer =  (LinearLayout)findViewById(R.id.banner_container);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        bannerId= prefs.getString("banner_id",null);
        showsBanner= prefs.getString("shows_banner",null);
        interstitialId= prefs.getString("interstitial_id",null);
        showsInterstitial= prefs.getString("shows_interstitial",null);
        timer=  prefs.getString("timer",null);
        counter=prefs.getString("counter",null);


        final NetworkChecker networkChecker = new NetworkChecker(SingleVideoActivity.this);
        final CoordinatorLayout layout = (CoordinatorLayout) findViewById(R.id.prnt);

        if (networkChecker.isNetworkAvailable()) {
            // The banner is added only when the preference equals "yes"; a null setting counts as
            // off.
            if((showsBanner != null) && showsBanner.equals("yes")) {
            AdView adView = new AdView(getApplicationContext(),bannerId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.loadAd();
               }
            if ((showsInterstitial != null) && showsInterstitial.equals("yes")) {
                loadInterstitialAd();
               }

        videoRecycler = (RecyclerView) findViewById(R.id.video_recyclerview);
        dataHelper = new AppInitializer();
        favIcon = (ImageView) findViewById(R.id.fav_img);
        favLabel = (TextView) findViewById(R.id.fav_txt);
        favouritesDb = new FavouriteDatabase(this);
        // channel_type must be present and numeric: a missing or non-numeric extra makes parseInt
        // throw out of onCreate.
        channelType = Integer.parseInt(getIntent().getStringExtra("channel_type"));
        videoId = getIntent().getStringExtra("video_id");
        videoTitle = getIntent().getStringExtra("video_title");
        videoPublished = getIntent().getStringExtra("video_published");
        videoViews = getIntent().getStringExtra("video_view");

        // A non-empty cursor means the video is already stored, so the header starts in the
        // filled-heart state; the cursor is closed right after this check.
        Cursor favourite = favouritesDb.getFavourite(videoId);
        if (favourite.getCount() > 0) {
            favIcon.setImageResource(R.drawable.heart_dark_red);
            favLabel.setText("I'm Already in Favourite\nClick me to Remove");
        }
        favourite.close();
        allClickView = (TextView) findViewById(R.id.all_click);
        thumbView = (ImageView) findViewById(R.id.video_image);
        titleView = (TextView) findViewById(R.id.video_title);
        publishedView = (TextView) findViewById(R.id.video_published);
        viewCountView = (TextView) findViewById(R.id.video_viewcount);
        titleView.setText(videoTitle);
        publishedView.setText("Uploaded at " + videoPublished + " " + getResources().getString(R.string.app_name));
        viewCountView.setText(" " + videoViews);
        // The thumbnail URL is built from the video id; fit sizes the image to the view, and the
        // placeholder shows until it loads.
        RequestCreator creator = Picasso.with(getApplicationContext()).load("https://i.ytimg.com/vi/" + videoId + "/maxresdefault.jpg");
        creator.fit();
        creator.placeholder(R.drawable.drawer_header);
        creator.into(thumbView);
        // The thumbnail, the fab and all_click each open PlayVideo with the same extras.
        // topVideoIds is read at click time, so a click before the list arrives passes null and
        // the player loads videoId alone.
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii1 = new Intent(getApplicationContext(), PlayVideo.class);
                ii1.putExtra("arrayVideoId", topVideoIds);
                ii1.putExtra("videoId", videoId);
                startActivity(ii1);
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation matches onBackPressed: it opens MainActivity with back_check and
                // finishes.
                Intent ii1=new Intent(getApplicationContext(),MainActivity.class);
                ii1.putExtra("back_check","yes");
                startActivity(ii1);
                finish();
            }
        });
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        toolbarLayout.setTitle("Hot Live Videos");
        // A transparent expanded title hides the text while the toolbar is fully open.
        toolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial default.
        new VideoListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii1=new Intent(getApplicationContext(),PlayVideo.class);
                ii1.putExtra("arrayVideoId",topVideoIds);
                ii1.putExtra("videoId",videoId);
                startActivity(ii1);
            }
        });
        allClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii1=new Intent(getApplicationContext(),PlayVideo.class);
                ii1.putExtra("arrayVideoId",topVideoIds);
                ii1.putExtra("videoId",videoId);
                startActivity(ii1);
            }
        });

        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.i(TAG, "scrolledbefore");
                if (dy > 0) {
                    // Fires when the last visible row is exactly four from the end, for example
                    // row 16 of 20 items. dy > 0 limits this to downward scrolls, and the latched
                    // flag stops it from firing again.
                    if (!scrolledToEnd && layoutManager.findLastVisibleItemPosition() + 4== (layoutManager.getItemCount())) {
                        scrolledToEnd = true;
                        Log.i(TAG, "scrolled");
                    }
                }
            }
        });


        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addFavourite serves as the test: true means the video was just added. Otherwise
                // the code removes it, and a positive removed count switches to the light heart
                // and resets the label after two seconds.
                boolean isFavAdded = favouritesDb.addFavourite(videoId, videoTitle, videoPublished);
                if (isFavAdded) {
                    favIcon.setImageResource(R.drawable.heart_dark_red);
                    favLabel.setText("Added in Favourite\nClick me to Remove");
                } else {
                    if (favouritesDb.removeFavourite(videoId) > 0) {
                        favIcon.setImageResource(R.drawable.heart_light_red);
                        favLabel.setText("Removed from Favourite");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                favLabel.setText("Add in Favourite");
                            }
                        }, 2000);
                    }
                }
            }
        });
        favLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the heart icon, so tapping either the label or the icon behaves
                // alike.
                boolean isFavAdded = favouritesDb.addFavourite(videoId, videoTitle, videoPublished);
                if (isFavAdded) {
                    favIcon.setImageResource(R.drawable.heart_dark_red);
                    favLabel.setText("Added in Favourite\nClick me to Remove");
                } else {
                    if (favouritesDb.removeFavourite(videoId) > 0) {
                        favIcon.setImageResource(R.drawable.heart_light_red);
                        favLabel.setText("Removed from Favourite");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                favLabel.setText("Add in Favourite");
                            }
                        }, 2000);
                    }
                }
            }
        });

    } else {
        Snackbar snackbar = Snackbar.make(layout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent ii1=new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(ii1);
                        finish();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
  }


        /**
         * An inner class, so it can read and write the activity's fields: pageOffset, channelType
         * and responseBody pass between the background step and the main-thread step.
         */
        class VideoListTask extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(channelUrl);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    // First request with channel type 1 sends limit=0&channel_type=1, with each
                    // name and value URL-encoded as UTF-8.
                    String post_data = URLEncoder.encode("limit", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(pageOffset), "UTF-8")+"&" +
                            URLEncoder.encode("channel_type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(channelType), "UTF-8");
                    bufferedWriter.write(post_data);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                    // getInputStream throws for HTTP error status codes; that lands in the catch
                    // and leaves responseBody and pageOffset unchanged.
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedInputStream in = new BufferedInputStream(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(currentLine + "\n");
                    }
                    in.close();
                    responseBody = stringBuilder.toString();
                    // Advanced only after a full read, so a failed request repeats the same offset
                    // next time.
                    pageOffset = pageOffset + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns the field, so after a failure this is the previous reply or null.
                return responseBody;
            }

            @Override
            protected void onPostExecute(String list) {
                try {
                    // Parsing comes before the clear, so a null or malformed body throws here, the
                    // current list stays on screen and a toast tells the user.
                    JSONArray videosJson = new JSONArray(responseBody);
                    videoItems.clear();
                    // Only the first six ids are passed on to the player playlist
                    if (videosJson.length() >= 6) {
                        // With fewer than six entries no array is made, so topVideoIds keeps its
                        // earlier value, which is null on the first load.
                        topVideoIds = new String[6];
                    }
                    for (int i = 0; i < videosJson.length(); i++) {
                        JSONObject videoObject = videosJson.getJSONObject(i);
                        // Titles get "Latest Video - " prefixed, and &amp; and &#39 (with or
                        // without its semicolon) turn back into & and an apostrophe. Dots in the
                        // publish date become spaces, and a trailing space is added. A missing key
                        // throws into the toast catch below.
                        VideoItem videoItem = new VideoItem(videoObject.getString("video_id"),
                                "Latest Video - "+videoObject.getString("video_title").replaceAll("&amp;", "&").replaceAll("&#39;?", "'"),
                                videoObject.getString("video_duration"),
                                videoObject.getString("video_view_count"),
                                videoObject.getString("video_like_count"),
                                videoObject.getString("video_dislike_count"),
                                videoObject.getString("video_publish_date").replace(".", " ") + " ",
                                videoObject.getString("channel_type_id"));
                        videoItems.add(videoItem);
                        // Ids are taken before the shuffle below, so the playlist follows server
                        // order while the screen shows a shuffled order.
                        if (i < 6 && topVideoIds != null) {
                            topVideoIds[i] = videoObject.getString("video_id");
                        }
                    }
                    // A new layout manager and adapter are built for each reply; the scroll
                    // listener reads layoutManager, which stays null until the first reply is
                    // parsed.
                    layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    videoRecycler.setLayoutManager(layoutManager);
                    Collections.shuffle(videoItems);
                    adapter = new MixedAdapter(getApplicationContext(), videoItems);
                    adapter.setOnItemClickListener(SingleVideoActivity.this);
                    videoRecycler.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong..!!!\nPlease try again", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }

}
