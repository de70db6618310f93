/*
 * A subclass of HomeFragment that supplies its collaborators, view references, click handling and
 * activity-result routing. onCreate swaps in this instance's OnViewChangedNotifier and runs init_,
 * which fetches the service and task instances and registers this fragment as a listener, before
 * calling the superclass. onCreateView keeps the root view, which internalFindViewById searches;
 * onViewCreated fires the notifier so onViewChanged can look up views, attach listeners and call
 * init(). onDestroyView drops the root and every view field, and builder() always creates this
 * subclass so the wiring is never skipped.
 */
package com.torlelio.customermobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.DeviceService_;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.BaiduUpdateTask_;
import com.torlelio.customermobile.task.background.BannerTask_;
import com.torlelio.customermobile.task.background.ConsultantTask_;
import com.torlelio.customermobile.task.background.OrderTask_;
import com.torlelio.customermobile.task.background.UpdateTask_;
import com.torlelio.customermobile.task.background.VendorTask_;
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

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
import org.json.JSONArray;
import org.json.JSONException;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * One notifier per fragment. During onCreate it is made the current notifier, so
     * registerOnViewChangedListener in init_ adds this fragment to it; onViewCreated fires it
     * later.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that runs and again after onDestroyView, and
     * in both cases internalFindViewById returns null for every id.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns whichever was
        // current before, which has to be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the service and task fields are already set when
        // HomeFragment's own onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that listeners registered after this fragment's
        // creation do not end up on its notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The lookup that onViewChanged reaches through HasViews. The cast to T is unchecked, so a
     * wrong view type shows up as a ClassCastException where the result is assigned, not here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, either not yet created or already destroyed, every id is reported as
        // absent instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        // Searches only inside contentView_, so an id outside this fragment's hierarchy gives
        // null.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to build the view. Only if it returns null is
        // fragment_home inflated, with attachToRoot false because the framework adds the returned
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, then every view field is cleared so that the fragment, which can
        // outlive its view, holds no detached views; onViewChanged fills them again when a new
        // view is created.
        super.onDestroyView();
        contentView_ = null;
        this.tvCity = null;
        this.layoutHomeBanner = null;
        this.layoutCenterBanner = null;
        this.layoutBeautyService = null;
        this.layoutHealthService = null;
        this.imgBeautyService = null;
        this.imgHealthService = null;
        this.imgXiaoHu = null;
        this.layoutCity = null;
        this.bannerViewPager = null;
        this.centerBannerViewPager = null;
        this.scrollView = null;
    }

    /**
     * Called once per onCreate. The listener is registered first so this fragment is on the
     * current notifier before onViewCreated fires it; the getInstance_ calls use getActivity(),
     * which is already attached when onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each line fills a HomeFragment field with the instance getInstance_ returns for this
        // activity.
        this.logicSessionService = SessionService_.getInstance_(getActivity());
        this.bannerTask = BannerTask_.getInstance_(getActivity());
        this.baiduUpdateTask = BaiduUpdateTask_.getInstance_(getActivity());
        this.deviceService = DeviceService_.getInstance_(getActivity());
        this.consultantTask = ConsultantTask_.getInstance_(getActivity());
        this.userService = UserService_.getInstance_(getActivity());
        this.orderTask = OrderTask_.getInstance_(getActivity());
        this.vendorTask = VendorTask_.getInstance_(getActivity());
        this.yzjTask = YZJTask_.getInstance_(getActivity());
        this.updateTask = UpdateTask_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first; the notifier fires only after the view hierarchy exists, because
        // contentView_ was set in onCreateView.
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) on the listeners registered in init_, which means this
        // fragment, so all lookups run against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type that HomeFragment declares. If the layout lacks an id,
        // the field becomes null and the null checks below skip that listener.
        this.tvCity = ((TextView) hasViews.internalFindViewById(R.id.tvCity));
        this.layoutHomeBanner = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHomeBanner));
        this.layoutCenterBanner = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCenterBanner));
        this.layoutBeautyService = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutBeautyService));
        this.layoutHealthService = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutHealthService));
        this.imgBeautyService = ((ImageView) hasViews.internalFindViewById(R.id.imgBeautyService));
        this.imgHealthService = ((ImageView) hasViews.internalFindViewById(R.id.imgHealthService));
        this.imgXiaoHu = ((ImageView) hasViews.internalFindViewById(R.id.imgXiaoHu));
        this.layoutCity = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCity));
        this.bannerViewPager = ((AutoScrollViewPager) hasViews.internalFindViewById(R.id.bannerViewPager));
        this.centerBannerViewPager = ((AutoScrollViewPager) hasViews.internalFindViewById(R.id.centerBannerViewPager));
        this.scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        // These views are needed only to attach click listeners, so they stay local instead of
        // becoming fields.
        View view_layoutSearch = hasViews.internalFindViewById(R.id.layoutSearch);
        View view_navScan = hasViews.internalFindViewById(R.id.navScan);
        View view_layoutHealthAssistant = hasViews.internalFindViewById(R.id.layoutHealthAssistant);
        View view_layoutQuickNav_Visit = hasViews.internalFindViewById(R.id.layoutQuickNav_Visit);
        View view_layoutQuickNav_Register = hasViews.internalFindViewById(R.id.layoutQuickNav_Register);
        View view_layoutQuickNav_MeetFamousDoctor = hasViews.internalFindViewById(R.id.layoutQuickNav_MeetFamousDoctor);
        View view_layoutQuickNav_YZJ = hasViews.internalFindViewById(R.id.layoutQuickNav_YZJ);
        View view_layoutQuickNav_Phone = hasViews.internalFindViewById(R.id.layoutQuickNav_Phone);
        View view_layoutMyFollowDoctor = hasViews.internalFindViewById(R.id.layoutMyFollowDoctor);
        View view_layoutMemberCenter = hasViews.internalFindViewById(R.id.layoutMemberCenter);
        // Every listener is guarded by a null check, so a layout missing one of these ids loses
        // that click action instead of crashing.
        if (layoutCity!= null) {
            layoutCity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // HomeFragment_.this reaches the outer fragment from inside the anonymous
                    // listener; each listener below only forwards the click to a HomeFragment
                    // method.
                    HomeFragment_.this.onCityViewClick();
                }

            });
        }
        if (view_layoutSearch!= null) {
            view_layoutSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onSearchViewClick();
                }

            });
        }
        if (view_navScan!= null) {
            view_navScan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onScanNavClick();
                }

            });
        }
        if (view_layoutHealthAssistant!= null) {
            view_layoutHealthAssistant.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onHealthAssistantClick();
                }

            });
        }
        if (view_layoutQuickNav_Visit!= null) {
            view_layoutQuickNav_Visit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onVisitClick();
                }

            });
        }
        if (view_layoutQuickNav_Register!= null) {
            view_layoutQuickNav_Register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onRegisterClick();
                }

            });
        }
        if (view_layoutQuickNav_MeetFamousDoctor!= null) {
            view_layoutQuickNav_MeetFamousDoctor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onMeetFamousDoctorClick();
                }

            });
        }
        if (view_layoutQuickNav_YZJ!= null) {
            view_layoutQuickNav_YZJ.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onYZJClick();
                }

            });
        }
        if (view_layoutQuickNav_Phone!= null) {
            view_layoutQuickNav_Phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onPhoneClick();
                }

            });
        }
        if (view_layoutMyFollowDoctor!= null) {
            view_layoutMyFollowDoctor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The layoutMyFollowDoctor view is wired to openConsult, not to a method named
                    // after the layout.
                    HomeFragment_.this.openConsult();
                }

            });
        }
        if (view_layoutMemberCenter!= null) {
            view_layoutMemberCenter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onMemberCenterClick();
                }

            });
        }
        if (layoutHealthService!= null) {
            layoutHealthService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onHealthServiceClick();
                }

            });
        }
        if (layoutBeautyService!= null) {
            layoutBeautyService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onBeautyServiceClick();
                }

            });
        }
        if (imgXiaoHu!= null) {
            imgXiaoHu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onXiaoHuClick();
                }

            });
        }
        // Runs after all fields and listeners are in place, so init() can use any view. Because
        // onViewChanged runs on every onViewCreated, init() runs again each time the view is
        // rebuilt, not once per fragment.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so any handling in an override of HomeFragment still happens before
        // the routing below.
        super.onActivityResult(requestCode, resultCode, data);
        // Routing uses requestCode alone; resultCode and data are passed on unchanged, so each
        // handler also receives cancelled results, where data may be null. A code not listed, such
        // as 10001, falls through and nothing more happens.
        switch (requestCode) {
            // A result reaches onLoginForConsultResult only if its screen was started with this
            // same code.
            case  10012 :
                HomeFragment_.this.onLoginForConsultResult(resultCode, data);
                break;
            // Code 10020 goes to onLoginResult; it must equal the code the login screen was
            // launched with.
            case  10020 :
                HomeFragment_.this.onLoginResult(resultCode, data);
                break;
            // Code 10009 goes to onQRCodeScanResult under the same rule.
            case  10009 :
                HomeFragment_.this.onQRCodeScanResult(resultCode, data);
                break;
        }
    }

    /**
     * Returns a builder for this subclass; creating HomeFragment directly would skip init_,
     * onViewChanged and the result routing, leaving the services and views null.
     */
    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    /**
     * args is the Bundle held by the FragmentBuilder base, which its arg methods fill before
     * build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
    {

        @Override
        public HomeFragment build() {
            // Returns the subclass typed as HomeFragment, so callers get the full wiring without
            // naming HomeFragment_.
            HomeFragment_ fragment_ = new HomeFragment_();
            // The builder's own Bundle is handed over, so calling build twice gives two fragments
            // that share one arguments Bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
