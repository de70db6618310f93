/*
 * Shows free-consultation groups in one list with a scrollable date tab bar above it, and keeps
 * the two in step both ways. initViews adds a header row, sets the adapter and asks
 * associateKeyService to load groups for the current city. The answer arrives as a
 * FreeConsultantGroupsEvent on the main thread, which fills the adapter and sets one tab title per
 * group. Tapping a tab jumps the list to that group, and scrolling the list picks the tab for the
 * topmost visible group header. EventBus registration lasts from onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.FreeConsultantGroupAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.FreeConsultantGroupsEvent;
import com.torlelio.customermobile.service.api.AssociateKeyService;
import com.torlelio.customermobile.model.FreeConsultantGroup;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.views.PinnedHeaderListView;
import com.torlelio.customermobile.views.TabbarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_free_consultant_list)
public class FreeConsultantListActivity extends BaseActivity implements AbsListView.OnScrollListener, TabbarView.OnTabClickListener {
    @ViewById
    TabbarView tabbarView;

    @ViewById(R.id.pinnedHeaderListView)
    PinnedHeaderListView listView;

    @Bean
    AssociateKeyService associateKeyService;

    @Bean
    CityProvider cityProvider;

    private View headerView;

    private FreeConsultantGroupAdapter adapter;

    /**
     * Index of the highlighted tab. onScroll updates it, and its delayed tab-bar scroll reads the
     * value when it runs, not when it is posted.
     */
    private int currentTabIndex = 0;

    /**
     * 获取简短日期Tab集合
     */
    private List<String> toShortDates(List<FreeConsultantGroup> groups) {
        // Tab titles follow group order, one per group. substring(5) keeps each date from its
        // sixth character on, and throws if a date is shorter than five characters.
        List<String> shortDates = new ArrayList<String>();
        for (FreeConsultantGroup group : groups) {
            shortDates.add(group.getDate().substring(5));
        }

        return shortDates;
    }

    /**
     * 添加列表头部视图
     */
    private void addHeaderView() {
        headerView = View.inflate(this, R.layout.layout_free_consultant_header, null);
        listView.addHeaderView(headerView);
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();

        initTitle(R.string.title_free_consultant);

        this.addHeaderView();
        adapter = new FreeConsultantGroupAdapter(this);
        // The list does not pin headers itself; the tab bar marks the current group instead.
        listView.setPinHeaders(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        tabbarView.setOnTabClickListener(this);
        associateKeyService.loadFreeConsultantGroups("", 0, cityProvider.getCityId());
    }

    @Override
    public void onTabClick(final int position) {
        tabbarView.selectTab(position);

        // 列表含一个头部视图
        int groupIndex = adapter.getGroupPosition(position) + 1;
        listView.setSelection(groupIndex);

        // Fifty milliseconds after the jump, the list content is moved back by (335 - 90) = 245 dp
        // for the first tab or (120 - 90) = 30 dp for any other. The value is converted to pixels
        // and passed as a negative distance.
        tabbarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int px = ViewUtils.dpToPx(FreeConsultantListActivity.this, (position == 0 ? 335 : 120) - 90);
                listView.smoothScrollBy(-px, 0);
            }
        }, 50);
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
     * 更新列表视图
     */
    public void onEventMainThread(FreeConsultantGroupsEvent event) {
        // An empty group list leaves the previous groups and tab titles in place.
        if (!event.getGroups().isEmpty()) {
            adapter.setGroups(event.getGroups());

            List<String> shortDates = this.toShortDates(event.getGroups());
            tabbarView.setTabTitles(shortDates);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracting one shifts list positions past the header row so that they match adapter
        // positions.
        int currentFirstVisibleItem = firstVisibleItem - 1;

        //遍历已显示的item
        int currentPinnedItemIndex = 1000;
        // currentPinnedItemIndex starts at 1000 and only decreases. Each group header in view is
        // therefore compared against the lowest header index found so far, and the tab is chosen
        // from the topmost visible header.
        for (int i = currentFirstVisibleItem; i < (currentFirstVisibleItem + visibleItemCount); i++) {
            //只判断已固定的item
            if (!adapter.isGroupHeader(i)) {
                continue;
            }

            if (i < currentPinnedItemIndex) {
                currentPinnedItemIndex = i;
            }

            int groupIndex = adapter.getGroupIndex(currentPinnedItemIndex);

            //根据当前悬浮header的底部位置，判定是否继续悬浮当前header还是降为之前的header
            int listViewScrollY = listView.getChildAt(currentPinnedItemIndex - currentFirstVisibleItem).getTop();
            // Example: if that header's top is above the tab bar's bottom edge, its own group (say
            // 3) becomes the tab; otherwise the previous group (2) does, and the result never
            // drops below 0.
            if (listViewScrollY < tabbarView.getBottom()) {
                if (currentTabIndex != groupIndex) {
                    currentTabIndex = groupIndex;
                }
            } else if (currentTabIndex != groupIndex - 1) {
                currentTabIndex = groupIndex - 1;
                if (currentTabIndex < 0) {
                    currentTabIndex = 0;
                }
            }

            tabbarView.selectTab(currentTabIndex);

            // Tabs are treated as 75 dp apart. From index 2 on, the bar scrolls to (index - 1) ×
            // 75 dp, so index 4 gives 225 dp; indexes 0 and 1 scroll to 0 and 75 dp.
            if (currentTabIndex > 1) {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabbarView.smoothScrollTo(ViewUtils.dpToPx(FreeConsultantListActivity.this, 75.0F) * (currentTabIndex - 1), 0);
                    }
                }, 50);
            } else {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabbarView.smoothScrollTo(ViewUtils.dpToPx(FreeConsultantListActivity.this, 75.0F) * currentTabIndex, 0);
                    }
                }, 50);
            }
        }
    }

    /**
     * Only scroll positions matter here; changes of scroll state are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
