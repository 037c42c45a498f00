/*
 * Opens the options popup for one favourites row, anchored on that row's more button, and renames
 * its favourite item to "Remove Favourite". Menu clicks go to an OptionsMenuListener, which reads
 * the adapter, holder and position stored here; the position is the one captured when the row was
 * bound.
 */
package app.livevideo.calls.adapter;

import android.view.View;
import android.widget.PopupMenu;

import app.livevideo.calls.R;
import app.livevideo.calls.utils.AppInitializer;

class OptionsClickListener implements View.OnClickListener{
    final VideoAdapter adapter;
	final VideoAdapter.VideoViewHolder holder;
	final int position;
	final AppInitializer appInitializer ;
    OptionsClickListener(VideoAdapter adapter, VideoAdapter.VideoViewHolder holder, int position, AppInitializer appInitializer){
        this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.appInitializer = appInitializer;
    }

    @Override
    public void onClick(View v) {
		PopupMenu popupMenu = new PopupMenu(adapter.context, holder.moreButton);
		popupMenu.inflate(R.menu.options);
		// Only this popup's inflated copy of the menu is renamed; the menu resource itself is
		// unchanged.
		popupMenu.getMenu().findItem(R.id.nav_fav).setTitle("Remove Favourite");
		popupMenu.setOnMenuItemClickListener(new OptionsMenuListener(this));
		popupMenu.show();
    }
}
