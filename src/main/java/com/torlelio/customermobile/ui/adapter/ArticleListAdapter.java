/*
 * Binds each article in the list to one item_article row. The row shows the title, the like count
 * as digits, and the picture, which ImageLoader2 loads into imgAvatar using the context given at
 * construction.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.ArticleListBean;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Article rows: picture, title and like count.
 */
public class ArticleListAdapter extends BaseQuickAdapter<ArticleListBean.Article, BaseViewHolder> {

    private Context context;

    public ArticleListAdapter(List<ArticleListBean.Article> data, Context context) {
        super(R.layout.item_article, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleListBean.Article item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        // Converted to a string so that setText shows the number itself rather than treating it as
        // a string resource id.
        helper.setText(R.id.tvLoveCount, String.valueOf(item.getLoveCount()));
        ImageLoader2.display(context, item.getPic(), (ImageView) helper.getView(R.id.imgAvatar));
    }
}
