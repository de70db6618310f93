/*
 * Lets a user choose a visit slot with one doctor and hand the choice to an order-confirmation
 * screen. Work is chained through EventBus events. init requests doctor info. The doctor event
 * fills the header and requests the calendar. The calendar event builds one pager page per week,
 * each with three tappable slots per day. Tapping an orderable slot requests its detail, and only
 * a detail with a non-empty id becomes the selection shown in the detail panel. Confirming needs a
 * login, then either opens the confirmation screen directly or first fetches account card info to
 * choose between member-card payment and recharge prompts.
 */
package com.torlelio.customermobile.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.activity.member.ReRechargeMemberCardActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetAccessVisitTimeDetailEvent;
import com.torlelio.customermobile.event.GetAccountInfoForPayEvent;
import com.torlelio.customermobile.event.GetDoctorInfoEvent;
import com.torlelio.customermobile.event.GetVisitCalendar2Event;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.AccessVisitSettings;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.AccountTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_access_visit_time)
public class AccessVisitTimeActivity extends BaseActivity {

    @ViewById
    ScrollView scrollView;

    @ViewById
    ImageView imgAvatar;

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvHospital;

    @ViewById
    TextView tvDepartment;

    @ViewById
    TextView tvDoctorSpeciality;

    @ViewById
    LinearLayout layoutProxyTip;

    @ViewById
    ImageView imgCalendarLeftArrow;

    @ViewById
    ImageView imgCalendarRightArrow;

    @ViewById
    WrapContentHeightViewPager weekViewPager;

    @ViewById
    TextView tvCalendarTime;

    @ViewById
    LinearLayout layoutCalendarTag;

    @ViewById
    RelativeLayout layoutVisitDetail;

    @ViewById
    TextView tvVisitDetailTime;

    @ViewById
    TextView tvVisitDetailType;

    @ViewById
    TextView tvVisitDetailAddress;

    @ViewById
    TextView tvVisitDetailHospital;

    @ViewById
    TextView tvRemindInfo;

    @ViewById
    TextView tvHospitalDetail;

    @ViewById
    TextView tvCoopTip;

    @ViewById
    TextView tvPrice;

    @ViewById
    LinearLayout layoutRemindInfo;

    /**
     * Identifies the doctor for every request this screen makes; it is also written back into the
     * received Doctor.
     */
    @Extra
    int consultantId;

    @Extra
    boolean isFromSearch;

    private Doctor doctor;
    /**
     * Index of the week page on show; the arrows, the pager listener and updateCalendarTop all
     * read or write it, and it must stay within accessVisitDates.
     */
    private int calendarIndex;
    /**
     * Outer list is one entry per week page, inner list the days of that week in order; it is set
     * once per calendar event.
     */
    private ArrayList<ArrayList<AccessVisitDate>> accessVisitDates;
    private ImageLoaderManager imageLoaderManager;
    private Context context;
    /**
     * Detail of the committed selection; null until a detail with a non-empty id arrives, and
     * gotoConfirmVisit does nothing while it is null.
     */
    private HospitalAddress selectedAccessVisitInfo;
    private AccessVisitTimeData selectedAccessVisitTimeData;
    /**
     * Last orderable slot tapped. It becomes selectedAccessVisitTimeData only when its detail
     * response is accepted, so a rejected response leaves the previous selection intact.
     */
    private AccessVisitTimeData pendingAccessVisitTimeData;
    /**
     * Parses the server's day strings, which this class treats as yyyy-MM-dd.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private LayoutInflater inflater;
    private boolean isProxy;
    /**
     * Used to defer the scroll-to-bottom until after the detail panel has been laid out.
     */
    private Handler handler = new Handler();
    /**
     * stopInsurance and accessMemberCardId are copied from the account event and forwarded
     * unchanged to the member-card confirmation screen.
     */
    private int stopInsurance;
    private int accessMemberCardId;

    /**
     * Day header ids for one week page, indexed by the day's position j in the inner list, so a
     * week holds at most seven days.
     */
    private static final int[] dateIds = new int[]{
            R.id.tvDateMonday, R.id.tvDateTuesday, R.id.tvDateWednesday,
            R.id.tvDateThursday, R.id.tvDateFriday, R.id.tvDateSaturday, R.id.tvDateSunday};

