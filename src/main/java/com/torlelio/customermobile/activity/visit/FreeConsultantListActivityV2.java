/*
 * Lists doctors offering free consultation in a city, under a banner, inside a sticky scroll view
 * whose tab strip changes style when it sticks. initViews sizes the banner, sets up the embedded
 * list and requests the first load with the cityId extra. Each ConsultantDoctorsEvent then refills
 * the adapter, stretches the list to its full content height and switches between the content and
 * empty layouts. City, keyword and sort-order events each replace one filter and reload with the
 * other two kept. EventBus registration spans onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.visit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.ConsultantDoctorAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.HospitalInfoLoader;
import com.torlelio.customermobile.event.ConsultantDoctorsEvent;
import com.torlelio.customermobile.event.CityHospitalSelectedEvent;
import com.torlelio.customermobile.event.KeywordChangedEvent;
import com.torlelio.customermobile.event.SortOrderChangedEvent;
import com.torlelio.customermobile.service.api.AssociateKeyService;
import com.torlelio.customermobile.model.ChineseMedicineDoctor;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.views.StickyScrollView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_free_consultant_list_v2)
public class FreeConsultantListActivityV2 extends BaseListViewFragmentActivity {
    @ViewById
    ImageView bannerImage;

    @ViewById
    View topEmptyView;

    @ViewById
    StickyScrollView scrollView;

    @ViewById
    LinearLayout tabLayout;

    @ViewById
    LinearLayout tabHeaderLayout;

    @ViewById
    LinearLayout specialTopicTopLayer;

    @ViewById
    LinearLayout contentLayout;

    @ViewById
    LinearLayout emptyLayout;

    @Bean
    AssociateKeyService associateKeyService;

    @Bean
    HospitalInfoLoader hospitalInfoLoader;

    @Extra
    int cityId;

    /**
     * sortOrder starts at 0 and keyword at null until the matching change event arrives; both are
     * sent with every load request.
     */
    ConsultantDoctorAdapter adapter;
    int sortOrder;
    String keyword;

    /**
     * 按全部子项高度调整列表高度
     */
    private void adjustListViewHeight(ListView listView) {
        // Sums the measured height of every adapter row and adds one divider per gap, so that
        // inside scrollView the list can show all its rows at once. Each row is measured no wider
        // than the list, with its height left free. Example: three rows of 120 px with the divider
        // height of 0 set in initViews give 360 px. The divider count comes from
        // listView.getCount(), while the rows come from adapter.getCount().
        int count = adapter.getCount();

        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, listView);
            child.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.UNSPECIFIED);
            height += child.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * (listView.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @AfterViews
    protected void initViews() {
        super.init();

        enableBackButton();
        initTitle(R.string.title_free_consultant);

        hospitalInfoLoader.load(cityId, 0, 0, "");

        ViewGroup.LayoutParams bannerImageParams = bannerImage.getLayoutParams();
        // The banner spans the screen width at a 75:47 ratio; a 1080 px wide screen gives 1080 ×
        // 47 / 75 = 676 px after integer division.
        bannerImageParams.width = ScreenUtils.getScreenSize(context)[0];
        bannerImageParams.height = bannerImageParams.width * 47 / 75;
        bannerImage.setLayoutParams(bannerImageParams);

        ViewGroup.LayoutParams topEmptyViewParams = topEmptyView.getLayoutParams();
        // The spacer is the banner height less 50 dp, so with a 676 px banner on a density-3.0
        // screen it is 676 - 150 = 526 px.
        topEmptyViewParams.height = bannerImageParams.height - (int) ScreenUtils.dip2px(this, 50.0F);
        topEmptyView.setLayoutParams(topEmptyViewParams);

        // While the tab strip is not stuck, it has a transparent background with the
        // free-consultation rounded shape and the top layer is hidden. Once it sticks, the strip
        // turns white and the top layer shows.
        scrollView.setOnHideStickyViewListener(new StickyScrollView.OnHideStickyViewListener() {
            @Override
            public void onHideStickyView() {
                tabLayout.setBackgroundResource(R.color.transparent);
                specialTopicTopLayer.setVisibility(View.GONE);
                tabHeaderLayout.setBackgroundResource(R.drawable.bg_circle_corner_free_consultant);
            }
        });

        scrollView.setOnShowStickyViewListener(new StickyScrollView.OnShowStickyViewListener() {
            @Override
            public void onShowStickyView(View stickyView) {
                tabLayout.setBackgroundResource(R.color.white);
                specialTopicTopLayer.setVisibility(View.VISIBLE);
                tabHeaderLayout.setBackgroundResource(R.drawable.bg_circle_corner_white);
            }
        });

        // The list fetches nothing itself: load-more and refresh are off, and all data arrives
        // through ConsultantDoctorsEvent.
        listView.setStatus(CommonListView.ListStatus.IDLE);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        adapter = new ConsultantDoctorAdapter(this);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up at position - 1, so a tap on row n maps to item n - 1.
                // Only ChineseMedicineDoctor items open the visit-time screen, which receives the
                // doctor's consultant id.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof ChineseMedicineDoctor) {
                    ChineseMedicineDoctor doctor = (ChineseMedicineDoctor) item;
                    NewAccessVisitTimeActivity_.intent(context).doctorId(doctor.getConsultantId()).start();
                }
            }
        });
        associateKeyService.loadFreeConsultants(0, cityId, sortOrder, keyword);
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
     * 刷新列表数据
     */
    public void onEventMainThread(ConsultantDoctorsEvent event) {
        // Each event replaces the whole list rather than appending to it; the list is then
        // remeasured and scrolled back to the top.
        adapter.clearItems();
        adapter.addItems("", event.getDoctors());
        adapter.notifyDataSetChanged();

        adjustListViewHeight(listView.getListView());
        scrollView.smoothScrollTo(0, 0);

        //显示或隐藏空数据提示
        if (event.getDoctors().size() == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(CityHospitalSelectedEvent event) {
        // Each filter event changes one stored value and reloads with the stored city, sort order
        // and keyword together.
        cityId = event.getCityId();
        associateKeyService.loadFreeConsultants(0, cityId, sortOrder, keyword);
    }

    public void onEventMainThread(KeywordChangedEvent event) {
        keyword = event.getKeyword();
        associateKeyService.loadFreeConsultants(0, cityId, sortOrder, keyword);
    }

    public void onEventMainThread(SortOrderChangedEvent event) {
        sortOrder = event.getSortOrder();
        associateKeyService.loadFreeConsultants(0, cityId, sortOrder, keyword);
    }
}
