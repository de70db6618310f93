/*
 * Shows a two-page screen where page 0 lists duty calendar dates and page 1 lists expert doctors,
 * switched by swiping or by the two nav tabs, with a cursor image animated under the selected tab.
 * init builds the cursor, the pager and both lists in that order, then loads the duty page; the
 * expert page loads only when it is selected while its list is still empty. Loads go through
 * doctorTask, and the results come back as EventBus events handled on the main thread, which merge
 * into the stored list and rebuild the adapter. A guide overlay is shown until the user confirms
 * or closes it.
 */
package com.torlelio.customermobile.activity.expert;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.search.SearchActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.adapter.DutyCalendarListAdapter;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.GetDoctorListEvent;
import com.torlelio.customermobile.event.GetDutyCalendarListEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DutyCalendar;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.task.background.DoctorTask;
import com.torlelio.customermobile.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_expert)
public class ExpertActivity extends BaseActivity {

    @ViewById
    TextView tvNavDuty;

    @ViewById
    TextView tvNavExpert;

    @ViewById
    TextView tvSearchTip;

    @ViewById
    ImageView imgCursor;

    @ViewById
    ViewPager viewPager;

    @ViewById
    LinearLayout layoutExpertGuide;

    @ViewById
    TextView tvExpertGuideInfo;

    @Extra
    int cityId;

    @Bean
    DeviceService deviceService;

    @Bean
    DoctorTask doctorTask;

    /**
     * Horizontal shift that centers the cursor under the first tab, computed in initCursorView.
     */
    private int offset = 0;
    private int cursorWidth;
    private int currIndex = 0;// 当前页卡编号
    private ArrayList<View> pageListViews;
    private View expertDoctorView;
    private View dutyCalendarView;
    private CommonRefreshableListView expertDoctorListView;
    private DoctorListAdapter expertDoctorAdapter;
    /**
     * Null until the first doctor response arrives; after that the same list object is cleared and
     * refilled instead of being replaced.
     */
    private List<Doctor> expertDoctorList;
    /**
     * Paging cursor for expert requests: "0" on a fresh load, then the consultantId of the last
     * loaded doctor.
     */
    private String lastExpertDoctorId;

    private CommonRefreshableListView dutyCalendarListView;
    private DutyCalendarListAdapter dutyCalendarAdapter;
    private List<DutyCalendar> dutyCalendarList;

    private int screenW;

    /**
     * Runs after views are bound. screenW must be set before initCursorView, and initCursorView
     * must run before initViewPager, because the page listener created there reads offset and
     * cursorWidth once, when it is constructed.
     */
    @AfterViews
    protected void init() {
        tvSearchTip.setText(R.string.text_search_expert_tip);
        int[] wh = AppUtils.getScreenWidthHeightPixels(this);
        screenW = wh[0];

        this.initCursorView();
        this.initViewPager();
        this.initExpertView();
        this.initDutyView();

        // Page 0 is the duty page and is shown first, so only its data is fetched here.
        this.loadDutyDoctor(false, false);

        // The duty tab is colored as active and the expert tab as faded, matching the initial page
        // 0.
        tvNavExpert.setTextColor(this.getResources().getColor(
                R.color.black_fifty));
        tvNavDuty
                .setTextColor(this.getResources().getColor(R.color.black));
        // The overlay appears only while the stored flag is false; confirming or closing it sets
        // the flag, so later runs of init skip it.
        if (!deviceService.getExpertGuideShowed()) {
            layoutExpertGuide.setVisibility(View.VISIBLE);
            // HTML intro text with highlighted phrases and indented paragraphs, rendered through
            // Html.fromHtml below.
            String textString = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#1fbb22\">“约见专家”</font>服务由健安平台旗下高端品牌<font color=\"#1fbb22\">“安心汇”</font>运营，帮助患者快捷预约并在线下与顶级专家进行<font color=\"#1fbb22\">面对面咨询</font>。" +
                               "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;这是目前国际主流的<font color=\"#1fbb22\">“二次诊疗”</font>模式，通过顶级专家为患者当前的病情诊断提供第二次专业医学意见，适用于对已经反复多次求医或大病、慢病和疑难杂症的客户。";
            tvExpertGuideInfo.setText(Html.fromHtml(textString));
        }
    }

