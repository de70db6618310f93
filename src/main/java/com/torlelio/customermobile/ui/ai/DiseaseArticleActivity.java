/*
 * Lists the articles attached to one disease, one row per article. Each row shows an image, the
 * title and a like count, and opens the article's web page when tapped. open passes the
 * DiseaseDetailBean as a Serializable extra under "disease". loadData reads the bean back and
 * builds the rows from its article list, using the inflater cached in initViews.
 */
package com.torlelio.customermobile.ui.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DiseaseDetailBean;
import com.torlelio.customermobile.bean.MiniArticleBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.util.ImageUtils;
import com.torlelio.customermobile.ui.article.ArticleWebActivity;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class DiseaseArticleActivity extends BaseActivity {
    @BindView(R.id.layoutArticleContainer)
    LinearLayout layoutArticleContainer;
    private LayoutInflater inflater;

    private DiseaseDetailBean disease;

    /**
     * The disease is sent as a Serializable extra under key "disease", which loadData reads back.
     */
    public static void open(Context context, DiseaseDetailBean disease) {
        Intent intent = new Intent(context, DiseaseArticleActivity.class);
        intent.putExtra("disease", disease);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ((TextView)findViewById(R.id.tvNavTitle)).setText("更多文章");
        inflater = getLayoutInflater();
    }

    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disease_article;
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        disease = (DiseaseDetailBean) getIntent().getSerializableExtra("disease");

        // Clearing first keeps a repeated loadData call from duplicating the rows.
        layoutArticleContainer.removeAllViews();
        for (int i = 0; i < disease.getItem().getArticles().size(); i++) {
            // Inflating with a null parent means item_article's root layout attributes are not
            // applied. addView later gives the row the container's default layout params.
            View itemView = inflater.inflate(R.layout.item_article,null);
            // Declared final so the click listener created below captures this row's own article.
            final MiniArticleBean article = disease.getItem().getArticles().get(i);
            ImageView imgAvatar = (ImageView)itemView.findViewById(R.id.imgAvatar);
            // A null or empty avatar URL shows the bundled default image instead of starting a
            // network load.
            if (TextUtils.isEmpty(article.getAvatar())) {
                imgAvatar.setImageResource(R.drawable.image_load_default);
            } else {
                ImageUtils.loadImage(context,article.getAvatar(),imgAvatar);
            }
            ((TextView)itemView.findViewById(R.id.tvTitle)).setText(article.getTitle());
            TextView tvLoveCount = (TextView)itemView.findViewById(R.id.tvLoveCount);
            // A count of zero hides the label. Any other count, for example 12, shows as "12赞".
            if (article.getLoveCount() == 0) {
                tvLoveCount.setVisibility(View.GONE);
            } else {
                tvLoveCount.setVisibility(View.VISIBLE);
                tvLoveCount.setText(article.getLoveCount() + "赞");
            }

            // The last row (i == size - 1) hides its divider so the list ends without a trailing
            // line. With four articles, only row 3 hides it.
            if (i == disease.getItem().getArticles().size() - 1) {
                itemView.findViewById(R.id.viewDivider).setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the article's URL with its title and avatar. The remaining arguments
                    // are the same fixed literals for every article.
                    ArticleWebActivity.start(context, article.getUrl(),article.getTitle(),  "", article.getAvatar(), false, false, 0, 0, 0);
                }
            });

            layoutArticleContainer.addView(itemView);
        }

        showEmpty();
    }

    @Override
    public void reload() {

    }

    /**
     * The generated binding connects this method to btnNavLeft; pop closes the screen.
     */
    @OnClick()
    protected void onNavLeftClick(){
        pop();
    }
}
