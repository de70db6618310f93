/*
 * Builds check-service rows in a grouped list, each with name, tag chips, an optional description,
 * price, original price and a pay button. Groups are added through addItems and removed with
 * clearItems. A tap on pay goes to the ServiceClickListener that is set at that moment, so the
 * adapter itself starts no payment.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import java.util.List;

/**
 * Check-service rows: name, tags, description, price with the struck-through original price, and a
 * pay button that hands the service to the click listener.
 */
public class HospitalServiceAdapter extends GroupedAdapter<HospitalService> {
    /**
     * May be null; clicks are then ignored.
     */
    private ServiceClickListener onServiceClickListener;

    public HospitalServiceAdapter(Context context) {
        super(context);
    }

    public void setOnServiceClickListener(ServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }

    public void addItems(String title, List<HospitalService> services) {
        addGroup(title, services);
    }

    public void clearItems() {
        clear();
    }

    @Override
    public View getItemView(final HospitalService item, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so the tag chips
        // added below never pile up on a recycled layout.
        convertView = inflater.inflate(R.layout.item_hospital_service_check, parent, false);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getName());

        AutoLineFeedLayout layoutAutoLine = (AutoLineFeedLayout) convertView.findViewById(R.id.layoutAutoLine);
        // With no tags, the chip area is hidden so it takes no space.
        layoutAutoLine.setVisibility(item.getTagList().size() == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < item.getTagList().size(); i++) {
            // Inflating with a null parent leaves the layout params to AutoLineFeedLayout when the
            // chip is added.
            View tagView = inflater.inflate(R.layout.item_hospital_service_tag, null);
            ((TextView) tagView.findViewById(R.id.tvName)).setText(item.getTagList().get(i));
            layoutAutoLine.addView(tagView);
        }

        View descriptionLayout = convertView.findViewById(R.id.layoutDescription);
        if (TextUtils.isEmpty(item.getDescription())) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tvDescription)).setText(item.getDescription());
            // When there is text, the description image is always hidden.
            convertView.findViewById(R.id.imgDescription).setVisibility(View.GONE);
        }

        ((TextView) convertView.findViewById(R.id.tvPrice)).setText(String.valueOf(item.getPrice()));
        TextView tvOriginalPrice = (TextView) convertView.findViewById(R.id.tvOriginalPrice);
        // The original price is put into the text_price format string.
        tvOriginalPrice.setText(String.format(context.getString(R.string.text_price), item.getOriginalPrice()));
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // INVISIBLE, not GONE, keeps the price line's layout the same whether or not a discount is
        // shown.
        tvOriginalPrice.setVisibility(item.getPrice() == item.getOriginalPrice() ? View.INVISIBLE : View.VISIBLE);

        convertView.findViewById(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still gets
                // the click.
                if (onServiceClickListener != null) {
                    onServiceClickListener.onServiceClick(item);
                }
            }
        });
        return convertView;
    }

    public interface ServiceClickListener {
        void onServiceClick(HospitalService service);
    }
}
