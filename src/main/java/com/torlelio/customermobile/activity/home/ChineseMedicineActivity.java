/*
 * Shows a list of doctors below a header and above a footer. The header has a banner and a
 * horizontal strip, and the footer asks for more doctors when tapped. loadViews builds the header
 * and footer, attaches the doctor adapter and makes two medicineRequest calls. The screen is then
 * filled by EventBus events handled on the main thread: MedicineListEvent fills the header strip,
 * DoctorListEvent replaces the doctor list and DoctorPageEvent appends to it. The activity
 * registers with the bus in onCreate and unregisters in onDestroy. The doctors list and pageIndex
 * are shared between the footer click and the page handler.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter5;
import com.torlelio.customermobile.adapter.MedicineAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.event.DoctorListEvent;
import com.torlelio.customermobile.event.DoctorPageEvent;
import com.torlelio.customermobile.event.MedicineListEvent;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.network.request.MedicineRequest;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.SpaceItemDecoration;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_chinese_meidcine)
public class ChineseMedicineActivity extends BaseListViewFragmentActivity {

  @Bean
  MedicineRequest medicineRequest;
  @Bean
  CityProvider cityProvider;
  @Bean
  DepartmentGroupBean doctorRequest;

  private View headerView, footerView, moreDoctorView;
  private RecyclerView headerRecyclerView;
  private MedicineAdapter headerAdapter;
  private DoctorListAdapter5 doctorAdapter;
  /**
   * Shared by both doctor handlers and null until the first DoctorListEvent or DoctorPageEvent
   * arrives. On that first call a DoctorListEvent adopts the event's own list reference instead of
   * filling a new one.
   */
  private ArrayList<Doctor> doctors;
  /**
   * Page number sent with the next footer click. It starts at 1 and is post-incremented, so the
   * first click asks for page 1 and leaves 2 for the next.
   */
  private int pageIndex = 1;

  private void initHeader() {
    int padding = ViewUtils.dpToPx(this,10);
    headerView = View.inflate(this, R.layout.layout_chinese_medicine_header, null);
    ImageView imgBanner = (ImageView) headerView.findViewById(R.id.imgBanner);
    ViewGroup.LayoutParams params = imgBanner.getLayoutParams();
    params.width = ScreenUtils.getScreenSize(this)[0];
    // Multiplying before dividing keeps integer division from truncating the 33:96 ratio; a 1080
    // px wide screen gives 1080*33/96 = 371 px.
    params.height = params.width*33/96;
    imgBanner.setLayoutParams(params);
    headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerview);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    headerRecyclerView.setLayoutManager(layoutManager);
    headerRecyclerView.addItemDecoration(new SpaceItemDecoration(padding, padding,0,padding));
    headerAdapter = new MedicineAdapter(this);
    headerRecyclerView.setAdapter(headerAdapter);
    // The header becomes list position 0, ahead of every doctor row.
    listView.getListView().addHeaderView(headerView);
  }

  private void initFooter() {
    footerView = View.inflate(this, R.layout.layout_chinese_medicine_footer, null);
    moreDoctorView = footerView.findViewById(R.id.tvMoreDoctor);
    listView.getListView().addFooterView(footerView);
    // The whole footer is the click target, while tvMoreDoctor only controls whether a click does
    // anything; the DoctorPageEvent handler hides it once a short page arrives.
    footerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // requests the next page while the "more" entry is still shown
          if(moreDoctorView.getVisibility()==View.VISIBLE){
              // The final argument, 20, is the same count the DoctorPageEvent handler compares
              // against to decide no more pages remain.
              doctorRequest.loadDoctors("",
                      cityProvider.getCityId(),
                      0,
                      19,
                      null,
                      pageIndex++,
                      20);
          }
      }
    });
  }

  @AfterViews
  protected void loadViews() {
    init();
    // The list's own refresh and load-more are switched off, so more doctors are requested only
    // through the footer click.
    listView.getListView().setLoadMoreEnabled(false);
    listView.getListView().setRefreshEnabled(false);
    listView.getListView().setDividerHeight(0);
    initHeader();
    initFooter();
    doctorAdapter = new DoctorListAdapter5(this);
    listView.getListView().setAdapter(doctorAdapter);
    medicineRequest.loadData();
    medicineRequest.loadDataByCity(cityProvider.getCityId());
  }

  @Click(R.id.imgBack)
  protected void onBackClick() {
    super.onBackPressed();
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the list: the adapter is cleared and refilled from doctors, so rows added earlier
     * by DoctorPageEvent are dropped.
     */
    public void onEventMainThread(DoctorListEvent event) {
      if (doctors == null) {
        doctors = event.getDoctors();
      } else {
        doctors.clear();
        doctors.addAll(event.getDoctors());
      }
      doctorAdapter.clearItems();
      doctorAdapter.addItems("", doctors);
      doctorAdapter.notifyDataSetChanged();
    }

  public void onEventMainThread(MedicineListEvent event) {
    headerAdapter.setItems(event.getItems());
  }

  public void onEventMainThread(DoctorPageEvent event) {
    // A page arriving before any DoctorListEvent starts a new list.
    if (doctors == null) {
      doctors = new ArrayList<Doctor>();
    }
    doctors.addAll(event.getDoctors());
    // The adapter is rebuilt from the whole accumulated list, not just the new page, so rows stay
    // in arrival order.
    doctorAdapter.clearItems();
    doctorAdapter.addItems("", doctors);
    doctorAdapter.notifyDataSetChanged();
    // A page with fewer than 20 doctors is treated as the last one. A page of 7 hides the footer
    // entry, while a page of exactly 20 leaves it visible.
    if(event.getDoctors().size()<20){
      moreDoctorView.setVisibility(View.GONE);
    }
  }
}
