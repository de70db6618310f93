/*
 * Home screen for the urgent appointment services: a two-column grid of service cards under a text
 * header, with an optional image banner above them. Init starts two background requests through
 * the task beans, and their results come back as EventBus events on the main thread. The service
 * list fills the grid cards, and the banner list builds the banner and inserts it as the first
 * header. A tap on a card arrives as a click event whose position picks a handler. Most handlers
 * store the tapped scope in yzjScope, make sure the user is logged in, and request that scope's
 * status; the status event then opens the next screen.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.GreenLoadRecyclerAdapter;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetYZJBannerEvent;
import com.torlelio.customermobile.event.GetYZJServiceListEvent;
import com.torlelio.customermobile.event.GetYZJServiceStatusEvent;
import com.torlelio.customermobile.model.Banner;
import com.torlelio.customermobile.model.YZJServiceInfo;
import com.torlelio.customermobile.model.YZJServiceStatus;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.BannerTask;
import com.torlelio.customermobile.task.background.YZJTask;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.DisplayUtil;
import com.torlelio.customermobile.util.DivederDecoration;
import com.torlelio.customermobile.views.widget.AdEntity;
import com.torlelio.customermobile.views.widget.BannerAdView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 *  加急加号首页
 */
@EActivity(R.layout.activity_yzj_home)
public class YZJHomeActivity extends BaseActivity {

    /**
     * Injected by AndroidAnnotations before init runs.
     */
    @Bean
    UserService userService;
    @Bean
    YZJTask yzjTask;
    @Bean
    BannerTask bannerTask;


    @ViewById
    ImageButton btnRightMore;
    @ViewById(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Its items are filled by position from the service list event, so item i shows service entry
     * i.
     */
    GreenLoadRecyclerAdapter mRecyclerAdapter;

    /**
     * Matched by onRequestLoginResult so that a successful login resumes the pending status
     * request.
     */
    private static final int REQUEST_CODE_LOGIN = 10003;

    private List<Banner> bannerList;
    /**
     * Written by the card click handlers before the status request is sent, and read when
     * GetYZJServiceStatusEvent arrives, so the reply is routed by the last tapped scope.
     */
    private Const.YzjScope yzjScope;
    /**
     * Stays null until the service list event arrives. Indexes 0, 1, 2 and 3 supply the prices for
     * quick hospital, quick operation, consultation and book building, which is why every reader
     * checks the size first.
     */
    private ArrayList<YZJServiceInfo> yzjServiceInfos;
    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_yzj);
        initBannerView();

