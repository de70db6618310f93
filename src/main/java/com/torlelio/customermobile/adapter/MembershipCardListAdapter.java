/*
 * Binds rows of a load-more membership card list. It reuses or inflates the row, then shows the
 * name and the amount with two decimals. Type 1 cards show their description as a rule line. The
 * expiry date is taken from a seconds-based field that depends on the card type.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.MembershipCard;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;

public class MembershipCardListAdapter extends LoadMoreGroupedAdapter<MembershipCard> {

    public MembershipCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(MembershipCard item, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a view inflated from this row layout is reused, so its tag is always a ViewHolder.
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
        // Formats with the default locale; a money value of 99.5 shows as "99.50".
        holder.tvPrice.setText(String.format("%.2f", item.getMoney()));
        // The rule line appears only for type 1 cards with a non-empty description. Every other
        // case hides it and clears the text, so reused rows don't show stale rules.
        if (item.getType() == 1) {
            if (!TextUtils.isEmpty(item.getDescription())) {
                holder.tvRuleInfo.setVisibility(View.VISIBLE);
                holder.tvRule.setText(item.getDescription());
            } else {
                holder.tvRuleInfo.setVisibility(View.GONE);
                holder.tvRule.setText("");
            }
        } else {
            holder.tvRuleInfo.setVisibility(View.GONE);
            holder.tvRule.setText("");
        }
        // Type 1 uses expiredTime and type 2 uses dueDate; any other type leaves tvTime as it was.
        // Seconds are multiplied by 1000L, which makes the product a long, so a seconds value held
        // in an int cannot overflow.
        if (item.getType() == 1) {
            holder.tvTime.setText(String.format(context.getString(R.string.text_bind_card_timeLimit_date), DateDisplay.formatDate2String(new Date(item.getExpiredTime() * 1000L), "yyyy-MM-dd")));
        } else if (item.getType() == 2) {
            holder.tvTime.setText(String.format(context.getString(R.string.text_bind_card_timeLimit_date), DateDisplay.formatDate2String(new Date(item.getDueDate() * 1000L), "yyyy-MM-dd")));
        }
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
