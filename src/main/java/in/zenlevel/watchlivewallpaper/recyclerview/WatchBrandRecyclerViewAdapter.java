/*
 * Shows watch brands as logo tiles, each on its own background colour, and reports a tapped tile's
 * item to the listener passed in. Each holder remembers the item it was last bound to, and its
 * click handler forwards that item.
 */
package in.zenlevel.watchlivewallpaper.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import in.zenlevel.watchlivewallpaper.R;

import java.util.List;

public class WatchBrandRecyclerViewAdapter extends RecyclerView.Adapter<WatchBrandRecyclerViewAdapter.WatchBrandViewHolder> {

    List<WatchBrandItem> watchBrandItems;
    Context mContext;
    protected ItemListener mListener;

    public WatchBrandRecyclerViewAdapter(Context context, List<WatchBrandItem> watchBrandItems, ItemListener itemListener) {
        this.watchBrandItems = watchBrandItems;
        this.mContext = context;
        this.mListener = itemListener;
    }


    @NonNull
    @Override
    public WatchBrandViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's stored context rather than the parent's. With attachToRoot
        // false, adding the view is left to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_watch_brand, viewGroup, false);
        return new WatchBrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchBrandViewHolder watchBrandViewHolder, int i) {
        watchBrandViewHolder.setData(watchBrandItems.get(i));
    }

    @Override
    public int getItemCount() {
        return watchBrandItems.size();
    }


    /**
     * Non-static, so the click handler can read the adapter's mListener.
     */
    public class WatchBrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public RelativeLayout relativeLayout;
        WatchBrandItem item;

        public WatchBrandViewHolder(View itemView) {
            super(itemView);
            // The holder registers itself once, at creation. Rebinding only swaps item, so no
            // listener is created per bind.
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.brandLogo);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }

        public void setData(WatchBrandItem data) {
            this.item = data;
            this.imageView.setImageResource(data.getId());
            // Color.parseColor throws IllegalArgumentException when the colour string is not a
            // form it accepts, such as #RRGGBB or #AARRGGBB.
            this.relativeLayout.setBackgroundColor(Color.parseColor(data.getColor()));
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    public interface ItemListener {
        void onItemClick(WatchBrandItem item);
    }


}
