/*
 * Renders a list of menu labels, each with an icon, and on tap opens MainActivity with a
 * channel_type extra. The type string picks the tables: "story" uses storyIcons and storyTypes,
 * and any other value uses trendingIcons and channelTypes. The row position indexes both the
 * labels and the chosen tables, so labels may be no longer than the shorter table paired with it
 * (2 entries for story, 10 otherwise).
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

import app.livevideo.calls.MainActivity;
import app.livevideo.calls.R;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    String[] labels;
    /**
     * Eleven entries, all the same drawable.
     */
    Integer[] trendingIcons = new Integer[]{R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending};
    /**
     * Positions 0 to 9 send channel types 1 to 10; storyTypes continues with 11 and 12.
     */
    Integer[] channelTypes = new Integer[]{1,2,3,4,5,6,7,8,9,10};
    Integer[] storyTypes = new Integer[]{11,12};
    Integer[] storyIcons = new Integer[]{R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending,R.drawable.trending};
    String type;
    public MenuAdapter(Context context, String[] labels,String type) {
        this.context = context;
        this.labels = labels;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
        return new MenuViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuViewHolder itemHolder = (MenuViewHolder) holder;
        itemHolder.label.setText(labels[position]);
        // The comparison is exact, so any other value, including a different case, selects the
        // trending tables.
        if (type.equals("story")){
            itemHolder.icon.setImageResource(storyIcons[position]);
        }else {
            itemHolder.icon.setImageResource(trendingIcons[position]);
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,MainActivity.class);
                if (type.equals("story")){
                    // Concatenating with "" turns the Integer into a String extra, e.g. story
                    // position 0 sends "11".
                    i.putExtra("channel_type",""+storyTypes[position]);
                }else {
                    i.putExtra("channel_type",""+channelTypes[position]);
                }
                i.putExtra("back_check", "yes");
                // NEW_TASK lets startActivity work when the context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        // A holder that is not recyclable is never reused for another position, so its click
        // listener always keeps the position it was bound with.
        itemHolder.setIsRecyclable(false);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;

        public MenuViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.txt);
            icon = (ImageView) view.findViewById(R.id.img);

        }
    }
}