    /**
     * Seven days times three segments, day-major: the slot for day j and segment s is at j * 3 +
     * s. Wednesday afternoon is 2 * 3 + 1 = 7.
     */
    private static final int[] visitTimeIds = new int[]{
            // Mon
            R.id.tvMondayMorning,
            R.id.tvMondayAfternoon,
            R.id.tvMondayNight,
            // Tues
            R.id.tvTuesdayMorning,
            R.id.tvTuesdayAfternoon,
            R.id.tvTuesdayNight,
            // Wednesday
            R.id.tvWednesdayMorning,
            R.id.tvWednesdayAfternoon,
            R.id.tvWednesdayNight,
            // Thursday
            R.id.tvThursdayMorning,
            R.id.tvThursdayAfternoon,
            R.id.tvThursdayNight,
            // Friday
            R.id.tvFridayMorning,
            R.id.tvFridayAfternoon,
            R.id.tvFridayNight,
            // Sat
            R.id.tvSaturdayMorning,
            R.id.tvSaturdayAfternoon,
            R.id.tvSaturdayNight,
            // Sun
            R.id.tvSundayMorning,
            R.id.tvSundayAfternoon,
            R.id.tvSundayNight
    };

    /**
     * Page indicator dots; updateCalendarTop resets all of them and highlights the one at
     * calendarIndex.
     */
    private static final int[] calendarTagIds = new int[]{
            R.id.imgCalendarTag_0,
            R.id.imgCalendarTag_1,
            R.id.imgCalendarTag_2,
            R.id.imgCalendarTag_3,
            R.id.imgCalendarTag_4
    };

    /**
     * Labels for segment values 0, 1 and 2, the same values the calendar loop stores as each
     * slot's segment.
     */
    private static final int[] dayDurationIds = new int[]{R.string.text_forenoon, R.string.text_afternoon, R.string.text_night};

    private List<View> weekAccessVisitTimeViews;

    @Bean
    AccountTask accountTask;

    @Bean
    OrderTask orderTask;

    @Bean
    UserService userService;

