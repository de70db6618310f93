/*
 * Shows a list of Chinese medicine doctors below a banner inside a sticky scroll view, loads
 * hospital info during setup, and reloads the list whenever an EventBus event changes the city,
 * hospital or sort order. The three selection handlers store into the shared fields cityId,
 * hospitalId and sortOrder, and each calls doctorListLoader with all three. The loaded-list event
 * refills the adapter, resizes the list to fit every row and switches between the content and
 * empty layouts. Bus registration spans onCreate to onDestroy.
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
import com.torlelio.customermobile.adapter.ChineseMedicineDoctorAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaPrivateHospitalActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CityHospitalSelectedEvent;
import com.torlelio.customermobile.event.DoctorListLoadedEvent;
import com.torlelio.customermobile.event.HospitalInfoLoader;
import com.torlelio.customermobile.event.HospitalSelectedEvent2;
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

@EActivity(R.layout.activity_chinese_medicine_doctor_list)
public class ChineseMedicineDoctorListActivity extends BaseListViewFragmentActivity {

    @Extra
    int cityId;

    @Extra
    int hospitalId;

    @Extra
    String hospitalName;

    @ViewById
    ImageView bannerImage;

    @ViewById
    View topEmptyView;

    @ViewById
    StickyScrollView stickyScrollView;

    @ViewById
    LinearLayout tabLayout;

    @ViewById
    LinearLayout topicTopLayout;

    @ViewById
    LinearLayout contentLayout;

    @ViewById
    LinearLayout emptyLayout;

    @Bean
    AssociateKeyService doctorListLoader;

    @Bean
    HospitalInfoLoader hospitalInfoLoader;

    /**
     * Created in setupViews; the loaded-list handler refills this same instance rather than
     * replacing it.
     */
    ChineseMedicineDoctorAdapter doctorAdapter;

    /**
     * Sort key sent with every reload; it stays 0 until a SortOrderChangedEvent arrives and is
     * kept across later city or hospital changes.
     */
    int sortOrder;

    /**
     * 重新计算listView的高
     */
    private void measureListHeight(ListView listView) {
        int height = 0;
        int len = doctorAdapter.getCount();
        for(int i=0; i < len; i++) {
            // Passing null as convertView makes the adapter build a fresh row each time, so
            // nothing is reused between measurements.
            View listItem = doctorAdapter.getView(i, null, listView);
            // Each row is measured with the list's current width as an upper bound and no height
            // limit, and the heights are summed; e.g. three rows of 120px give 360px.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, hence count minus one; setupViews sets the divider height to
        // 0, so with that setting this term stays 0, even when the factor is -1 for an empty list.
        params.height = height + listView.getDividerHeight() * (listView.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @AfterViews
    protected void setupViews() {
        // Base-class setup runs first, before listView is used further down.
        super.init();

        initTitle(R.string.title_chinese_medicine_doctor);

        // 加载医院信息
        hospitalInfoLoader.load(cityId, 1, hospitalId, hospitalName);

        // 设置图片大小
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        params.width = ScreenUtils.getScreenSize(context)[0];
        // Keeps a 75:47 width-to-height ratio using integer division, e.g. a 1080px screen gives
        // 1080*47/75 = 676px (676.8 truncated).
        params.height = (params.width * 47) / 75;
        bannerImage.setLayoutParams(params);

        // 设置topEmptyView大小
        ViewGroup.LayoutParams emptyParams = topEmptyView.getLayoutParams();
        // The spacer is 50dp shorter than the banner; at a density of 3.0, 50dp is 150px, so a
        // 676px banner gives a 526px spacer.
        emptyParams.height = params.height - (int) ScreenUtils.dipToPx(this, 50.0F);
        topEmptyView.setLayoutParams(emptyParams);

        // 回到最顶部时隐藏粘性布局
        stickyScrollView.setOnHideStickyViewListener(new StickyScrollView.OnHideStickyViewListener() {
            @Override
            public void onHide() {
                // Back at the top, the tab bar turns transparent and the top layer is hidden; the
                // show listener below reverses both.
                tabLayout.setBackgroundResource(R.color.transparent);
                topicTopLayout.setVisibility(View.GONE);
            }
        });

        // 滚动到一定距离时显示粘性布局
        stickyScrollView.setOnShowStickyViewListener(new StickyScrollView.OnShowStickyViewListener() {
            @Override
            public void onShow(View view) {
                tabLayout.setBackgroundResource(R.color.white);
                topicTopLayout.setVisibility(View.VISIBLE);
            }
        });

        // Refresh and load-more are turned off, so the list changes only through the EventBus
        // handlers; a zero divider keeps the divider term in measureListHeight at zero.
        listView.setStatus(CommonListView.ListStatus.IDLE);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);

        doctorAdapter = new ChineseMedicineDoctorAdapter(this);
        listView.getListView().setAdapter(doctorAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is shifted back by one before lookup, and the instanceof check
                // leaves any row that is not a ChineseMedicineDoctor without action.
                Object item = adapterView.getItemAtPosition(position - 1);

                if(item instanceof ChineseMedicineDoctor) {
                    final ChineseMedicineDoctor doctor = (ChineseMedicineDoctor)item;
                    // Opens the visit-time screen keyed only by the doctor's consultant id.
                    DoctorVisitTimeViaPrivateHospitalActivity_.intent(context)
                            .setConsultantId(doctor.getConsultantId()).start();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered after super.onCreate; events posted before this point are not delivered to
        // this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; without it the bus would keep a reference to
        // the destroyed activity and keep calling its handlers.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DoctorListLoadedEvent event) {
        // Old rows are cleared before the new list is set, and the height is measured only after
        // the adapter holds the new data, so the sum covers exactly the new rows.
        doctorAdapter.clear();
        doctorAdapter.setData("", event.getDoctors());
        doctorAdapter.notifyDataSetChanged();
        measureListHeight(listView.getListView());

        // 滚动到顶部
        stickyScrollView.smoothScrollTo(0, 0);

        // 无数据
        if(event.getDoctors().size() == 0) {
            // An empty result hides the content and shows the empty layout, and a non-empty one
            // does the reverse, so a later reload can switch back.
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(CityHospitalSelectedEvent event) {
        // A city choice also carries a hospital, so both are replaced before reloading with the
        // current sort order.
        cityId = event.getCityId();
        hospitalId = event.getHospitalId();

        doctorListLoader.load(0, cityId, hospitalId, sortOrder);
    }

    public void onEventMainThread(SortOrderChangedEvent event) {
        // Only the sort changes here; the city and hospital stay as last set.
        sortOrder = event.getSortOrder();
        doctorListLoader.load(0, cityId, hospitalId, sortOrder);
    }

    public void onEventMainThread(HospitalSelectedEvent2 event) {
        // Only the hospital changes; the city from launch or from the last
        // CityHospitalSelectedEvent is kept.
        hospitalId = event.getHospitalId();
        doctorListLoader.load(0, cityId, hospitalId, sortOrder);
    }
}
