/*
 * Handles the options-menu actions for one favourites row. Share builds a plain-text send intent
 * with a YouTube watch link and the app's store link, and shows it through a chooser. Remove
 * deletes the favourite from the database and, on success, drops that row from all three adapter
 * lists. Any other item returns false, so it falls through to other handling.
 */
package app.livevideo.calls.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import app.livevideo.calls.R;

class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener {
	final OptionsClickListener listener;
	OptionsMenuListener(OptionsClickListener listener){
		this.listener = listener;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.nav_share:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// CLEAR_WHEN_TASK_RESET marks the launched activity to be cleared from its task
				// when that task is reset.
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, listener.adapter.shareTitle);
				String videoId = listener.adapter.videoIds.get(listener.position);
				String shareString = "Watch this https://www.youtube.com/watch?v=" + videoId
						+ "\n\nHot Live Videos App Download Now: https://play.google.com/store/apps/details?id="
						+ listener.adapter.context.getPackageName();
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
				// createChooser returns a new intent, and NEW_TASK goes on that intent because the
				// adapter's context may not be an Activity.
				listener.adapter.context.startActivity(Intent.createChooser(sendIntent, listener.adapter.shareTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			case R.id.nav_fav:
				Context context;
				String text;
				// A removed-row count above zero counts as success: the row then leaves the three
				// lists, and the rebind gives the rows left their new positions.
				if (listener.holder.dbHelper.removeFavourite(listener.adapter.videoIds.get(listener.position)) > 0) {
					context = listener.adapter.context;
					text = "Removed Successfully";
					listener.adapter.videoIds.remove(listener.position);
					listener.adapter.titles.remove(listener.position);
					listener.adapter.durations.remove(listener.position);
					listener.adapter.notifyDataSetChanged();
				} else {
					context = listener.adapter.context;
					text = "Not Removed";
				}
				// Both branches use the same context; only the message text differs.
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				return true;
		}
		// Returning false tells the popup this click was not handled here.
		return false;
	}
}
