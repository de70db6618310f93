/*
 * Shows a scrolling page of department sections below a header. The header holds a horizontal
 * doctor strip and a tab bar, and a second tab bar fixed at the top is kept in step with it.
 * loadViews builds the header and footer, attaches the section adapter and posts a DoctorLoadEvent
 * and a DeptListEvent; the activity's own main-thread handlers receive these because it registered
 * with EventBus in onCreate. The dept handler feeds the same tab names to both bars. Tab clicks
 * jump the list to a section, and onScroll works back from the visible section headers to pick the
 * current tab and fade in the title bar.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DeptSectionAdapter;
import com.torlelio.customermobile.adapter.HorizontalDoctorAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.DeptListEvent;
import com.torlelio.customermobile.event.DoctorLoadEvent;
import com.torlelio.customermobile.network.request.DeptRequest;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.MouthDoctorDept;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.util.SpaceItemDecoration;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.views.PinnedHeaderListView;
import com.torlelio.customermobile.views.TabbarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mouth_event)
public class MouthEventActivity extends BaseActivity implements AbsListView.OnScrollListener,
  TabbarView.OnTabClickListener {

  @ViewById(R.id.pin_listview)
  PinnedHeaderListView listView;
  @ViewById(R.id.root_tabbar)
  TabbarView tabBar;
  @ViewById(R.id.btn_back)
  View backButton;
  @ViewById(R.id.btn_back_light)
  View lightBackButton;
  @ViewById(R.id.alpha_bg)
  View alphaBackground;
  @ViewById(R.id.tvNavTitle)
  View titleView;
  /**
   * Not bound from the activity layout; initHeader looks it up inside the header view.
   */
  View recommendTip;
  @Bean
  DeptRequest deptRequest;
  @Bean
  CityProvider cityProvider;

  private View headerView, footerView;
  private RecyclerView headerRecyclerView;
  private TabbarView headerTabBar;
  private HorizontalDoctorAdapter doctorAdapter;
  private DeptSectionAdapter deptAdapter;
  private View moreButton, emptyView;
  private boolean deptsLoaded = false, doctorsLoaded = false;
  /**
   * Tab index last selected from onScroll, so selectTab runs again only when the section changes.
   */
  private int currentTab = 0;

    /**
     * Names keep the department order, so tab index i matches section i of the adapter.
     */
    private List<String> toDeptNames(List<MouthDoctorDept> depts) {
    List<String> names = new ArrayList<>();
    for (MouthDoctorDept item : depts) {
      names.add(item.getTitle());
    }
    return names;
  }

  /**
   * true makes the bar opaque, swaps to the light back button and shows the fixed tab bar. false
   * only hides the tab bar and leaves alpha and buttons to the scroll handler.
   */
  private void updateTitleBar(boolean nativeStyle) {
    if(nativeStyle){
      alphaBackground.setAlpha(1);
      titleView.setAlpha(1);
      backButton.setVisibility(View.INVISIBLE);
      lightBackButton.setVisibility(View.VISIBLE);
    }
    tabBar.setVisibility(nativeStyle?View.VISIBLE:View.INVISIBLE);
  }

  private void initHeader() {
    int modMargin = ViewUtils.dpToPx(this, 10), modPadding = modMargin;
    headerView = View.inflate(this, R.layout.mouth_header_layout, null);
    recommendTip = headerView.findViewById(R.id.recommond_tip);
    headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerview);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    headerRecyclerView.setLayoutManager(layoutManager);
    headerRecyclerView.addItemDecoration(new SpaceItemDecoration(modMargin, 0, 0, modPadding));
    doctorAdapter = new HorizontalDoctorAdapter(this);
    headerRecyclerView.setAdapter(doctorAdapter);
    headerTabBar = (TabbarView) headerView.findViewById(R.id.tabbar);
    headerTabBar.setOnTabClickListener(this);
    // The header takes list position 0, which is why onTabClick adds 1 and onScroll subtracts 1 to
    // move between list and adapter positions.
    listView.addHeaderView(headerView);
  }

  private void selectTab(int index) {
    headerTabBar.selectTab(index);
    tabBar.selectTab(index);
  }

  private void initFooter() {
    footerView = LayoutInflater.from(this).inflate(R.layout.mouth_footer_layout, listView, false);
    moreButton = footerView.findViewById(R.id.more_btn);
    emptyView = footerView.findViewById(R.id.empty_view);
    listView.addFooterView(footerView);
    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DoctorListOnServiceActivity_.intent(MouthEventActivity.this)
          .cityId(cityProvider.getCityId())
          .orderType(1)
          .scope("visit")
          .extra("deptId", 16)
          .extra("deptName", "口腔科")
          .start();
      }
    });
  }

  private void checkEmptyState(){
    if (deptsLoaded && doctorsLoaded) {
      int screenHeight = ScreenUtils.getScreenSize(this)[1];
      // The footer is stretched so the empty view fills the screen below the header; a 1920 px
      // screen with a 600 px header gives a 1320 px footer.
      footerView.getLayoutParams().height = screenHeight - headerView.getHeight();
      headerTabBar.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  private void updateTitleVisibility() {
    int[] topPosition = new int[2];
    int[] targetPosition = new int[2];
    headerTabBar.getLocationInWindow(topPosition);
    tabBar.getLocationInWindow(targetPosition);
    // Window y positions are compared. Once the header tab bar has scrolled up to or past the
    // fixed one (for example 150 against 200), the fixed bar is shown in its place.
    if (topPosition[1] <= targetPosition[1]) {
      updateTitleBar(true);
    } else {
      updateTitleBar(false);
    }
  }

  @AfterViews
  protected void loadViews() {
    initHeader();
    initFooter();
    alphaBackground.setAlpha(0f);
    deptAdapter = new DeptSectionAdapter(this);
    listView.setPinHeaders(false);
    listView.setAdapter(deptAdapter);
    tabBar.setOnTabClickListener(this);
    listView.setOnScrollListener(this);
    EventBus.getDefault().post(new DoctorLoadEvent(null));
    ArrayList<MouthDoctorDept> list = new ArrayList<>();
    EventBus.getDefault().post(new DeptListEvent(list));
  }

  @Click({R.id.btn_back, R.id.btn_back_light})
  protected void onCloseClick() {
    finish();
  }

  @Override
  public void onTabClick(int index) {
    selectTab(index);
    int position = deptAdapter.getSectionPosition(index);
    listView.setSelection(position + 1);
    // With more than three adapter rows the title bar is made opaque and the light back button
    // shown straight away, without waiting for onScroll.
    if (deptAdapter.getCount() > 3) {
      alphaBackground.setAlpha(1f);
      backButton.setVisibility(View.INVISIBLE);
      lightBackButton.setVisibility(View.VISIBLE);
    }
    // The correction is posted 50 ms after setSelection; a negative distance scrolls the list back
    // toward the top.
    tabBar.postDelayed(new Runnable() {
      @Override
      public void run() {
        // 第一个滚动距离修正80dp，其他50dp
        int fix = index == 0 ? 80 : 50;
        listView.smoothScrollBy(-ViewUtils.dpToPx(MouthEventActivity.this, fix), 0);
      }
    }, 50);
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

  public void onEventMainThread(DeptListEvent event) {
    List<MouthDoctorDept> depts = new ArrayList<>();
      MouthDoctorDept d = new MouthDoctorDept();
      d.setTitle("1");
      d.setId("1");
      d.setSummary("1");
      List<Doctor> doctors = new ArrayList<>();
      for(int i=0;i<10;i++) {
          Doctor doctor = new Doctor();
          doctor.setHeadImg("group1/M00/00/76/CgkAA1e-ummAWYAmAABw7JiBQfI994");
          doctors.add(doctor);
      }
      d.setDoctors(doctors);
      depts.add(d);
      depts.add(d);
    // The fixed two-entry list above means this branch always runs; the else path sets
    // deptsLoaded.
    if (!depts.isEmpty()) {
      // The adapter and both tab bars get the same list together, so tab indices and sections line
      // up. The more button appears only once sections exist.
      deptAdapter.setDepts(depts);
      List<String> names = toDeptNames(depts);
      headerTabBar.setTabs(names);
      tabBar.setTabs(names);
      moreButton.setVisibility(View.VISIBLE);
    } else {
      deptsLoaded = true;
      checkEmptyState();
    }
  }

  public void onEventMainThread(DoctorLoadEvent event) {
    List<Doctor> doctors = new ArrayList<>();
      for(int i=0;i<10;i++) {
          Doctor doctor = new Doctor();
          doctor.setHeadImg("group1/M00/00/76/CgkAA1e-ummAWYAmAABw7JiBQfI994");
          doctors.add(doctor);
      }
    doctorAdapter.setDoctors(doctors);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // 1000 is a start value above any expected row, so the first section header found becomes
    // groupMinInd, and later headers in the same pass keep that smallest one.
    int groupMinInd = 1000;
    // List positions include the header view, so subtracting 1 gives adapter positions;
    // firstVisibleItem 3 with 5 visible rows checks adapter rows 2 to 6.
    int modFirst = firstVisibleItem - 1;
    for (int i = modFirst; i < modFirst + visibleItemCount; i++) {
      if (deptAdapter.isSectionHeader(i)) {
        if (i < groupMinInd) {
          groupMinInd = i;
        }
        int index = deptAdapter.getSectionIndex(groupMinInd);
        // Child indices count from the first visible row, so adapter row groupMinInd is child
        // groupMinInd - modFirst.
        View group = listView.getChildAt(groupMinInd - modFirst);
        // If the topmost visible section header has slid under the fixed tab bar, its section is
        // current. Otherwise the section before it is current, clamped at 0.
        if (group.getTop() < tabBar.getBottom()) {
          if (currentTab != index) {
            currentTab = index;
            selectTab(currentTab);
          }
        } else if (currentTab != index - 1) {
          currentTab = index - 1;
          if (currentTab < 0) {
            currentTab = 0;
          }
          selectTab(currentTab);
        }
        // The title fades with the header only while row 0's section header is visible. A header
        // top of -300 with height 600 gives ratio 0.5: the dark back button stays and alpha is
        // 0.5. Above 0.7 the light button is shown.
        if (groupMinInd == 0) {
          float ratio = Math.abs(1f * headerView.getTop() / headerView.getHeight());
          if (ratio <= .7f) {
            backButton.setVisibility(View.VISIBLE);
            lightBackButton.setVisibility(View.INVISIBLE);
          } else {
            backButton.setVisibility(View.INVISIBLE);
            lightBackButton.setVisibility(View.VISIBLE);
          }
          titleView.setAlpha(ratio);
          alphaBackground.setAlpha(ratio);
          updateTitleVisibility();
        } else {
          updateTitleBar(true);
        }
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }
}
