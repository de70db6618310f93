/*
 * Drives the app's home screen: a city picker, search and quick-navigation shortcuts, two image
 * banners, health and beauty service tiles, a floating health-assistant button and a QR-code
 * scanner. After its views are injected, init starts requests for the city list, seller service
 * status, vendor registration, both banners and update info, and seeds default data from
 * deviceService. Results come back through the onEventMainThread handlers, which replace cityList,
 * bannerList and centerBannerList or show tiles and update dialogs. The fragment registers with
 * EventBus in onCreate, which runs before init, so those handlers can receive events from the
 * first request onward. Most navigation handlers call checkCityInfo first so that
 * cityList.get(selectedCityPosition) always has an element to return.
 */
package com.torlelio.customermobile.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.consult.MyFollowDoctorListActivity_;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.activity.member.MemberActivity_;
import com.torlelio.customermobile.activity.registration.SelectRegistrationHospitalActivity_;
import com.torlelio.customermobile.activity.search.SearchActivity_;
import com.torlelio.customermobile.activity.usercenter.BindInviterActivity_;
import com.torlelio.customermobile.activity.wallet.BindMembershipCardActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.activity.yzj.SelectYZJDoctorActivity_;
import com.torlelio.customermobile.activity.yzj.YZJHomeActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.custom.view.autoscrollviewpager.AutoScrollViewPager;
import com.torlelio.customermobile.dialog.SelectCityDialog;
import com.torlelio.customermobile.event.GetCityEvent;
import com.torlelio.customermobile.event.GetHomeBannerEvent;
import com.torlelio.customermobile.event.GetHomeCenterBannerEvent;
import com.torlelio.customermobile.event.GetSellerServiceStatusListEvent;
import com.torlelio.customermobile.event.GetUpdateInfoEvent;
import com.torlelio.customermobile.event.VendorEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Banner;
import com.torlelio.customermobile.model.ChatMessage;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.model.SellerServiceStatus;
import com.torlelio.customermobile.service.APKDownloadService;
import com.torlelio.customermobile.service.SmackService;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.BaiduUpdateTask;
import com.torlelio.customermobile.task.background.BannerTask;
import com.torlelio.customermobile.task.background.ConsultantTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.UpdateTask;
import com.torlelio.customermobile.task.background.VendorTask;
import com.torlelio.customermobile.task.background.YZJTask;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.qrcodescan.MipcaActivityCapture;
import com.yihucustomer.dao.TalkSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends Fragment {

    /**
     * Owns the stored chat sessions; the health-assistant session under id -10086 is read, seeded
     * and marked read through it.
     */
    @Bean
    SessionService                                          logicSessionService;

    @ViewById
    TextView                                                tvCity;
    @ViewById
    LinearLayout                                            layoutHomeBanner;
    @ViewById
    LinearLayout                                            layoutCenterBanner;

    @ViewById
    RelativeLayout                                          layoutBeautyService;
    @ViewById
    RelativeLayout                                          layoutHealthService;
    @ViewById
    ImageView                                               imgBeautyService;
    @ViewById
    ImageView                                               imgHealthService;
    @ViewById
    ImageView                                               imgXiaoHu;
    @ViewById
    LinearLayout                                            layoutCity;
    @ViewById
    AutoScrollViewPager                                     bannerViewPager;
    @ViewById
    AutoScrollViewPager                                     centerBannerViewPager;

    @ViewById
    ScrollView                                              scrollView;

    @Bean
    BannerTask                                              bannerTask;
    @Bean
    BaiduUpdateTask                                         baiduUpdateTask;
    @Bean
    DeviceService                                           deviceService;
    @Bean
    ConsultantTask                                          consultantTask;
    @Bean
    UserService                                             userService;
    @Bean
    OrderTask                                               orderTask;
    @Bean
    VendorTask                                              vendorTask;
    @Bean
    YZJTask                                                 yzjTask;
    @Bean
    UpdateTask                                              updateTask;

    /**
     * Five page-indicator dots per banner, in the order of bannerIds and centerBannerIds; built
     * once in initBannerView and reused across banner refreshes.
     */
    private ArrayList<ImageView>                            bannerTagList;
    private ArrayList<ImageView>                            centerBannerTagList;
    /**
     * Page views currently backing each banner's adapter; cleared and refilled on every banner
     * event rather than replaced.
     */
    private List<View>                                      topBannerImageViews;
    private List<View>                                      centerBannerImageViews;
    private ImageLoaderManager                              imageLoaderManager;
    /**
     * Null until the first banner event arrives; each event replaces it with the list that event
     * carries.
     */
    private List<Banner>                                    bannerList;
    private List<Banner>                                    centerBannerList;
    /**
     * Both id arrays must hold at least CIRCLE_IMAGE_LIST entries, because initBannerView indexes
     * them from 0 to CIRCLE_IMAGE_LIST - 1.
     */
    private int[]                                           bannerIds              = { R.id.banner_tag_1, R.id.banner_tag_2, R.id.banner_tag_3, R.id.banner_tag_4, R.id.banner_tag_5 };
    private int[]                                           centerBannerIds        = { R.id.imgCenterBannerTag_1, R.id.imgCenterBannerTag_2, R.id.imgCenterBannerTag_3, R.id.imgCenterBannerTag_4, R.id.imgCenterBannerTag_5 };
    /**
     * Caps both the number of banner pages and the number of indicator dots, since only five dot
     * views exist per banner.
     */
    private static final int                                CIRCLE_IMAGE_LIST      = 5;
    private static final int                                PAGE_TRANSFORMER_DURATION = 4000;

    /**
     * Index into cityList for the current city; it starts at 0, which checkCityInfo makes valid by
     * guaranteeing at least one city.
     */
    private int                                             selectedCityPosition;
    /**
     * Null until getLocalCityList parses successfully or a GetCityEvent arrives.
     */
    private ArrayList<City>                                 cityList;

    /**
     * Mirrors the last ViewPager scroll state (0 idle, 1 dragging, 2 settling) reported to each
     * banner's listener.
     */
    private int                                             isViewPagerDragStatus  = 0;
    private int                                             isCenterViewPagerDragStatus = 0;

    /**
     * Runs once the views are injected. The order matters: the saved city name is shown and the
     * stored city list is parsed before any network result, so clicks made before GetCityEvent
     * arrives still have data to use.
     */
    @AfterViews
    protected void init() {

        tvCity.setText(deviceService.getSelectedCityName());
        orderTask.getCityList();
        yzjTask.getAccessableSellerService();
        // Loads cityList from the JSON string held by deviceService; if parsing fails, cityList
        // stays null until checkCityInfo or GetCityEvent fills it.
        getLocalCityList();
        // The flag is cleared by the VendorEvent handler, so vendor() runs on each start only
        // until one VendorEvent has been received.
        if (deviceService.getNeedVendor()) {
            vendorTask.vendor();
        }
        // Must run before any GetSellerServiceStatusListEvent is handled, because it creates
        // imageLoaderManager, which that handler uses.
        initBannerView();
        initHealthAssistantView();
        SmackService.startServiceInstance(getActivity());
        updateTask.checkUpdateInfo(true);
        // The second update check runs only when the auto-update SDK class is on the classpath;
        // without it Class.forName throws and the check is skipped silently.
        try {
            Class.forName("com.baidu.autoupdatesdk.BDAutoUpdateSDK");
            baiduUpdateTask.checkUpdateInfo(false);
        } catch (ClassNotFoundException e) {
        }
        // Fades the floating health-assistant image while the user touches the scroll view and
        // restores it otherwise.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                // Alpha 125 is roughly half of the full 255, so the button stays visible but lets
                // content behind it show through during a scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_MASK) {
                    imgXiaoHu.setImageAlpha(125);
                } else {
                    imgXiaoHu.setImageAlpha(255);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    @Click(R.id.layoutCity)
    protected void onCityViewClick() {
        // Ensures the dialog gets a non-empty list even before any city data has loaded.
        checkCityInfo();
        SelectCityDialog dialog = new SelectCityDialog(getActivity());
        dialog.setCityList(cityList);
        dialog.setSelectedCityName(deviceService.getSelectedCityName());
        dialog.setOnCityItemClick(new SelectCityDialog.OnCityItemClick() {

            @Override
            public void onClick(int position) {
                // Updates the in-memory index, the label and the id and name held by deviceService
                // together, so search and doctor-list shortcuts use the new city from then on.
                selectedCityPosition = position;
                tvCity.setText(cityList.get(position).getName());
                deviceService.setSelectedCityId(cityList.get(position).getId());
                deviceService.setSelectedCityName(cityList.get(position).getName());
            }

        });
        dialog.getDialog().show();
    }

    @Click(R.id.layoutSearch)
    protected void onSearchViewClick() {
        checkCityInfo();
        // checkCityInfo guarantees at least one city, so with the default index 0 this lookup
        // always succeeds.
        SearchActivity_.intent(this).cityId(cityList.get(selectedCityPosition).getId()).scope("all").start();
    }

    @Click(R.id.navScan)
    protected void onScanNavClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        // 10009 pairs with onQRCodeScanResult, which reads the decoded text from the "result"
        // extra.
        startActivityForResult(intent, 10009);
    }

    @Click(R.id.layoutHealthAssistant)
    protected void onHealthAssistantClick() {
    }

    @Click(R.id.layoutQuickNav_Visit)
    protected void onVisitClick() {
        checkCityInfo();
        // orderType 1 with scope "visit" here and orderType 2 with scope "phone" in onPhoneClick
        // tell the same doctor-list screen which service kind to list.
        DoctorListOnServiceActivity_.intent(this).cityId(cityList.get(selectedCityPosition).getId()).orderType(1).scope("visit").start();
    }

    @Click(R.id.layoutQuickNav_Register)
    protected void onRegisterClick() {
        checkCityInfo();
        SelectRegistrationHospitalActivity_.intent(this).start();
    }

    @Click(R.id.layoutQuickNav_MeetFamousDoctor)
    protected void onMeetFamousDoctorClick() {
        SelectYZJDoctorActivity_.intent(this).yzjScope(Const.YzjScope.MEET_FAMOUS_DOCTOR).start();
    }

    @Click(R.id.layoutQuickNav_YZJ)
    protected void onYZJClick() {
        checkCityInfo();
        YZJHomeActivity_.intent(this).start();
    }

    @Click(R.id.layoutQuickNav_Phone)
    protected void onPhoneClick() {
        checkCityInfo();
        DoctorListOnServiceActivity_.intent(this).cityId(cityList.get(selectedCityPosition).getId()).orderType(2).scope("phone").start();
    }

    @Click(R.id.layoutMyFollowDoctor)
    protected void openConsult() {
        checkCityInfo();
        // When the user is not logged in, the login screen opens under request 10012, and
        // onLoginForConsultResult re-enters this method after a successful login.
        if (userService.isLogin()) {
            MyFollowDoctorListActivity_.intent(this).cityId(cityList.get(selectedCityPosition).getId()).start();
        } else {
            LoginActivity_.intent(this).startForResult(10012);
        }
    }

    @Click(R.id.layoutMemberCenter)
    protected void onMemberCenterClick() {
        MemberActivity_.intent(this).start();
    }

    @Click(R.id.layoutHealthService)
    protected void onHealthServiceClick() {
        NativeH5WebBrowserActivity_.intent(this).title(getString(R.string.title_health_service)).url("http://static.health-portal.example/html/?categoryType=0").start();
    }

    @Click(R.id.layoutBeautyService)
    protected void onBeautyServiceClick() {
        NativeH5WebBrowserActivity_.intent(this).title(getString(R.string.title_liren_service)).url("http://static.health-portal.example/html/?categoryType=1").start();
    }

    @Click(R.id.imgXiaoHu)
    protected void onXiaoHuClick() {
        // Request 10020 returns to onLoginResult, which calls this method again once the user is
        // logged in.
        if (!userService.isLogin()) {
            LoginActivity_.intent(this).startForResult(10020);
        } else {
            // -10086 为健康助手的会话 id
            logicSessionService.clearSessionUnread(-10086);
            ChatActivity_.intent(this).doctorId(-10086).doctorName(getString(R.string.title_health_assistant)).start();
        }
    }

    /**
     * Parses the stored city JSON into cityList; a JSONException is logged and leaves the previous
     * value in place.
     */
    private void getLocalCityList() {

        try {
            cityList = City.parseCityList(new JSONArray(deviceService.getCityJSONArray()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Guarantees cityList holds at least one city by appending a default one when it is null or
     * empty, so index-based lookups in the click handlers cannot fail on an empty list.
     */
    private void checkCityInfo() {
        if (cityList == null || cityList.size() == 0) {
            if (cityList == null) {
                cityList = new ArrayList<City>();
            }
            City defaultCity = new City();
            // The fallback city uses fixed id 10002 together with the localized text_beijing
            // string as its name.
            defaultCity.setId(10002);
            defaultCity.setName(getString(R.string.text_beijing));
            cityList.add(defaultCity);
        }
    }

    /**
     * Sizes both banner containers to the screen width at fixed aspect ratios, hides them and all
     * indicator dots until banner data arrives, then requests both banner lists.
     */
    private void initBannerView() {
        layoutHomeBanner.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = layoutHomeBanner.getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidthHeightPixels(getActivity())[0];
        // Top banner keeps a 320:100 ratio; on a 1080-pixel-wide screen the height is 1080 * 100 /
        // 320 = 337 after integer division.
        layoutParams.height = (layoutParams.width * 100) / 320;
        layoutHomeBanner.setLayoutParams(layoutParams);

        layoutCenterBanner.setVisibility(View.GONE);
        ViewGroup.LayoutParams centerLayoutParams = layoutCenterBanner.getLayoutParams();
        centerLayoutParams.width = AppUtils.getScreenWidthHeightPixels(getActivity())[0];
        // Center banner uses 320:80, so a 1080-pixel-wide screen gives 1080 * 80 / 320 = 270
        // pixels.
        centerLayoutParams.height = (centerLayoutParams.width * 80) / 320;
        layoutCenterBanner.setLayoutParams(centerLayoutParams);

        topBannerImageViews = new ArrayList<View>();
        centerBannerImageViews = new ArrayList<View>();
        bannerTagList = new ArrayList<ImageView>();
        centerBannerTagList = new ArrayList<ImageView>();
        // The dots are looked up through the activity's view hierarchy, hidden, and stored in
        // index order so that page i maps to dot i.
        for (int i = 0; i < CIRCLE_IMAGE_LIST; i++) {
            ImageView imageView = (ImageView) getActivity().findViewById(bannerIds[i]);
            imageView.setVisibility(View.GONE);
            bannerTagList.add(imageView);
            ImageView centerImageView = (ImageView) getActivity().findViewById(centerBannerIds[i]);
            centerImageView.setVisibility(View.GONE);
            centerBannerTagList.add(centerImageView);
        }
        imageLoaderManager = new ImageLoaderManager();

        // Both containers stay GONE until the matching banner event arrives with a non-empty list.
        bannerTask.getHomeBannerList();
        bannerTask.getHomeCenterBannerList();
    }

    /**
     * Only for a logged-in user, creates the assistant chat with its welcome message the first
     * time no session exists; login result handlers call it again because before login it does
     * nothing.
     */
    private void initHealthAssistantView() {
        if (userService.isLogin()) {
            TalkSession talkSession = logicSessionService.getTalkSession(-10086);
            if (talkSession == null) {
                initHealthAssistantDefaultChat();
            }
        }
    }

    /**
     * Builds a session for id -10086 with blank doctor fields and a single welcome message
     * timestamped now, and saves it through logicSessionService.
     */
    private void initHealthAssistantDefaultChat() {
        ChatSession session = new ChatSession();
        session.setDoctorId(-10086);
        session.setDoctorName("");
        session.setAvatar("");
        session.setEndTime(new Date());
        session.setDoctorTitle("");
        session.setDoctorDepartment("");

        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        ChatMessage message = new ChatMessage();
        message.setContent(getString(R.string.text_health_assistant_chat_default));
        message.setSendTime(new Date());
        // Type 1 is the message type this seed message is stored with; other values are not used
        // in this class.
        message.setType(1);
        message.setData("");
        messages.add(message);
        session.setMessages(messages);
        logicSessionService.saveUpdateSession(session);
    }

    /**
     * Rebuilds the top banner from bannerList: one click-through ImageView per banner up to five,
     * a fresh adapter, and auto-scroll settings, ending with startAutoScroll.
     */
    private void updateBannerView() {
        topBannerImageViews.clear();
        // The loop stops at CIRCLE_IMAGE_LIST even when more banners arrive, because only five
        // indicator dots exist.
        for (int i = 0; i < bannerList.size() && i < CIRCLE_IMAGE_LIST; i++) {
            final ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Banner banner = bannerList.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Banners with an empty url are display-only and the click does nothing.
                    if (!TextUtils.isEmpty(banner.getUrl())) {
                        NativeH5WebBrowserActivity_.intent(getActivity()).title(banner.getTitle()).summary(banner.getSummary()).url(banner.getUrl()).canShare(true).jumpType(banner.getJumpType())
                                .start();
                    }

                }
            });
            imageLoaderManager.displayBannerImage(getActivity(), imageView, bannerList.get(i).getImgUrl());
            topBannerImageViews.add(imageView);
            // Dots appear only when there are at least two pages: at i == 1 both dot 0 and dot 1
            // are shown, so one banner shows no dots and three banners show dots 0 to 2.
            if (i != 0) {
                if (i == 1) {
                    bannerTagList.get(0).setVisibility(View.VISIBLE);
                }
                bannerTagList.get(i).setVisibility(View.VISIBLE);
            }
        }
        // A new adapter is created on every refresh, so the pager always reflects the latest
        // topBannerImageViews contents.
        bannerViewPager.setAdapter(new MyViewPagerAdapter(topBannerImageViews));
        bannerViewPager.setOnPageChangeListener(new MyPageChangeListener());

        // 自动滚动
        bannerViewPager.setInterval(PAGE_TRANSFORMER_DURATION);
        // 设置滚动方向
        bannerViewPager.setDirection(1);
        bannerViewPager.setCycle(true);
        bannerViewPager.setAutoScrollDurationFactor(3);
        bannerViewPager.setStopScrollWhenTouch(true);
        bannerViewPager.setSlideBorderMode(0);
        bannerViewPager.setBorderAnimation(true);
        // 开始滚动
        bannerViewPager.startAutoScroll();
    }

    /**
     * Same rebuild as updateBannerView for centerBannerList, with the same settings; this method
     * does not call startAutoScroll.
     */
    private void updateCenterBannerView() {
        centerBannerImageViews.clear();
        for (int i = 0; i < centerBannerList.size() && i < CIRCLE_IMAGE_LIST; i++) {
            final ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Banner banner = centerBannerList.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(banner.getUrl())) {
                        NativeH5WebBrowserActivity_.intent(getActivity()).title(banner.getTitle()).summary(banner.getSummary()).url(banner.getUrl()).canShare(true).jumpType(banner.getJumpType())
                                .start();
                    }

                }
            });
            imageLoaderManager.displayBannerImage(getActivity(), imageView, centerBannerList.get(i).getImgUrl());
            centerBannerImageViews.add(imageView);
            if (i != 0) {
                if (i == 1) {
                    centerBannerTagList.get(0).setVisibility(View.VISIBLE);
                }
                centerBannerTagList.get(i).setVisibility(View.VISIBLE);
            }
        }
        centerBannerViewPager.setAdapter(new MyViewPagerAdapter(centerBannerImageViews));
        centerBannerViewPager.setOnPageChangeListener(new CenterBannerPageChangeListener());

        // 自动滚动
        centerBannerViewPager.setInterval(PAGE_TRANSFORMER_DURATION);
        // 设置滚动方向
        centerBannerViewPager.setDirection(1);
        centerBannerViewPager.setCycle(true);
        centerBannerViewPager.setAutoScrollDurationFactor(3);
        centerBannerViewPager.setStopScrollWhenTouch(true);
        centerBannerViewPager.setSlideBorderMode(0);
        centerBannerViewPager.setBorderAnimation(true);
    }

    /**
     * Moves the highlight among the center banner's dots and records the pager's scroll state.
     */
    private class CenterBannerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Resets all five dots, including hidden ones, then highlights the selected page;
            // position must stay below CIRCLE_IMAGE_LIST, which the five-page cap in the update
            // methods keeps.
            for (int i = 0; i < CIRCLE_IMAGE_LIST; i++) {
                centerBannerTagList.get(i).setImageResource(R.drawable.icon_banner_tag_normal);
            }
            centerBannerTagList.get(position).setImageResource(R.drawable.icon_banner_tag_highlight);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Values follow ViewPager's scroll-state constants, where 1 means the user is
            // dragging.
            isCenterViewPagerDragStatus = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            try {
                // When the last page is reached while dragging and the offset has settled to 0
                // pixels, the stored state is set back to idle; any exception here is swallowed.
                if (position == centerBannerList.size() - 1 && isCenterViewPagerDragStatus == 1 & positionOffsetPixels == 0) {
                    isCenterViewPagerDragStatus = 0;
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Top-banner counterpart of CenterBannerPageChangeListener, working on bannerTagList,
     * bannerList and isViewPagerDragStatus.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < CIRCLE_IMAGE_LIST; i++) {
                bannerTagList.get(i).setImageResource(R.drawable.icon_banner_tag_normal);
            }
            bannerTagList.get(position).setImageResource(R.drawable.icon_banner_tag_highlight);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            isViewPagerDragStatus = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            try {
                if (position == bannerList.size() - 1 && isViewPagerDragStatus == 1 & positionOffsetPixels == 0) {
                    isViewPagerDragStatus = 0;
                }
            } catch (Exception e) {

            }
        }

    }

    @OnActivityResult(10012)
    protected void onLoginForConsultResult(int resultCode, Intent data) {
        // A cancelled login does nothing; on success the assistant session is seeded first, then
        // openConsult runs again and now takes the logged-in branch.
        if (resultCode == Activity.RESULT_OK) {
            initHealthAssistantView();
            openConsult();
        }
    }

    @OnActivityResult(10020)
    protected void onLoginResult(int resultCode, Intent data) {
        // On success this seeds the assistant session before onXiaoHuClick, so the chat it opens
        // already holds the welcome message.
        if (resultCode == Activity.RESULT_OK) {
            initHealthAssistantView();
            onXiaoHuClick();
        }
    }

    /**
     * Routes scanned text by prefix: app action links open bind screens, one fixed link prefix is
     * handed to consultantTask, and any other http or https text opens in WebBrowserActivity.
     */
    @OnActivityResult(10009)
    protected void onQRCodeScanResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            // Checking the custom scheme and the fixed link prefix before the generic http test
            // keeps those links from being opened as ordinary web pages.
            if (result.startsWith("yihu-action://")) {
                String url = "yihu-action://";
                String[] item = result.substring(url.length()).split("/");
                try {
                    // Links with fewer than three segments throw ArrayIndexOutOfBoundsException,
                    // which the catch below absorbs, so nothing opens for them.
                    if (item[0].equals("membership_card") && item[1].equals("bind") && !TextUtils.isEmpty(item[2])) {
                        BindMembershipCardActivity_.intent(this).cardId(item[2]).start();
                    } else if (item[0].equals("inviter") && item[1].equals("bind") && !TextUtils.isEmpty(item[2])) {
                        BindInviterActivity_.intent(this).inviterCode(item[2]).start();
                    }
                } catch (Exception e) {
                }
            } else if (result.startsWith("http://weixin.qq.com/q/")) {
                String prefix = "http://weixin.qq.com/q/";
                // Only the text after the prefix is passed on, so the task receives just the
                // trailing code.
                consultantTask.scanConsultantQRCode(result.substring(prefix.length()));
            } else if (result.startsWith("http://") || result.startsWith("https://")) {
                WebBrowserActivity_.intent(this).url(result).start();
            }
        }
    }

    /**
     * Replaces cityList with the received list and points selectedCityPosition at the entry whose
     * name equals the saved city name; with no match the previous index is kept.
     */
    public void onEventMainThread(GetCityEvent event) {
        this.cityList = event.getCityList();
        for (int i = 0; i < cityList.size(); i++) {
            if (deviceService.getSelectedCityName().equals(cityList.get(i).getName())) {
                this.selectedCityPosition = i;
                break;
            }
        }
    }

    /**
     * Clearing the flag stops init from calling vendorTask.vendor() again.
     */
    public void onEventMainThread(VendorEvent event) {
        deviceService.setNeedVendor(false);
    }

    /**
     * Shows the health tile for category 0 and the beauty tile for category 1, only when openFlag
     * is 1, loading each tile's picture; the handler never hides a tile.
     */
    public void onEventMainThread(GetSellerServiceStatusListEvent event) {
        for (int i = 0; i < event.getServiceStatusList().size(); i++) {
            SellerServiceStatus serviceStatus = event.getServiceStatusList().get(i);
            if (serviceStatus.getCategoryType() == 0 && serviceStatus.getOpenFlag() == 1) { // 健康
                layoutHealthService.setVisibility(View.VISIBLE);
                imageLoaderManager.displayImage(getActivity(), imgHealthService, serviceStatus.getPicUrl());
            } else if (serviceStatus.getCategoryType() == 1 && serviceStatus.getOpenFlag() == 1) { // 美容
                layoutBeautyService.setVisibility(View.VISIBLE);
                imageLoaderManager.displayImage(getActivity(), imgBeautyService, serviceStatus.getPicUrl());
            }
        }
    }

    /**
     * Offers an update only when the installed version code is lower than the latest one; the
     * dialog cannot be cancelled or dismissed by an outside touch, so the confirm button is the
     * only way forward.
     */
    public void onEventMainThread(final GetUpdateInfoEvent event) {
        final int latestVersionCode = event.getLatestVersionCode();
        final String info = event.getInfo();
        final String url = event.getUrl();
        final int currentVersionCode = deviceService.getVersionCode();
        if (currentVersionCode < latestVersionCode) {
            try {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setTitle(getString(R.string.tip_new_verison));
                alertDialog.setMessage(info);
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.text_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), APKDownloadService.class);
                        // The "ver" extra is the current code plus one, not latestVersionCode:
                        // with current 5 and latest 7 the service receives "6".
                        intent.putExtra("ver", String.valueOf(currentVersionCode + 1));
                        intent.putExtra("download_url", url);
                        getActivity().startService(intent);

                        // After the download starts, a second dialog with the same text replaces
                        // the first.
                        showUpdateDialog(info, currentVersionCode, url);

                    }
                });

                alertDialog.show();

            } catch (Exception e) {

            }

        }
    }

    /**
     * Shows a non-cancelable dialog whose confirm button calls this method again, so a dialog with
     * the same message stays on screen after every press.
     */
    private void showUpdateDialog(final String info, final int currentVersionCode, final String url) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.tip_new_verison));
        alertDialog.setMessage(info);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.text_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showUpdateDialog(info, currentVersionCode, url);
            }
        });
        alertDialog.show();
    }

    /**
     * Clears the old list before swapping in the event's list; an empty list hides the top banner
     * and a non-empty one shows it and rebuilds its pages.
     */
    public void onEventMainThread(GetHomeBannerEvent event) {
        if (bannerList != null) {
            bannerList.clear();
        }
        this.bannerList = event.getBanners();
        // The list returned by event.getBanners() must be non-null, or size() throws here.
        if (bannerList.size() == 0) {
            layoutHomeBanner.setVisibility(View.GONE);
        } else {
            layoutHomeBanner.setVisibility(View.VISIBLE);
            updateBannerView();
        }
    }

    /**
     * Center-banner counterpart of the handler above, updating centerBannerList and
     * layoutCenterBanner.
     */
    public void onEventMainThread(GetHomeCenterBannerEvent event) {
        if (centerBannerList != null) {
            centerBannerList.clear();
        }
        this.centerBannerList = event.getBanners();
        if (centerBannerList.size() == 0) {
            layoutCenterBanner.setVisibility(View.GONE);
        } else {
            layoutCenterBanner.setVisibility(View.VISIBLE);
            updateCenterBannerView();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering here, before the @AfterViews init runs, lets the onEventMainThread handlers
        // receive results for the requests init starts.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters in onDestroy, pairing with the registration in onCreate so the bus stops
     * delivering events to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
