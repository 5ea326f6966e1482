/*
 * Binds a list of watch entries to item views that show a name, a preview image and a badge. Taps
 * on an image go back to the hosting Activity, identified by the watch's name. One owned flag
 * covers every row: while it is false each row shows the badge, and the host can flip it and
 * rebind. The Activity is reached through the context cast in the constructor.
 */
package in.zenlevel.watchlivewallpaper.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.zenlevel.watchlivewallpaper.R;

import java.util.List;

public class WatchAdapter extends RecyclerView.Adapter<WatchAdapter.WatchViewHolder> {

    public List<WatchItem> watchItems;
    private Context mContext;
    private boolean isWatchOwned;
    private CallbackInterface mCallback;

    public WatchAdapter(Context context, List<WatchItem> watchItems, Boolean isWatchOwned) {
        this.watchItems = watchItems;
        this.mContext = context;
        this.isWatchOwned = isWatchOwned;
        try {
            // If the context does not implement CallbackInterface the cast fails and the error is
            // only logged. mCallback then stays null, so image taps do nothing.
            mCallback = (CallbackInterface) mContext;
        } catch (ClassCastException e) {
            Log.e("WatchAdapter", "Must implement the CallbackInterface in the Activity", e);
        }
    }

    @Override
    public WatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch, parent, false);
        return new WatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WatchViewHolder holder, int position) {
        final WatchItem watchItem = watchItems.get(position);
        holder.textView.setContentDescription(watchItem.getName());
        holder.textView.setText(watchItem.getDisplayName());
        holder.imageView.setBackgroundResource(watchItem.getBackgroundId());
        holder.imageView.setImageResource(watchItem.getId());
        holder.imageView.setContentDescription(watchItem.getName());
        // A new listener is set on each bind and captures this position's item, so a recycled
        // holder reports the item it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onHandleSelection(watchItem.getName());
                }
            }
        });
        // Both branches set the visibility, so a recycled row never keeps the previous row's
        // state. INVISIBLE keeps the badge's space in the layout.
        if (isWatchOwned) {
            holder.badge.setVisibility(View.INVISIBLE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return watchItems.size();
    }

    public interface CallbackInterface {
        void onHandleSelection(String itemName);
    }

    /**
     * Does not redraw by itself; callers must follow it with notifyDataSetChanged, as
     * unlockWatchItemView does.
     */
    public void setWatchOwned(boolean mWatchOwned) {
        this.isWatchOwned = mWatchOwned;
    }

    public boolean getWatchOwned() {
        return this.isWatchOwned;
    }

    public static class WatchViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageView;
        TextView textView;
        ImageView badge;

        public WatchViewHolder(View v) {
            super(v);
            view = v;
            imageView = view.findViewById(R.id.watch_image);
            textView = view.findViewById(R.id.watch_name);
            badge = view.findViewById(R.id.badge);
        }
    }
}