    @Click(R.id.imgNavLeft)
    protected void onNavLeftClick() {
        this.onBackPressed();
    }

    @Click(R.id.imgNavSearch)
    protected void onNavSearchClick() {
        SearchActivity_.intent(this).isSearchExpert(true).start();
    }

    /**
     * Page 1 is the expert list and page 0 the duty calendar, matching the order in which views
     * are added in initViewPager.
     */
    @Click(R.id.layoutNavExpert)
    protected void onNavExpertClick() {
        viewPager.setCurrentItem(1);
    }

    @Click(R.id.layoutNavDuty)
    protected void onNavDutyClick() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Saves the flag and hides the overlay, then opens the expert FAQ page in the in-app browser.
     */
    @Click(R.id.btnExpertGuideConfirm)
    protected void onExpertGuideConfirmClick() {
        deviceService.setExpertGuideShowed(true);
        this.dismissExpertGuideView();
        // 显示专家帮助
        WebBrowserActivity_.intent(ExpertActivity.this).title(getString(R.string.title_expert_guide_faq)).url("http://api.portal.example/meta?m=expertNotice").start();
    }

    @Click(R.id.imgExpertGuideCloseView)
    protected void onExpertGuideCloseViewClick() {
        deviceService.setExpertGuideShowed(true);
        this.dismissExpertGuideView();
    }

    /**
     * Registering a click handler makes the overlay clickable, so taps on it are consumed instead
     * of reaching the pages beneath.
     */
    @Click(R.id.layoutExpertGuide)
    protected void onExpertGuideLayoutClick() {

    }

    @Click(R.id.imgExpertGuide)
    protected void onExpertGuideImageClick() {
        // 显示专家帮助
        WebBrowserActivity_.intent(ExpertActivity.this).title(getString(R.string.title_expert_guide_faq)).url("http://api.portal.example/meta?m=expertNotice").start();
    }

    /**
     * Attaches the exit animation to the overlay before hiding it with GONE, which also removes it
     * from layout.
     */
    private void dismissExpertGuideView(){
        Animation animation  = AnimationUtils.loadAnimation(this, R.anim.dialog_out_to_bottom_right);
        layoutExpertGuide.setAnimation(animation);
        layoutExpertGuide.setVisibility(View.GONE);
    }

    /**
     * 初始化游标位置
     */
    private void initCursorView() {
        cursorWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_cursor_line).getWidth();// 获取图片宽度
        // Centers the cursor within one half of the screen: with screenW 1080 and a 100 px cursor,
        // offset is (540 - 100) / 2 = 220.
        offset = (screenW / 2 - cursorWidth) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imgCursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Pages keep a fixed order: index 0 is the duty calendar view and index 1 the expert doctor
     * view. The tab handlers, the page listener and the lazy-load check all rely on this order.
     */
    private void initViewPager() {
        pageListViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        expertDoctorView = inflater.inflate(R.layout.layout_list_content, null);
        dutyCalendarView = inflater.inflate(R.layout.layout_list_content_no_list_selector, null);
        pageListViews.add(dutyCalendarView);
        pageListViews.add(expertDoctorView);
        viewPager.setAdapter(new MyViewPagerAdapter(pageListViews));
        viewPager.setCurrentItem(currIndex);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Wires the expert page so that retry and pull-to-refresh restart from the first page, while
     * load-more continues from lastExpertDoctorId.
     */
    private void initExpertView() {
        expertDoctorListView = new CommonRefreshableListView(
                expertDoctorView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadExpertDoctor(false, false);
            }
        },
                new RefreshableListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadExpertDoctor(false, true);
                    }