    /**
     * Runs once the views are bound. Only the doctor request is started here; the calendar request
     * waits for the doctor event.
     */
    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_select_visit_time);
        context = this;
        imageLoaderManager = new ImageLoaderManager();
        inflater = getLayoutInflater();
        // get doctor info
        orderTask.getDoctorInfo(consultantId);
    }

    /**
     * Ignored until the doctor event has arrived, since doctor is still null before then.
     */
    @Click(R.id.layoutTop)
    protected void onTopClick() {
        if (doctor != null) {
            DoctorInfoActivity_.intent(this)
                    .consultantId(doctor.getConsultantId())
                    .start();
        }
    }

    @Click(R.id.btnVisitDetailConfirm)
    protected void onVisitDetailConfirmClick() {
        gotoConfirmVisit();
    }

    @Click(R.id.imgCalendarLeftArrow)
    protected void onCalendarLeftArrowClick() {
        // The arrow is hidden on the first page, so the index cannot drop below 0. setCurrentItem
        // then fires onPageSelected, which sets the same index and refreshes the top again.
        calendarIndex--;
        updateCalendarTop();
        weekViewPager.setCurrentItem(calendarIndex);
    }

    @Click(R.id.imgCalendarRightArrow)
    protected void onCalendarRightArrowClick() {
        // The mirror of the left arrow: it is hidden on the last week, so the index cannot pass
        // accessVisitDates.size() - 1.
        calendarIndex++;
        updateCalendarTop();
        weekViewPager.setCurrentItem(calendarIndex);
    }

    /**
     * Entry point for confirming, reached from the button and again after a successful login.
     */
    private void gotoConfirmVisit() {
        if (userService.isLogin()) {
            if (selectedAccessVisitInfo != null) {
                // Trade type 1 skips the account lookup and confirms straight away. Any other type
                // asks for account card info, and the flow continues in the
                // GetAccountInfoForPayEvent handler.
                if (selectedAccessVisitInfo.getTradeType() == 1) {
                    gotoConfirmVisitOrderPayViaMonday();
                } else {
                    accountTask.getAccountInfoForPay(selectedAccessVisitInfo.getCoopType());
                }
            }
        } else {
            // to login
            LoginActivity_.intent(this).startForResult(10003);
        }
    }

    /**
     * Refreshes the arrows, the date range text and the indicator dots for calendarIndex. It needs
     * accessVisitDates to hold at least one week.
     */
    private void updateCalendarTop() {
        imgCalendarLeftArrow.setVisibility(calendarIndex == 0 ? View.GONE : View.VISIBLE);
        imgCalendarRightArrow.setVisibility(calendarIndex == accessVisitDates.size() - 1 ? View.GONE : View.VISIBLE);
        ArrayList<AccessVisitDate> currentVisitDates = accessVisitDates.get(calendarIndex);
        StringBuffer timeBuffer = new StringBuffer();
        try {
            // The range runs from the week's first day to its last, both shown in MM月dd日 form and
            // joined by a hyphen. If either date fails to parse, the text is left as it was.
            String startTime = DateDisplay.formatDate2String(sdf.parse(currentVisitDates.get(0).getDate()), "MM月dd日");
            String endTime = DateDisplay.formatDate2String(sdf.parse(currentVisitDates.get(currentVisitDates.size() - 1).getDate()), "MM月dd日");
            timeBuffer.append(startTime + "-" + endTime);
            tvCalendarTime.setText(timeBuffer.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // update calendar tag
        for (int i = 0; i < calendarTagIds.length; i++) {
            ((ImageView) findViewById(calendarTagIds[i])).setImageResource(R.drawable.icon_banner_tag_normal);
        }
        ((ImageView) findViewById(calendarTagIds[calendarIndex])).setImageResource(R.drawable.icon_banner_tag_highlight);
    }

    /**
     * Request code 10003 pairs with the login launch in gotoConfirmVisit. Only RESULT_OK retries
     * the confirm flow, so the selection survives the trip to login.
     */
    @OnActivityResult(10003)
    protected void onLoginResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            gotoConfirmVisit();
        }
    }

    private View.OnClickListener onAccessVisitTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every slot view gets an AccessVisitTimeData tag, hidden or not, so the cast never
            // sees null. Only canOrder == 1 triggers a detail request; the selection changes only
            // when a valid detail for it arrives.
            AccessVisitTimeData tapped = (AccessVisitTimeData) v.getTag();
            if (tapped.getCanOrder() == 1) {
                pendingAccessVisitTimeData = tapped;
                // when select visit info , get access from network
                orderTask.getAccessVisitTimeInfo(consultantId, tapped.getDate(), tapped.getSegment());
            }
        }
    };

    /**
     * Fills the header from the doctor and then starts the calendar request, so the calendar is
     * always built after the header.
     */
    public void onEventMainThread(GetDoctorInfoEvent event) {
        doctor = event.getDoctor();
        // The consultantId from the intent is stored on the doctor, so later screens receive it
        // even if the response lacks it.
        doctor.setConsultantId(consultantId);
        tvDoctorSpeciality.setText(TextUtils.isEmpty(doctor.getSpeciality()) ? getString(R.string.text_doctor_speciality_empty) : doctor.getSpeciality());
        imageLoaderManager.displayRemoteRoundAvatar(this, imgAvatar, doctor.getHeadImg(), 40, false);
        tvName.setText(doctor.getName());
        tvTitle.setText(doctor.getTitleName());
        tvHospital.setText(doctor.getHospitalName());
        tvDepartment.setText(doctor.getDepartmentName());
        // A tag of "ghost" marks the doctor as proxied and shows the proxy tip. The tag is
        // compared by calling equals on it.
        if (doctor.getTag().equals("ghost")) {
            isProxy = true;
            layoutProxyTip.setVisibility(View.VISIBLE);
        }
        // The second request in the chain; its result arrives as GetVisitCalendar2Event.
        orderTask.getVisitCalendarInfo2(consultantId);
    }

    /**
     * Builds one page per week from scratch, wires every slot to the shared click listener and
     * shows the first range.
     */
    public void onEventMainThread(GetVisitCalendar2Event event) {
        // show if can order
        accessVisitDates = event.getAccessVisitDates();
        weekAccessVisitTimeViews = new ArrayList<>();
        weekViewPager.setVisibility(View.VISIBLE);
        // update calendar tag
        layoutCalendarTag.setVisibility(View.VISIBLE);
        for (int i = 0; i < accessVisitDates.size(); i++) {
            // Inflated without a parent, so MyViewPagerAdapter is what attaches each page to the
            // pager.
            View view = inflater.inflate(R.layout.layout_access_visit_time_week, null);
            ArrayList<AccessVisitDate> itemAccessVisitDates = accessVisitDates.get(i);
            for (int j = 0; j < itemAccessVisitDates.size(); j++) {
                AccessVisitDate itemVisitDate = itemAccessVisitDates.get(j);
                TextView tvDate = (TextView) view.findViewById(dateIds[j]);
                // With yyyy-MM-dd input, dropping the first five characters "yyyy-" leaves "MM-dd"
                // for the day header.
                tvDate.setText(itemVisitDate.getDate().substring(5));
                for (int index = 0; index < 3; index++) {
                    // index is the segment: 0, 1 or 2, matching dayDurationIds.
                    TextView tvVisitTime = (TextView) view.findViewById(visitTimeIds[j * 3 + index]);
                    AccessVisitSettings itemSettings = itemVisitDate.getVisit()[index];
                    // A canOrder of 0 leaves the slot view as the layout defined it. Any other
                    // value makes it visible with its text: green when it is 1, dark gray
                    // otherwise.
                    if (itemSettings.getCanOrder() != 0) {
                        // 0: no visit, 1: can order, otherwise shown grayed out
                        if (itemSettings.getCanOrder() != 1) {
                            tvVisitTime.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                        } else {
                            tvVisitTime.setBackgroundResource(R.drawable.btn_green);
                        }
                        tvVisitTime.setVisibility(View.VISIBLE);
                        tvVisitTime.setText(itemSettings.getText());
                    }
                    // Each slot is tagged whatever its state, carrying the day, weekday, segment
                    // and canOrder that the click listener and the detail panel later read.
                    AccessVisitTimeData container = new AccessVisitTimeData();
                    container.setDate(itemVisitDate.getDate());
                    container.setWeek(itemVisitDate.getWeek());
                    container.setSegment(index);
                    container.setCanOrder(itemSettings.getCanOrder());
                    tvVisitTime.setTag(container);
                    tvVisitTime.setOnClickListener(onAccessVisitTimeClickListener);
                }
            }
            weekAccessVisitTimeViews.add(view);
        }
        weekViewPager.setAdapter(new MyViewPagerAdapter(weekAccessVisitTimeViews));
        // Swiping keeps calendarIndex in step with the pager, so the arrows and dots follow
        // gestures as well as arrow taps.
        weekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                calendarIndex = position;
                updateCalendarTop();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Draws the top for the first week, because calendarIndex starts at 0 and no page-selected
        // callback has fired yet.
        updateCalendarTop();
    }

    // when click some visit time , to get hospital address
    public void onEventMainThread(GetAccessVisitTimeDetailEvent event) {
        // Reply to a slot tap. An empty id means no usable detail, so the panel and the previous
        // selection stay unchanged.
        HospitalAddress address = event.getHospitalAddress();
        if (!TextUtils.isEmpty(address.getId())) {
            selectedAccessVisitInfo = address;
            // The pending slot is committed together with its detail, so the time text and the
            // confirmation screen both describe the slot this detail was requested for.
            selectedAccessVisitTimeData = pendingAccessVisitTimeData;
            layoutVisitDetail.setVisibility(View.VISIBLE);
            if (selectedAccessVisitInfo.getCoopType() != 0) {
                tvCoopTip.setVisibility(View.VISIBLE);
            } else {
                tvCoopTip.setVisibility(View.GONE);
            }
            // time
            StringBuffer timeBuffer = new StringBuffer();
            try {
                // The time line is built as the date in MM月dd日 form, then the weekday, then the
                // segment label. If parsing fails, the date part is skipped and the rest is still
                // shown.
                Date date = sdf.parse(selectedAccessVisitTimeData.getDate());
                timeBuffer.append(DateDisplay.formatDate2String(date, "MM月dd日") + " ");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            timeBuffer.append(selectedAccessVisitTimeData.getWeek() + " " + getString(dayDurationIds[selectedAccessVisitTimeData.getSegment()]));
            tvVisitDetailTime.setText(timeBuffer.toString());
            // price
            if (selectedAccessVisitInfo.getTradeType() == 1) {
                // access fee
                if (selectedAccessVisitInfo.getCoopType() != 0) {
                    // Trade type 1 shows one of two fee labels, chosen by whether coopType is
                    // non-zero, followed by the price. Other trade types show the member-visit
                    // title instead of a price.
                    tvPrice.setText("挂号费用  ¥" + selectedAccessVisitInfo.getPrice());
                } else {
                    tvPrice.setText("预约费用  ¥" + selectedAccessVisitInfo.getPrice());
                }

            } else {
                tvPrice.setText(R.string.tip_dialog_member_visit_title);
            }
            // type
            tvVisitDetailType.setText(selectedAccessVisitInfo.getTypeName());
            // address
            tvVisitDetailAddress.setText(selectedAccessVisitInfo.getName());
            // hospital
            tvVisitDetailHospital.setText(selectedAccessVisitInfo.getHospitalName());
            // remind
            tvRemindInfo.setText(selectedAccessVisitInfo.getRemindInfo());
            // The remind panel is shown only when the selection has remind text.
            if (selectedAccessVisitInfo.getRemindInfo().length() == 0) {
                layoutRemindInfo.setVisibility(View.GONE);
            } else {
                layoutRemindInfo.setVisibility(View.VISIBLE);
            }
            // The hospital detail link shows only for a non-zero coopType together with a non-zero
            // hospitalId, which also keeps the link's query from carrying a zero id.
            if (selectedAccessVisitInfo.getCoopType() != 0 && selectedAccessVisitInfo.getHospitalId() != 0) {
                tvHospitalDetail.setVisibility(View.VISIBLE);
            } else {
                tvHospitalDetail.setVisibility(View.GONE);
            }
            try {
                String tipsStr = getString(R.string.text_check_hospital_detail);
                SpannableString ss = new SpannableString(tipsStr);
                // The span covers the whole text, so tapping anywhere on it opens the in-app
                // browser with that text as its title and the selection's hospitalId in the query.
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.blue));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        String url = "http://static.example/hospital_static/?hospitalId=" + selectedAccessVisitInfo.getHospitalId();
                        WebBrowserActivity_.intent(context).title(context.getString(R.string.text_check_hospital_detail)).url(url).start();
                    }
                }, 0, tipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A transparent highlight stops the text from flashing a background when tapped.
                tvHospitalDetail.setHighlightColor(Color.TRANSPARENT);
                tvHospitalDetail.setText(ss);
                // Without LinkMovementMethod, the ClickableSpan would not receive taps.
                tvHospitalDetail.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
            }
            // Posted rather than called directly, so the scroll runs after the now-visible panel
            // has been measured and reaches the real bottom.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    // 获取各项信息后，确认选择的时间点
    public void onEventMainThread(GetAccountInfoForPayEvent event) {
        // The result of the account lookup started for trade types other than 1. A non-zero cardId
        // means the user has a card. isFirst then picks among three cases: a first-use notice, a
        // direct go-ahead, or one of two recharge prompts.
        accessMemberCardId = event.getCardId();
        stopInsurance = event.getStopInsurance();
        // With a card, first use shows a notice whose confirm button continues to member-card
        // payment; later uses go straight there.
        if (event.getCardId() != 0) {
            // has card
            if (event.isFirst()) {
                // 首次使用，弹框提示
                TipDialog dialog = new TipDialog(this);
                dialog.setContentLeftGravity(true);
                dialog.setTipTitle(getString(R.string.tip_dialog_member_visit_title_recharge));
                if (selectedAccessVisitInfo.getCoopType() == 0) {
                    dialog.setTipContent(getString(R.string.tip_dialog_member_visit_content_has_card));
                } else {
                    dialog.setTipContent(getString(R.string.tip_dialog_member_visit_coop_hospital_has_card));
                }
                dialog.setConfirmName(getString(R.string.text_visit_select_type_sub_str));
                dialog.setCanceledOnTouchOutside(false);
                // The dialog cannot be dismissed by an outside tap, so the user must choose its
                // confirm action or its other control.
                dialog.setOnConfirmButtonClickListener(confirmVisitOrderPayViaMemberCardClickListener);
                dialog.getDialog().show();
            } else {
                gotoConfirmVisitOrderPayViaMemberCard();
            }
        } else {
            // no card
            if (!event.isFirst()) {
                // has card , but no times
                TipDialog dialog = new TipDialog(this);
                dialog.setContentLeftGravity(true);
                dialog.setTipTitle(getString(R.string.tip_dialog_member_visit_title_recharge));
                if (selectedAccessVisitInfo.getCoopType() == 0) {
                    dialog.setTipContent(getString(R.string.tip_dialog_member_visit_content_recharge));
                } else {
                    dialog.setTipContent(getString(R.string.tip_dialog_member_visit_coop_content_recharge));
                }
                dialog.setConfirmName(getString(R.string.text_member_recharge));
                dialog.setCanceledOnTouchOutside(false);
                // Without a card, both the "had card, no uses left" case and the "never had a
                // card" case lead to the recharge screen; only the title and text differ.
                dialog.setOnConfirmButtonClickListener(rechargeMemberCardClickListener);
                dialog.getDialog().show();
            } else {
                // no card never
                TipDialog dialog = new TipDialog(this);
                dialog.setContentLeftGravity(true);
                dialog.setTipTitle(getString(R.string.tip_dialog_member_visit_title));
                if (selectedAccessVisitInfo.getCoopType() == 0) {
                    dialog.setTipContent(getString(R.string.tip_dialog_member_visit_content_no_card));
                } else {
                    dialog.setTipContent(getString(R.string.tip_dialog_member_visit_coop_hospital_no_card));
                }
                dialog.setConfirmName(getString(R.string.text_member_recharge));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnConfirmButtonClickListener(rechargeMemberCardClickListener);
                dialog.getDialog().show();
            }
        }
    }

    /**
     * Shared by the first-use dialog. It does the same as the direct member-card path.
     */
    private TipDialog.OnConfirmButtonClickListener confirmVisitOrderPayViaMemberCardClickListener = new TipDialog.OnConfirmButtonClickListener() {
        @Override
        public void onClick() {
            gotoConfirmVisitOrderPayViaMemberCard();
        }
    };

    private TipDialog.OnConfirmButtonClickListener rechargeMemberCardClickListener = new TipDialog.OnConfirmButtonClickListener() {
        @Override
        public void onClick() {
            // Request code 10026 pairs with onRechargeMemberCardResult.
            ReRechargeMemberCardActivity_.intent(AccessVisitTimeActivity.this).startForResult(10026);
        }
    };

    // 非会员卡支付，进入确认订单页面
    private void gotoConfirmVisitOrderPayViaMonday() {
        // Standard confirmation: passes only the slot, the detail and the doctor.
        ConfirmAccessVisitOrderActivity_.intent(this).accessVisitTimeData(selectedAccessVisitTimeData).address(selectedAccessVisitInfo).doctor(doctor).start();
    }

    // 月诊宝支付
    private void gotoConfirmVisitOrderPayViaMemberCard() {
        // Member-card confirmation: also passes the payment flag, stopInsurance and the card id
        // taken from the account event.
        ConfirmAccessVisitOrderActivity_.intent(this).accessVisitTimeData(selectedAccessVisitTimeData).address(selectedAccessVisitInfo).doctor(doctor).isPayViaMemberCard(true).stopInsurance(stopInsurance).memberCardId(accessMemberCardId).start();
    }

    // 续费月诊宝
    @OnActivityResult(10026)
    protected void onRechargeMemberCardResult(int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The onEventMainThread handlers receive results only while this activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops results from reaching views of a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
