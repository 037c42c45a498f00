/*
 * A list adapter over a List<Object> with separate item and ad row types. getItemViewType returns
 * 1 for every position, so every row is inflated from main_single_item and bound as a VideoItem.
 * Binding loads a YouTube thumbnail for the video id with Picasso, then fills in title, duration
 * and view count. Row taps go from ItemViewHolder to the listener given to setOnItemClickListener,
 * along with the current adapter position.
 */
package app.livevideo.calls.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.livevideo.calls.R;
import app.livevideo.calls.model.VideoItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class MixedAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private OnItemClickListener clickListener;
    /**
     * The constructor replaces this empty list with the caller's list; the adapter keeps that
     * reference, so later changes to the caller's list change what is shown here.
     */
    List<Object> items = new ArrayList<>();

    public MixedAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns false and leaves items unchanged.
     */
    public boolean addItems(List<Object> object) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position reports type 1, so only ItemViewHolder rows are created.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                //inflate your layout and pass it to view holder
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_single_item, parent, false);
                return new ItemViewHolder(viewItem);
            // Covers any type other than 1; AdViewHolder has no bound views, and onBindViewHolder
            // leaves it as inflated.
            default:
                View viewAd = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_layout, parent, false);
                return new AdViewHolder(viewAd);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            try {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // The cast fails for any list entry that is not a VideoItem; the exception is
                // caught below, and the row keeps whatever its views already held.
                VideoItem video = (VideoItem) items.get(position);
                String thumb = "https://i.ytimg.com/vi/"+video.getVideoId()+"/mqdefault.jpg";
                RequestCreator creator = Picasso.with(context).load(thumb);
                // fit() resizes the image to the ImageView's measured size, waiting for layout if
                // needed; the placeholder shows until the load finishes.
                creator.fit();
                creator.placeholder(R.drawable.drawer_header);
                creator.into(itemHolder.thumbnail);
                itemHolder.titleText.setText(video.getTitle());
                itemHolder.durationText.setText(video.getDuration());
                // The view count is appended as is, e.g. 1200 becomes "1200 views".
                itemHolder.viewsText.setText(video.getViewCount()+" views");


            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleText,durationText,viewsText;
        ImageView thumbnail;
        public ItemViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.titles);
            durationText = (TextView) view.findViewById(R.id.duration);
            viewsText = (TextView) view.findViewById(R.id.views);
            thumbnail = (ImageView) view.findViewById(R.id.images);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while no listener is set. getAdapterPosition can be NO_POSITION
            // (-1) during layout changes, and the listener receives that value unchanged.
            if(clickListener!=null) clickListener.onItemClick(view,getAdapterPosition());
        }
    }
    /**
     * Placeholder for ad view holder
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Interface for item click callback
     */
    public interface OnItemClickListener{

        void onItemClick(View view, int position);
    }



}
