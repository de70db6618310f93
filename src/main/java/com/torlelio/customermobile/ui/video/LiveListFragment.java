/*
 * Shows one channel's live and recorded items in a paged list with pull-to-refresh and load-more,
 * keyed by the menuId given to newInstance. page holds the next page to request, 20 items each.
 * Each non-null first-page response and each non-empty load-more response increments it, and a
 * pull to refresh resets it to 1. The presenter reports back through onListLoaded, onMoreLoaded
 * and openVideo. Tapping an item either streams it directly or asks the presenter for the
 * recording, and the reply opens a player screen.
 */
package com.torlelio.customermobile.ui.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.live.VideoActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.bean.LiveListBean;
import com.torlelio.customermobile.bean.VideoBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.ui.adapter.LiveListAdapter;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.ui.video.contract.LiveListContract;
import com.torlelio.customermobile.ui.video.presenter.LiveListPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collection;

public class LiveListFragment extends BaseFragment<LiveListPresenter> implements LiveListContract.LiveListView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    private LiveListAdapter adapter;
    private int menuId;
    /**
     * 1-based; e.g. once the first page arrives it is 2, so the next load-more asks for page 2.
     */
    private int page = 1;

    public static LiveListFragment newInstance(int menuId) {
        Bundle b = new Bundle();
        // The key must match the one loadData reads.
        b.putInt("menuId", menuId);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // setPtrFrame
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                presenter.loadLiveList(menuId, page, 20);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter((adapter = new LiveListAdapter(getActivity(), new ArrayList<Live>())));
        adapter.setEnableLoadMore(true);
        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new LoadMoreView());
        // Load-more fires once the list is within one item of its end.
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses page as the last response left it, with no reset.
                presenter.loadLiveList(menuId, page, 20);
            }
        }, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                Live live = (Live) adapter.getItem(position);
                // Type 1 with status 1 or 2 streams straight from the pull URL as a livestream.
                // Every other case goes through loadVideo, whose answer arrives in openVideo.
                if (live.getType() == 1) {
                    if (live.getStatus() == 1 || live.getStatus() == 2) {
                        VideoPlayerActivity_.intent(context).mediaType("livestream").decodeType("hardware")
                                .videoPath(live.getRtmpPullUrl()).live(live).start();
                    } else {
                        presenter.loadVideo(live.getVideoRecordId(), live);
                    }
                } else {
                    presenter.loadVideo(live.getVideoRecordId(), live);
                }
            }
        });
    }

    @Override
    public void onListLoaded(LiveListBean resultBody) {
        // A null response ends the refresh spinner and shows the error state, leaving page and
        // data untouched.
        if (resultBody == null) {
            mPtrFrameLayout.refreshComplete();
            showError();
            return;
        }
        page++;
        // Replaces the whole list, since this is the first page after a load or refresh.
        adapter.setNewData(resultBody.getList());
        mPtrFrameLayout.refreshComplete();
        showEmpty();
    }

    @Override
    public void openVideo(VideoBean resultBody, Live live) {
        // Type 1 plays the recording's mp4 in the player screen, and other types open the video
        // screen with its recommendations. When the reply has no item, nothing opens.
        if (live.getType() == 1 && resultBody.getItem() != null) {
            VideoPlayerActivity_.intent(context).mediaType("videoondemand").decodeType("hardware")
                    .videoPath(resultBody.getItem().getSdMp4Url()).live(live).start();
            return;
        }
        if (resultBody.getItem() != null) {
            VideoActivity_.intent(context).playType("videoondemand").decoderType("hardware")
                    .videoPath(resultBody.getItem().getSdMp4Url()).live(live)
                    .recommendVideos((ArrayList) resultBody.getItem().getRecommendVideoList()).start();
        }
    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    @Override
    public void onMoreLoaded(LiveListBean resultBody) {
        // Null or empty results end load-more so the adapter stops asking; page is not advanced.
        if (resultBody == null || resultBody.getList() == null || resultBody.getList().size() == 0) {
            adapter.loadMoreEnd();
            return;
        }
        page++;
        adapter.addData((Collection) resultBody.getList());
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
        // Stored so that refresh and load-more reuse the same menu id.
        menuId = getArguments().getInt("menuId");
        // 获取直播列表
        presenter.loadLiveList(menuId, page, 20);
    }

    @Override
    public void reload() {
        // Refresh re-runs loadData without resetting page, so it asks for whatever page is
        // current.
        loadData();
    }

}