        // The text header added here is pushed below the banner later, because updateBannerView
        // inserts the banner at header index 0.
        mRecyclerAdapter = new GreenLoadRecyclerAdapter(this);
        mRecyclerAdapter.addHeaderView(getText());

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        // Ten dp converted to device pixels and used for the grid item spacing.
        int l = DisplayUtil.dipToPixels(this, 10);
        DivederDecoration decoration = new DivederDecoration(l, 0, 0, l);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(mRecyclerAdapter);
        //封装item数据
        yzjTask.getYZJService();
    }

    /**
     * Builds the "全部服务" label placed above the grid. setTextSize(16) is read as sp, and the 10 dp
     * padding is applied on the left and right only.
     */
    private View getText() {
        TextView mText = new TextView(this);

        mText.setText("全部服务");
        mText.setTextColor(getResources().getColor(R.color.black_eighty));
        mText.setTextSize(16);
        int l = DisplayUtil.dipToPixels(this, 10);
        mText.setPadding(l, 0, l, 0);
        return mText;
    }

    @Click (R.id.btnRightMore)
    protected void onRightMoreNaviClick() {
        // The call starts only after the user confirms in the dialog.
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTipContent(getString(R.string.tip_yzj_service_call));
        tipDialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
            }
        });
        tipDialog.getDialog().show();
    }

    protected void onQuickHospitalClick() {
        yzjScope = Const.YzjScope.QUICK_HOSPITAL;
        getYZJServiceStatus();
    }

    protected void onQuickOperationClick() {
        yzjScope = Const.YzjScope.QUICK_OPERATION;
        getYZJServiceStatus();
    }

    /**
     * Unlike the other cards, this one skips the login and status check and opens doctor selection
     * directly. It needs at least three entries and takes price, deposit and the door-to-door
     * surcharge from entry 2.
     */
    protected void onConsultationClick() {
        if (yzjServiceInfos == null || yzjServiceInfos.size() <= 2) {
            return;
        }
        SelectYZJDoctorActivity_.intent(this)
                .yzjScope(Const.YzjScope.CONSULTATION_REMOTE)
                .price(yzjServiceInfos.get(2).getPrice())
                .deposit(yzjServiceInfos.get(2).getDeposit())
                .isConsultation(true)
                .door2DoorAddPrice(yzjServiceInfos.get(2).getDoor2DoorAddPrice())
                .start();
    }

    protected void onBookBuildingClick() {
        yzjScope = Const.YzjScope.BOOK_BUILDING;
        getYZJServiceStatus();
    }
    protected void onMoreClick() {
        SubmitRequirementActivity_.intent(this).start();
    }

    /**
     * 获取加急服务申请状态，根据状态跳转
     */
    private void getYZJServiceStatus() {
        // The status arrives later as GetYZJServiceStatusEvent. If the user is not logged in, the
        // login screen opens for a result, and yzjScope keeps the tapped scope so that the retry
        // after login asks about the same service.
        if (userService.isLogin()) {
            yzjTask.getYZJServiceStatus(yzjScope);
        } else {
            LoginActivity_.intent(this).startForResult(REQUEST_CODE_LOGIN);
        }
    }

    BannerAdView banner;

    private void initBannerView() {
        banner = new BannerAdView(this);
        //默认隐藏，获取到banner表数据后，再显示
        banner.setVisibility(View.GONE);
        // Index 0 of the returned pair is taken as the screen width in pixels.
        int w = AppUtils.getScreenWidthHeightPixels(this)[0];

        //Banner dp 320 x 100
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, w * 100 / 320);
        banner.setLayoutParams(lp);
        //获取Banner数据
        bannerTask.getYZJBannerList();
    }

    /**
     * Each AdEntity is an anonymous class that captures the loop variable banner, which shadows
     * the field. For that reason the size callbacks use YZJHomeActivity.this.banner to read the
     * view's size.
     */
    private void updateBannerView() {
        List<AdEntity> adEntities = new ArrayList<>();
        for (final Banner banner : bannerList) {
            AdEntity adEntity = new AdEntity() {
                @Override
                protected String getUrl() {
                    return banner.getImgUrl();
                }

                @Override
                protected int getWidth() {
                    return YZJHomeActivity.this.banner.getWidth();
                }

                @Override
                protected int getHeigth() {
                    return YZJHomeActivity.this.banner.getHeight();
                }

                @Override
                protected void responseClick() {
                    // A banner without a link is shown but does nothing when tapped.
                    if (!TextUtils.isEmpty(banner.getUrl())) {
                        WebBrowserActivity_.intent(YZJHomeActivity.this).title(banner.getTitle())
                                .summary(banner.getSummary()).url(banner.getUrl()).canShare(true).start();
                    }
                }
            };

            adEntities.add(adEntity);
        }
        // Here banner is the view field again, because the loop variable is out of scope. For
        // example, 337 / 1080 gives a ratio of about 0.312 for the pager.
        float ratio = banner.getLayoutParams().height * 1f / banner.getLayoutParams().width;
        this.banner.setPaperRatio(ratio);
        this.banner.setAdList(adEntities);

        mRecyclerAdapter.addHeaderView(this.banner, 0);
        mRecyclerAdapter.notifyDataSetChanged();

    }

    /**
     * 登陆返回
     */
    @OnActivityResult(REQUEST_CODE_LOGIN)
    protected void onRequestLoginResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            getYZJServiceStatus();
        }
    }

    /**
     * Maps grid positions to actions. Position 4 and any position above 5 do nothing.
     */
    public void onEventMainThread(GreenLoadRecyclerAdapter.GreenLoadItemClick click) {
        switch (click.position) {
            case 0:
                onQuickHospitalClick();
                break;
            case 1:
                onQuickOperationClick();
                break;
            case 2:
                onConsultationClick();
                break;
            case 3:
                onBookBuildingClick();
                break;
            case 4:
                break;
            case 5:
                onMoreClick();
                break;
        }
    }

    public void onEventMainThread(GetYZJServiceStatusEvent event) {
        YZJServiceStatus status = event.getStatus();
        // Status 0 leads to hospital selection. Any other status leads to the reservation screens,
        // chosen by whether an order already exists.
        if (status.getStatus() == 0) {
            // Every scope other than the two quick ones maps to index 3. Only book building
            // reaches this point, so for example BOOK_BUILDING needs at least four entries.
            int index = yzjScope == Const.YzjScope.QUICK_HOSPITAL ? 0
                    : yzjScope == Const.YzjScope.QUICK_OPERATION ? 1 : 3;
            if (yzjServiceInfos == null || yzjServiceInfos.size() <= index) {
                return;
            }
            if (yzjScope == Const.YzjScope.QUICK_HOSPITAL) {
                SelectYZJHospitalActivity_.intent(this)
                        .yzjScope(Const.YzjScope.QUICK_HOSPITAL)
                        .price(yzjServiceInfos.get(0).getPrice())
                        .deposit(yzjServiceInfos.get(0).getDeposit())
                        .start();
            } else if (yzjScope == Const.YzjScope.QUICK_OPERATION) {
                SelectYZJHospitalActivity_.intent(this)
                        .yzjScope(Const.YzjScope.QUICK_OPERATION)
                        .price(yzjServiceInfos.get(1).getPrice())
                        .deposit(yzjServiceInfos.get(1).getDeposit())
                        .start();
            }else if(yzjScope == Const.YzjScope.BOOK_BUILDING) {
                SelectYZJHospitalActivity_.intent(this)
                        .yzjScope(Const.YzjScope.BOOK_BUILDING)
                        .price(yzjServiceInfos.get(3).getPrice())
                        .deposit(yzjServiceInfos.get(3).getDeposit())
                        .start();
            }
        } else {
            // When no order exists (0), the user gets a new reservation form; otherwise the
            // existing order from the event is shown.
            if (status.getIsHaveOrder() == 0) {
                YZJTemporaryReservationActivity_.intent(this)
                        .yzjScope(yzjScope)
                        .start();
            } else {
                YZJTemporaryReservationOrderActivity_.intent(this)
                        .yzjScope(yzjScope)
                        .order(event.getStatus().getOrder())
                        .start();
            }
        }
    }
    public void onEventMainThread(GetYZJBannerEvent event) {
        // Empties the previous list before the reference is replaced.
        if (bannerList != null) {
            bannerList.clear();
        }
        bannerList = event.getBanners();
        // An empty list keeps the banner hidden; a non-empty list shows it above the services.
        if (bannerList.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            updateBannerView();
        }
    }

    /**
     * The list is stored even when it is short, so the click guards can see it. The cards are
     * updated only when there are four or more entries.
     */
    public void onEventMainThread(GetYZJServiceListEvent event) {
        yzjServiceInfos = event.getYzjServiceArrayList();
            if (yzjServiceInfos.size() >= 4){
                int size = yzjServiceInfos.size();
                for (int i=0; i<size; i++){
                    YZJServiceInfo yzjServiceInfo = yzjServiceInfos.get(i);
                    // Copies title, summary, displayAllPrice and price into the adapter item at
                    // the same index, so the adapter needs at least as many items as there are
                    // entries.
                    mRecyclerAdapter.getItems().get(i).title = yzjServiceInfo.getTitle();
                    mRecyclerAdapter.getItems().get(i).summary = yzjServiceInfo.getSummary();
                    mRecyclerAdapter.getItems().get(i).displayAllPrice = yzjServiceInfo.getDisplayAllPrice();
                    mRecyclerAdapter.getItems().get(i).price = yzjServiceInfo.getPrice();

                }
                mRecyclerAdapter.notifyDataSetChanged();
            }



    }
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Events reach the onEventMainThread handlers only between this register call and the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
