/*
 * Binds favourite videos, held as three parallel lists (id, title, duration), to fav_list_item
 * rows. Each row shows the title, the duration, a fixed "My Favourite Videos" caption and a
 * YouTube thumbnail; tapping the thumbnail or any of the three texts opens PlayVideo with that
 * row's id. The more button gets an OptionsClickListener that carries this adapter, the holder and
 * the bind position. OptionsMenuListener reads shareTitle, videoIds and context from here and
 * removes from all three lists together. The item count comes from titles alone, so the lists must
 * stay the same length.
 */
package app.livevideo.calls.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.livevideo.calls.PlayVideo;
import app.livevideo.calls.R;
import app.livevideo.calls.utils.AppInitializer;
import app.livevideo.calls.utils.FavouriteDatabase;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Set to a fixed string on every bind and read by the share action as both subject and chooser
     * title; it is null until the first row is bound.
     */
    String shareTitle;

    /**
     * The constructor swaps these empty lists for the caller's own list objects, so removals made
     * through this adapter also change the lists the activity built.
     */
    ArrayList<String> videoIds = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>(), durations = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    public VideoAdapter(Context context, ArrayList<String> videoIds, ArrayList<String> titles, ArrayList<String> durations){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.videoIds = videoIds;
        this.titles = titles;
        this.durations = durations;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fav_list_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        AppInitializer appInitializer = new AppInitializer();
        shareTitle = "Hot Live Videos";
        holder.infoText.setText(titles.get(position));
        holder.durationText.setText(durations.get(position));
        holder.viewsText.setText("My Favourite Videos");
		String thumb = "https://i.ytimg.com/vi/"+videoIds.get(position)+"/mqdefault.jpg";
        Picasso.with(holder.thumbnail.getContext()).load(thumb).into(holder.thumbnail);
        // The four listeners are identical, and each opens PlayVideo with the id at the bind-time
        // position. After a removal, notifyDataSetChanged rebinds the rows, so the listeners pick
        // up the shifted positions: removing row 0 makes the old row 1 open from position 0.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, PlayVideo.class);
                i.putExtra("videoId", videoIds.get(position));
                // NEW_TASK is needed because the adapter may be given an application context, as
                // FavouriteVideos does.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        holder.infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, PlayVideo.class);
                i.putExtra("videoId", videoIds.get(position));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        holder.durationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, PlayVideo.class);
                i.putExtra("videoId", videoIds.get(position));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        holder.viewsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, PlayVideo.class);
                i.putExtra("videoId", videoIds.get(position));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        // A new listener is made on each bind, so it always holds the position of the latest bind.
        holder.moreButton.setOnClickListener(new OptionsClickListener(this,holder,position,appInitializer));



    }



    @Override
    public int getItemCount() {
        // Only titles is counted; videoIds and durations are read at the same positions.
        return titles.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView infoText, viewsText, durationText;
        ImageView thumbnail,moreButton;
        /**
         * Each holder opens its own FavouriteDatabase on the adapter's context when it is created;
         * the remove action in OptionsMenuListener uses it.
         */
        FavouriteDatabase dbHelper = new FavouriteDatabase(context);
        VideoViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.info_text);
            thumbnail = itemView.findViewById(R.id.grid_image);
            moreButton = itemView.findViewById(R.id.mores);
            durationText = itemView.findViewById(R.id.myduration);
            viewsText = itemView.findViewById(R.id.myviews);
        }
    }

}
