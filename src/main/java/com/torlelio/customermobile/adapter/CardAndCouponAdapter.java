package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;
import java.util.List;

/**
 * Binds the customer's cards and coupons together in one list; invalid ones are shown in grey.
 */
public class CardAndCouponAdapter extends LoadMoreGroupedAdapter<MembershipCard> {

    private boolean loading = false;

    public CardAndCouponAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void clearItems() {
        clear();
    }

    public void addItems(String title, List<MembershipCard> items) {
        addGroup(title, items);
    }

    public void addSection(String title, List<MembershipCard> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(MembershipCard item, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view != null && view.getId() == R.id.item_membership_card) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_membership_card, parent, false);
            holder = new ViewHolder();
            holder.tvCardName = (TextView) view.findViewById(R.id.tvCardName);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            holder.tvRuleInfo = (TextView) view.findViewById(R.id.tvRuleInfo);
            holder.tvRule = (TextView) view.findViewById(R.id.tvRule);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            view.setTag(holder);
        }
        holder.tvCardName.setText(item.getName());
        holder.tvPrice.setText(String.format("%.2f", item.getMoney()));
        holder.tvRuleInfo.setVisibility(View.GONE);
        holder.tvRule.setText(item.getDescription());
        holder.tvTime.setText(String.format(context.getString(R.string.text_bind_card_timeLimit_date), DateDisplay.formatDate2String(new Date(item.getExpiredTime() * 1000L), "yyyy-MM-dd")));
        int color = item.isInvalid() ? 0xFF999999 : 0xFF333333;
        holder.tvCardName.setTextColor(color);
        holder.tvPrice.setTextColor(color);
        return view;
    }

    private class ViewHolder {
        TextView tvCardName;
        TextView tvPrice;
        TextView tvRuleInfo;
        TextView tvRule;
        TextView tvTime;
    }
}
