/*
 * Binds each health card bean to a row of item_health_card, writing the texts directly and loading
 * the icon through ImageLoader2 with the constructor's context.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Health card rows: icon, name, description and price.
 */
public class HealthCardAdapter extends BaseQuickAdapter<HealthCardListBean.HealthCardBean, BaseViewHolder> {

    /**
     * Needed both to resolve the price string resource and to load the icon.
     */
    private Context context;

    public HealthCardAdapter(Context context, List<HealthCardListBean.HealthCardBean> data) {
        super(R.layout.item_health_card, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthCardListBean.HealthCardBean item) {
        helper.setText(R.id.tvCardName, item.getCardName());
        helper.setText(R.id.tvCardDesc, item.getDesc());
        // The price is passed as the argument of the text_price resource, so the wording around
        // the number comes from resources, not from this code.
        helper.setText(R.id.tvCardPrice, context.getString(R.string.text_price, item.getPrice()));
        ImageLoader2.display(context, item.getIcon(), (ImageView) helper.getView(R.id.imgCardIcon));
    }
}
