/*
 * Shows the favourite videos stored in the local database as a vertical list, but only when the
 * network checker reports a connection. On create it sets up the toolbar with an up button, then
 * either opens the database and starts a loader task, or shows a persistent snackbar whose RETRY
 * action goes back through the splash screen. The loader copies every favourite row into three
 * parallel lists (id, title, duration) and hands them to a VideoAdapter. The lists must stay
 * aligned by index, because the adapter's menu listener removes from all three at the same
 * position.
 */
package app.livevideo.calls.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.livevideo.calls.R;
import app.livevideo.calls.adapter.BaseActivity;
import app.livevideo.calls.adapter.VideoAdapter;
import app.livevideo.calls.utils.AppInitializer;
import app.livevideo.calls.utils.FavouriteDatabase;
import app.livevideo.calls.utils.NetworkChecker;

import java.util.ArrayList;

public class FavouriteVideos extends BaseActivity {
	RecyclerView recyclerView;
	VideoAdapter adapter;
	FavouriteDatabase database;
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourite_videos);
		NetworkChecker networkChecker = new NetworkChecker(this);
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.prnt);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Favourite");
        toolbar.setTitleTextColor(Color.parseColor("#efefef"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
		AppInitializer appInitializer = new AppInitializer();
		// The database and recycler view are assigned only on this branch, so the loader task is
		// started only here; offline, both fields stay null.
		if (networkChecker.isNetworkAvailable()){
			database = new FavouriteDatabase(this);
			recyclerView = findViewById(R.id.recyclerView);
			// The thread pool executor lets this task run alongside other AsyncTasks instead of
			// queueing behind them on the default serial executor.
			new LoadFavouritesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			// LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or its action is
			// taken.
			Snackbar snackbar = Snackbar
					.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
					.setAction("RETRY", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// RETRY restarts through SplashActivity, which opens MainActivity
							// after its delay, rather than re-running this screen; finish drops
							// this activity from the back stack.
							Intent intent =new Intent(getApplicationContext(),SplashActivity.class);
							startActivity(intent);
							finish();
						}
					});
			snackbar.setActionTextColor(Color.RED);
			View sbView = snackbar.getView();
			TextView textView = sbView.findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.WHITE);
			snackbar.show();
		}
    }

	/**
	 * doInBackground posts all of its work to the UI thread with runOnUiThread and returns null at
	 * once, so the cursor reading and adapter setup run on the main thread; onPreExecute and
	 * onPostExecute do nothing.
	 */
	private class LoadFavouritesTask extends AsyncTask<String,Void,String> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(String result) {
		}
		@Override
		protected String doInBackground(String... strings) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cursor cursor = database.getAllFavourites();

					// With zero rows only a toast is shown and no adapter is set, so the list
					// stays empty.
					if (cursor.getCount() == 0)
						Toast.makeText(FavouriteVideos.this, "No Favourite Videos", Toast.LENGTH_SHORT).show();
					else {
						ArrayList<String> videoIds = new ArrayList<>(), titles = new ArrayList<>(), durations = new ArrayList<>();
						// Columns 1, 2 and 3 go into the id, title and duration lists; column 0 is
						// never read.
						while (cursor.moveToNext()) {
							videoIds.add(cursor.getString(1));
							titles.add(cursor.getString(2));
							durations.add(cursor.getString(3));
						}

						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
						recyclerView.setLayoutManager(linearLayoutManager);
						adapter = new VideoAdapter(getApplicationContext(), videoIds, titles, durations);
						recyclerView.setAdapter(adapter);
					}
					// The cursor is closed on both branches, after its rows have been copied into
					// the lists.
					cursor.close();
				}
			});
			return null;
		}
	}
}