                    @Override
                    public void onLoadMore() {
                        loadExpertDoctor(true, false);
                    }
                });
        expertDoctorListView.getListView().setRefreshEnabled(true);
        expertDoctorListView.getListView().setLoadMoreEnabled(true);
        expertDoctorListView.getListView().setDividerHeight(0);
        expertDoctorAdapter = new DoctorListAdapter(this);
        expertDoctorAdapter.setShowDepartment(true);
        expertDoctorListView.getListView().setAdapter(expertDoctorAdapter);
        expertDoctorListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted back by one before the lookup, and any item that is not a
                // Doctor is ignored.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof Doctor) {
                    Doctor dutyDoctor = (Doctor) object;
                    // Expert type 2 opens the top expert detail screen; every other type goes
                    // straight to choosing an appointment time.
                    if(dutyDoctor.getExpertType() == 2){ // 顶级专家
                        TopExpertDetailActivity_.intent(ExpertActivity.this).doctor(dutyDoctor).start();
                    }
                    else{
                        SelectExpertTimeActivity_.intent(ExpertActivity.this).doctor(dutyDoctor).start();
                    }
                }
            }
        });
    }

    /**
     * On the duty page, refresh and retry reload the whole calendar; load-more stays off here and
     * in every load, because the calendar request takes no paging arguments.
     */
    private void initDutyView() {
        dutyCalendarListView = new CommonRefreshableListView(
                dutyCalendarView, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadDutyDoctor(false, false);
            }
        },
                new RefreshableListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadDutyDoctor(false, true);
                    }

                    @Override
                    public void onLoadMore() {
                        loadDutyDoctor(true, false);
                    }
                });
        dutyCalendarListView.getListView().setRefreshEnabled(true);
        dutyCalendarListView.getListView().setLoadMoreEnabled(false);
        dutyCalendarListView.getListView().setDividerHeight(0);
        dutyCalendarAdapter = new DutyCalendarListAdapter(this);
        dutyCalendarListView.getListView().setAdapter(dutyCalendarAdapter);
        dutyCalendarListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same one-row shift as the expert list; a tapped date opens the list of
                // experts on duty at that date time.
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof DutyCalendar) {
                    DutyCalendar dutyCalendar = (DutyCalendar) obj;
                    DutyExpertListActivity_.intent(ExpertActivity.this).dateTime(dutyCalendar.getDatetime()).start();
                }
            }
        });
    }

    /**
     * A fresh load (not load-more) re-enables paging, resets the status, rewinds the cursor to "0"
     * and empties the stored list, so the response replaces the old rows instead of being appended
     * to them. Each request asks for 20 doctors after lastExpertDoctorId.
     */
    private void loadExpertDoctor(boolean isLoadingMore, boolean isRefreshing) {
        if (!isLoadingMore) {
            expertDoctorListView.getListView().setLoadMoreEnabled(true);
            expertDoctorListView.setStatus(CommonListView.ListStatus.NOTHING);
            lastExpertDoctorId = "0";
            if (expertDoctorList != null) {
                expertDoctorList.clear();
            }
        }
        doctorTask.getExpertDoctorList(lastExpertDoctorId, 20);
    }

    /**
     * The calendar is fetched whole on every call; a call that is not load-more clears the stored
     * list so the event handler rebuilds it from the new response alone.
     */
    private void loadDutyDoctor(boolean isLoadingMore, boolean isRefreshing) {
        if (!isLoadingMore) {
            dutyCalendarListView.getListView().setLoadMoreEnabled(false);
            dutyCalendarListView.setStatus(CommonListView.ListStatus.NOTHING);
            if (dutyCalendarList != null) {
                dutyCalendarList.clear();
            }
        }
        doctorTask.getDutyCalendarList();
    }

    /**
     * Merges a page of doctors: the first response's list becomes expertDoctorList and later ones
     * are appended to it. The adapter is then cleared and refilled with the whole merged list.
     */
    public void onEventMainThread(GetDoctorListEvent event) {
        if (expertDoctorList == null) {
            expertDoctorList = event.getDoctorList();
        } else {
            expertDoctorList.addAll(event.getDoctorList());
        }
        // The cursor becomes the consultantId of the last doctor loaded so far; when the list is
        // empty it keeps its previous value.
        if(expertDoctorList.size() != 0)
            lastExpertDoctorId = String.valueOf(expertDoctorList.get(expertDoctorList.size() - 1).getConsultantId());
        expertDoctorAdapter.clear();
        expertDoctorAdapter.addGroup("", expertDoctorList);
        expertDoctorAdapter.setLoadingMore(false);
        // Only a full page keeps paging on: a page of 20 leaves load-more enabled, while a page of
        // 13 turns it off.
        expertDoctorListView.getListView().setLoadMoreEnabled(event.getDoctorList().size() >= 20 ? true : false);
        // 确保上下拉完成时ListView会复原
        expertDoctorListView.getListView().onRefreshComplete();
        expertDoctorListView.getListView().onLoadMoreComplete();
        expertDoctorListView.getListView().requestLayout();

        // With no rows, the no-content tip replaces the list; otherwise the list is shown and the
        // tip is hidden.
        if (expertDoctorListView.getListView().getAdapter().getCount() > 0) {
            expertDoctorListView.setStatus(CommonListView.ListStatus.IDLE);
            expertDoctorView.findViewById(R.id.layoutNoContentTip).setVisibility(View.GONE);
            expertDoctorView.findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);
        } else {
            expertDoctorListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
            expertDoctorView.findViewById(R.id.layoutNoContentTip).setVisibility(View.VISIBLE);
            expertDoctorView.findViewById(R.id.refreshableListview).setVisibility(View.GONE);
        }
    }

    /**
     * Same merge-and-rebuild as the doctor handler, but without a paging cursor or a load-more
     * toggle.
     */
    public void onEventMainThread(GetDutyCalendarListEvent event) {
        if (dutyCalendarList == null) {
            dutyCalendarList = event.getDutyCalendars();
        } else {
            dutyCalendarList.addAll(event.getDutyCalendars());
        }
        dutyCalendarAdapter.clear();
        dutyCalendarAdapter.addGroup("", dutyCalendarList);
        dutyCalendarAdapter.setLoadingMore(false);
        // 确保上下拉完成时ListView会复原
        dutyCalendarListView.getListView().onRefreshComplete();
        dutyCalendarListView.getListView().onLoadMoreComplete();
        dutyCalendarListView.getListView().requestLayout();

        if (dutyCalendarListView.getListView().getAdapter().getCount() > 0) {
            dutyCalendarListView.setStatus(CommonListView.ListStatus.IDLE);
            dutyCalendarView.findViewById(R.id.layoutNoContentTip).setVisibility(View.GONE);
            dutyCalendarView.findViewById(R.id.refreshableListview).setVisibility(View.VISIBLE);
        } else {
            dutyCalendarListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
            dutyCalendarView.findViewById(R.id.layoutNoContentTip).setVisibility(View.VISIBLE);
            dutyCalendarView.findViewById(R.id.refreshableListview).setVisibility(View.GONE);
        }
    }

    /**
     * Registers with EventBus so the onEventMainThread handlers receive load results on the UI
     * thread; onDestroy unregisters, so a destroyed activity receives no further events.
     */
    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Moves the cursor and swaps the tab colors when a page is selected, and loads a page whose
     * list is still null or empty.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the two tab positions, offset * 2 + cursorWidth, which is about half
         * the screen: with offset 220 and width 100 it is 540.
         */
        int one = offset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
            case 0:
                animation = new TranslateAnimation(one, 0, 0, 0);
                tvNavExpert.setTextColor(getResources().getColor(R.color.black_fifty));
                tvNavDuty.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                animation = new TranslateAnimation(offset, one, 0, 0);
                tvNavExpert.setTextColor(getResources().getColor(R.color.black));
                tvNavDuty.setTextColor(getResources().getColor(R.color.black_fifty));
                break;
            default:
                break;
            }
            // currIndex is updated before the load check below, which reads it.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imgCursor.startAnimation(animation);

            // Visiting a page whose data is missing triggers a fresh load: opening the expert tab
            // for the first time fetches its first page, while later visits keep the list already
            // loaded.
            if(currIndex == 1 && (expertDoctorList == null || expertDoctorList.size() == 0)){
                loadExpertDoctor(false, false);
            }
            else if(currIndex == 0 && (dutyCalendarList == null || dutyCalendarList.size() == 0)){
                loadDutyDoctor(false, false);
            }
        }
    }
}
