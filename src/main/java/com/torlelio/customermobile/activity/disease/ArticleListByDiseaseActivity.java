/*
 * Loads the articles of one disease by diseaseId through DiseaseApi and lists their titles, with
 * diseaseName as the screen title. The response arrives as a DiseaseArticlesEvent on the main
 * thread. Full Article objects are kept beside the adapter's titles, and a tap looks up the
 * article by row position and opens its URL, title and description in the web browser screen.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.event.DiseaseArticlesEvent;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.model.Article;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * All articles of one disease, by title; a tap opens the article page.
 */
@EActivity(R.layout.activity_article_list_by_disease)
public class ArticleListByDiseaseActivity extends BaseActivity {

    @Extra
    int diseaseId;
    @Extra
    String diseaseName;

    @ViewById
    ListView listView;
    @ViewById
    TextView emptyView;

    @Bean
    DiseaseApi diseaseApi;

    /**
     * Parallel to the adapter: row i is articles.get(i). Both must be refilled together and in the
     * same order, or a tap opens the wrong article.
     */
    private List<Article> articles = new ArrayList<Article>();
    private ArrayAdapter<String> adapter;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(diseaseName);

        adapter = new ArrayAdapter<String>(this, R.layout.item_simple_text, R.id.tvContent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article = articles.get(position);
                NativeH5WebBrowserActivity_.intent(context)
                        .title(article.getTitle())
                        .url(article.getUrl())
                        .summary(article.getDescription())
                        .start();
            }
        });

        // The reply is handled by onEventMainThread. Subscription in onCreate comes before this
        // call.
        diseaseApi.loadArticlesByDisease(diseaseId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ArrayAdapter.add notifies the list on each call by default, so no explicit
     * notifyDataSetChanged is needed.
     */
    public void onEventMainThread(DiseaseArticlesEvent event) {
        articles.clear();
        articles.addAll(event.getArticles());
        adapter.clear();
        for (Article article : articles) {
            adapter.add(article.getTitle());
        }
        // Set only when a response arrives; before that the empty view keeps its layout
        // visibility. Example: 3 articles give 3 rows and GONE, while 0 articles give VISIBLE.
        emptyView.setVisibility(articles.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
