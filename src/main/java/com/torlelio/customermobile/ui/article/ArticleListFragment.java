/*
 * Shows one channel's article list, loaded in pages of 20, and opens whichever item is tapped.
 * loadData reads menuId and pageId from the arguments and requests the page held in pageNo.
 * showArticles replaces all rows, appendArticles adds a load-more page, and both move pageNo
 * forward. Pull-to-refresh resets pageNo to 1 before requesting again. Video and live rows first
 * fetch playback details through the presenter, which calls back openVideo, while article rows
 * open a web page straight away.
 */
package com.torlelio.customermobile.ui.article;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.live.VideoActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.bean.ArticleListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.ui.adapter.ArticleListAdapter;
import com.torlelio.customermobile.ui.article.contract.ArticleListFragmentContract.ArticleListFragmentView;
import com.torlelio.customermobile.ui.article.presenter.ArticleListFragmentPresenter;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.widget.CustomLoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 资讯列表页
 */
public class ArticleListFragment extends BaseFragment<ArticleListFragmentPresenter>
        implements ArticleListFragmentView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    /**
     * Holds the number of the next page to request. It starts at 1 and goes up by one after each
     * page that is shown.
     */
    private int pageNo = 1; // 当前页
    private int pageId;
    private int menuId;
    private ArticleListAdapter adapter;

    public static ArticleListFragment newInstance(int menuId, int pageId) {
        Bundle args = new Bundle();
        args.putInt("menuId", menuId);
        args.putInt("pageId", pageId);

        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Video and live items copy their id, consultant, title, viewer and like counts, picture and
     * type into a Live object, then ask the presenter for playback details. Article items open the
     * web screen directly. Any other item type does nothing.
     */
    private void openArticle(ArticleListBean.Article article) {
        switch (article.getItemType()) {
            // 直播
            case ArticleListBean.Article.TYPE_LIVE:
            case ArticleListBean.Article.TYPE_VIDEO:
                Live live = new Live();
                live.setId(article.getId());
                live.setConsultantId(article.getConsultantId());
                live.setTheme(article.getTitle());
                live.setNumbers(article.getViewers());
                live.setLoveCount(article.getLoveCount());
                live.setPic(article.getPic());
                live.setType(article.getType());
                presenter.loadVideo(article.getId(), live);
                break;
            // 文章
            case ArticleListBean.Article.TYPE_ARTICLE_1:
            case ArticleListBean.Article.TYPE_ARTICLE_2:
                String url = article.getUrl();
                // images is a comma-separated list, and only its first entry is used. For "a,b",
                // imgUrl becomes the image base URL followed by "a_96.jpg".
                String[] imgs = article.getImages().split(",");
                String imgUrl = "";
                if (imgs.length > 0) {
                    imgUrl = ApplicationContext.getImageBaseUrl() + imgs[0] + "_96.jpg";
                }
                ArticleWebActivity.start(context, url, article.getTitle(), article.getDescription(),
                        imgUrl, true, true, 0, article.getLoveCount(), article.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1. showArticles then replaces the rows and moves
                // pageNo to 2.
                pageNo = 1;
                presenter.loadArticles(menuId, pageId, pageNo, 20);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter = new ArticleListAdapter(new ArrayList<>(), getActivity()));

        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // A preload number of 1 asks for more data as the last row comes into view, rather than
        // after it has been shown.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current pageNo, which already points one past the last page shown.
                presenter.loadArticles(menuId, pageId, pageNo, 20);
            }
        }, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleListBean.Article article = (ArticleListBean.Article) adapter.getItem(position);
                openArticle(article);
            }
        });
    }

    @Override
    public void showArticles(ArticleListBean bean) {
        if (bean == null) {
            mPtrFrameLayout.refreshComplete();
            showError();
            return;
        }
        // 下一页+1
        pageNo += 1;
        // setNewData replaces every row, which is why the same method serves both the first load
        // and a refresh.
        adapter.setNewData(bean.getList());
        mPtrFrameLayout.refreshComplete();
        showEmpty();
    }

    @Override
    public void openVideo(VideoBean videoBean, Live live) {
        VideoBean.ItemBean item = videoBean.getItem();
        live.setThemeDesc(item.getThemeDesc());
        // A Live of type 1 opens the player screen. Any other type opens the video screen, which
        // also receives the recommended video list.
        if (live.getType() == 1) {
            VideoPlayerActivity_.intent(ArticleListFragment.this).mediaType("videoondemand").decodeType("hardware").
                    videoPath(item.getSdMp4Url()).live(live).start();
        } else {
            VideoActivity_.intent(ArticleListFragment.this).playType("videoondemand").decoderType("hardware").
                    videoPath(item.getSdMp4Url()).live(live).recommendVideos((ArrayList) item.getRecommendVideoList())
                    .start();
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public void appendArticles(ArticleListBean bean) {
        // A null or empty page ends load-more, so the footer stops asking for pages. In that case
        // pageNo does not move.
        if (null == bean || bean.getList() == null || bean.getList().size() == 0) {
            adapter.loadMoreEnd();
            return;
        }
        pageNo += 1;
        adapter.addData((Collection) bean.getList());
        adapter.loadMoreComplete();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void loadData() {
        if (getArguments() == null) {
            return;
        }
        menuId = getArguments().getInt("menuId");
        pageId = getArguments().getInt("pageId");
        // Requests whatever page pageNo holds; on the first call that is 1.
        presenter.loadArticles(menuId, pageId, pageNo, 20);
    }

    @Override
    public void reload() {
        loadData();
    }
}
