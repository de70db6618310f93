/*
 * Drives a RecyclerView whose positions run headers first, then a fixed list of GreenLoadItem
 * cards, then footers, with headers and footers held by BaseRecyclerAdapter. getItemViewType
 * returns 2 for card positions and the view's hashCode for header and footer positions, and
 * onCreateViewHolder matches that code back to the same view. The four cards are built from string
 * and drawable resources in the constructor. A click on a card posts a GreenLoadItemClick with the
 * card's index, position minus header count, on the default EventBus.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.BaseRecyclerAdapter;
import com.torlelio.customermobile.model.GreenLoadModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GreenLoadRecyclerAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private List<GreenLoadModel.GreenLoadItem> items = new ArrayList<>();

    /**
     * The context is stored before initBaseMsg runs because that method reads resource strings
     * through it.
     */
    public GreenLoadRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        initBaseMsg();
    }

    /**
     * Returns the live list, so a caller's changes to it change what the adapter shows.
     */
    public List<GreenLoadModel.GreenLoadItem> getItems() {
        return items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                // Inflated with a null parent, so the card layout's root layout parameters are not
                // applied from a parent here.
                return new GreenLoadHolder(View.inflate(mContext, R.layout.item_green_load_recycler_adapter_layout, null));
            default:
                // For header and footer types the viewType is a view's hashCode, so the matching
                // view itself is wrapped; if nothing matches, null is returned.
                for (View view : headers) {
                    if (view.hashCode() == viewType) {
                        return new ViewHolder(view);
                    }
                }
                for (View view : footers) {
                    if (view.hashCode() == viewType) {
                        return new ViewHolder(view);
                    }
                }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (viewHolder instanceof GreenLoadHolder) {
            GreenLoadHolder holder = (GreenLoadHolder) viewHolder;
            // Adapter positions include headers, so the header count is subtracted to index items;
            // with 1 header, position 1 maps to items.get(0).
            GreenLoadModel.GreenLoadItem item = items.get(i - headers.size());
            holder.title.setText(item.title);
            holder.tip.setText(item.summary);
            holder.imgBg.setImageResource(item.backImgResourceId);
            // The price text is only written when displayAllPrice is 1, and the visibility line
            // after it hides the view in every other case.
            if (item.displayAllPrice == 1) {
                holder.price.setText(String.valueOf(item.price));
            }
            holder.price.setVisibility(item.displayAllPrice == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Total rows are headers plus cards plus footers, matching the three ranges tested in
        // getItemViewType.
        return headers.size() + items.size() + footers.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Example with 1 header and 4 cards: position 0 is the header, positions 1 to 4 return 2,
        // and position 5 is footers.get(0).
        if (position < headers.size()) {
            return headers.get(position).hashCode();
        }
        if (position < headers.size() + items.size()) {
            return 2;
        } else {
            return footers.get(position - headers.size() - items.size()).hashCode();
        }
    }

    /**
     * 利用本地数据初始化
     */
    private void initBaseMsg() {
        items.add(new GreenLoadModel.GreenLoadItem(mContext.getString(R.string.fast_hospital), mContext.getString(R.string.fast_hospital_tip), R.drawable.img_be_in_hospital_quickly));
        items.add(new GreenLoadModel.GreenLoadItem(mContext.getString(R.string.fast_operation), mContext.getString(R.string.fast_operation_tip), R.drawable.img_operate_quickly));
        items.add(new GreenLoadModel.GreenLoadItem(mContext.getString(R.string.date_professer), mContext.getString(R.string.date_professer_tip), R.drawable.img_consultation));
        items.add(new GreenLoadModel.GreenLoadItem(mContext.getString(R.string.make_profile), mContext.getString(R.string.make_profile_tip), R.drawable.img_book_building));
    }


    class GreenLoadHolder extends ViewHolder {
        public ImageView imgBg;
        public TextView title;
        public TextView tip;
        public TextView price;

        public GreenLoadHolder(View itemView) {
            super(itemView);
            imgBg = (ImageView) itemView.findViewById(R.id.img_bg);
            title = (TextView) itemView.findViewById(R.id.title);
            tip = (TextView) itemView.findViewById(R.id.tip);
            price = (TextView) itemView.findViewById(R.id.price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts the header count so the posted position is an index into items,
                    // matching the offset used in onBindViewHolder.
                    EventBus.getDefault().post(new GreenLoadItemClick(getPosition() - headers.size()));
                }
            });
        }
    }

    /**
     * Event carried over EventBus to subscribers; position is the clicked card's index within
     * items.
     */
    public static class GreenLoadItemClick {
        public int position = 0;

        public GreenLoadItemClick(int p) {
            position = p;
        }
    }

}
