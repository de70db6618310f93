/*
 * Binds each Live to an item_live row with two counts and a name, and loads the picture through
 * ImageLoader2 with the constructor's context.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Live rows: picture, consultant name, viewer and like counts.
 */
public class LiveListAdapter extends BaseQuickAdapter<Live, BaseViewHolder> {

    /**
     * Used only for the image loader.
     */
    private Context context;

    public LiveListAdapter(Context context, List<Live> data) {
        super(R.layout.item_live, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Live item) {
        helper.setText(R.id.tvConsultantName, item.getConsultantName());
        // Both counts go through String.valueOf, because setText given an int takes it for a
        // string resource id and would fail or show the wrong text.
        helper.setText(R.id.tvNumbers, String.valueOf(item.getNumbers()));
        helper.setText(R.id.tvLoveCount, String.valueOf(item.getLoveCount()));
        // The picture is loaded after the texts and fills the image view without blocking the
        // bind.
        ImageLoader2.display(context, item.getPic(), (ImageView) helper.getView(R.id.imgPic));
    }
}
