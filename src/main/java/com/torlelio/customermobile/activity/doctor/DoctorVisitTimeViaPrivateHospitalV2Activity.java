/*
 * Shows the hospitals where one doctor holds visits, one card per hospital with a week-by-week
 * calendar of bookable slots, and leads the user into ordering a slot. setupViews asks
 * visitTimeService for the doctor and the hospital list. The DoctorInfoEvent2 and
 * HospitalListEvent handlers, or the public onDoctorLoaded and onHospitalsLoaded methods, take
 * those results. Visit times are then fetched one hospital at a time: each VisitDateUpdatedEvent
 * binds a card and requests the next. Tapping a slot runs orderSelectedSlot, which may pass
 * through login, a member-status load and an address request before proceedToOrder opens a confirm
 * or service-fee screen, with selectedTime, selectedHospital, memberStatus, hospitalAddress and
 * doctor carrying state across these steps.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.activity.visit.ConfirmCoopPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPayServiceFeePlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.event.AddressSelectedEvent;
import com.torlelio.customermobile.event.DoctorInfoEvent2;
import com.torlelio.customermobile.event.VisitDateUpdatedEvent;
import com.torlelio.customermobile.event.HospitalListEvent;
import com.torlelio.customermobile.event.MemberStatusEvent4;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.AccessVisitSettings;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DoctorVisitHospital;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.service.api.DoctorInfoService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 专科医院出诊详情 ver 2
 */
@EActivity(R.layout.activity_doctor_visit_time_via_private_hospital_v2)
public class DoctorVisitTimeViaPrivateHospitalV2Activity extends BaseActivity {

    /**
     * Launch extras: the doctor id used by every request, whether to show the fully-booked tip,
     * and a hospital id passed to loadVisitHospitals.
     */
    @Extra
    int consultantId;
    @Extra
    boolean showTip;
    @Extra
    int privateHospitalId;
    @ViewById
    LinearLayout visitHospitalContainer;
    @ViewById
    TextView tipText; //提示文字。
    @ViewById
    LinearLayout recommendLayout; //更多推荐
    @Bean
    CityProvider orderService;
    @Bean
    ConfirmPayHelperBean doctorCache;
    @Bean
    CommentService visitTimeService;
    @Bean
    LoginChecker loginManager;
    @Bean
    MemberBean visitDataService;
    @Bean
    DoctorInfoService hospitalAddressService;
    private LayoutInflater layoutInflater;
    /**
     * Set by the hospital-list handlers; its indexes are the ones sent with loadVisitTimes and
     * returned in VisitDateUpdatedEvent.
     */
    private List<DoctorVisitHospital> hospitals;
    /**
     * Slot chosen by the last tap, kept so orderSelectedSlot can run again after login.
     */
    private AccessVisitTimeData selectedTime;
    private HospitalAddress hospitalAddress;
    private DoctorVisitHospital selectedHospital;
    /**
     * Null until a MemberStatusEvent4 arrives; it is only requested when a slot at a local
     * hospital is ordered.
     */
    private MemberStatus memberStatus;
    private Doctor doctor;
    /**
     * One date label per weekday, Monday first; position j in a week's date list picks the label.
     */
    private final static int[] dateViewIds = {
            R.id.tvDateMonday, R.id.tvDateTuesday, R.id.tvDateWednesday,
            R.id.tvDateThursday, R.id.tvDateFriday, R.id.tvDateSaturday, R.id.tvDateSunday
    };
    /**
     * Three slots per day in morning, afternoon, night order, so day j segment k is entry j * 3 +
     * k; for example Wednesday (j = 2) afternoon (k = 1) is entry 7.
     */
    private final static int[] slotViewIds = {
            R.id.tvMondayMorning, R.id.tvMondayAfternoon, R.id.tvMondayNight,
            R.id.tvTuesdayMorning, R.id.tvTuesdayAfternoon, R.id.tvTuesdayNight,
            R.id.tvWednesdayMorning, R.id.tvWednesdayAfternoon, R.id.tvWednesdayNight,
            R.id.tvThursdayMorning, R.id.tvThursdayAfternoon, R.id.tvThursdayNight,
            R.id.tvFridayMorning, R.id.tvFridayAfternoon, R.id.tvFridayNight,
            R.id.tvSaturdayMorning, R.id.tvSaturdayAfternoon, R.id.tvSaturdayNight,
            R.id.tvSundayMorning, R.id.tvSundayAfternoon, R.id.tvSundayNight
    };
    /**
     * Page indicators: selecting pager page n highlights entry n.
     */
    private final static int[] calendarTagIds = {
            R.id.imgCalendarTag_0, R.id.imgCalendarTag_1, R.id.imgCalendarTag_2,
            R.id.imgCalendarTag_3, R.id.imgCalendarTag_4
    };

    /**
     * Inflates and fills one card from hospitals.get(index) and appends it; cards appear in index
     * order because the visit-time loads are chained one after another.
     */
    private void bindHospitalCard(int index) {
        // Index 0 starts a new chain of loads, so cards from an earlier chain are cleared before
        // the first is added.
        if (index == 0) {
            visitHospitalContainer.removeAllViews();
        }
        View view = layoutInflater.inflate(R.layout.item_access_visit_time, null);
        final DoctorVisitHospital hospital = hospitals.get(index);
        LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.layoutHeader);
        TextView tvHospitalName = (TextView) view.findViewById(R.id.tvHospitalName);
        ImageView imgHonorCertification = (ImageView) view.findViewById(R.id.imgHonorCertification);
        ImageView imgMedicare = (ImageView) view.findViewById(R.id.imgMedicare);
        LinearLayout layoutVisitCalendar = (LinearLayout) view.findViewById(R.id.layoutVisitCalendar);
        WrapContentHeightViewPager weekViewPager = (WrapContentHeightViewPager) view.findViewById(R.id.weekViewPager);
        LinearLayout calendarTagLayout = (LinearLayout) view.findViewById(R.id.layoutCalendarTag);
        TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        TextView tvOriginalPrice = (TextView) view.findViewById(R.id.tvOriginalPrice);
        ImageView imgMap = (ImageView) view.findViewById(R.id.imgMap);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        TextView tvScore = (TextView) view.findViewById(R.id.tvScore);
        TextView tvOrderCount = (TextView) view.findViewById(R.id.tvOrderCount);
        view.findViewById(R.id.layoutAddress)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coordinate is read as longitude:latitude, so "121.4:31.2" gives lon
                        // 121.4 and lat 31.2. An empty value returns early, and a missing part or
                        // non-number is caught and ignored, so no route screen opens.
                        if (TextUtils.isEmpty(hospital.getCoordinate()))
                            return;
                        String coordinateArray[] = hospital.getCoordinate().split(":");
                        try {
                            double lon = Double.parseDouble(coordinateArray[0]);
                            double lat = Double.parseDouble(coordinateArray[1]);
                            Intent intent = new Intent(context, RouteActivity.class);
                            intent.putExtra("latitude", lat);
                            intent.putExtra("longitude", lon);
                            intent.putExtra("addressName", hospital.getHospitalAddress());
                            context.startActivity(intent);
                        } catch (Exception ex) {

                        }
                    }
                });
        tvAddress.setText(hospital.getHospitalAddress());
        tvPrice.setText(String.valueOf((int) hospital.getPrice()));
        String formattedPrice = String.format(context.getString(R.string.text_price_with_no_decimals), hospital.getOriginalPrice());
        tvOriginalPrice.setText("原价" + formattedPrice);
        // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvHospitalName.setText(hospital.getName());
        imgHonorCertification.setVisibility(View.GONE);
        // The Medicare icon shows only when the flag is the string "1".
        imgMedicare.setVisibility(hospital.getIsMedicare().equals("1") ? View.VISIBLE : View.GONE);
        // Reputation is a numeric string that drives both the star rating and the score text; when
        // it is empty, both are hidden.
        if (TextUtils.isEmpty(hospital.getReputation())) {
            ratingBar.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.parseFloat(hospital.getReputation()));
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(hospital.getReputation());
        }
        tvOrderCount.setVisibility(hospital.getOrderCount() == 0 ? View.GONE : View.VISIBLE);
        tvOrderCount.setText("预约量：" + hospital.getOrderCount());
        // Overwrites the truncated text set above with a rounded one: a price of 99.6 ends up
        // shown as 100 rather than 99.
        tvPrice.setText(String.format("%.0f", hospital.getPrice()));
        List<View> lv = new ArrayList<>();
        weekViewPager.setVisibility(View.VISIBLE);
        calendarTagLayout.setVisibility(View.VISIBLE);
        // Becomes the first week page holding a bookable slot, so the pager opens on it.
        int currentWeekIndex = -1; //-1表示还没有为其赋值
        // Each entry of the visit date list is one week and becomes one pager page of up to seven
        // days.
        for (int position = 0; position < hospital.getAccessVisitDateList().size(); ++position) {
            View v = layoutInflater.inflate(R.layout.layout_access_visit_time_week, null);
            ArrayList<AccessVisitDate> visitDateList = hospital.getAccessVisitDateList().get(position);
            for (int j = 0; j < visitDateList.size(); ++j) {
                AccessVisitDate accessVisitDate = visitDateList.get(j);
                TextView tvDate = (TextView) v.findViewById(dateViewIds[j]);
                // Drops the first five characters of the date string for the short label.
                tvDate.setText(accessVisitDate.getDate().substring(5));
                for (int k = 0; k < 3; ++k) {
                    TextView timeTv = (TextView) v.findViewById(slotViewIds[j * 3 + k]);
                    AccessVisitSettings accessVisitSettings = accessVisitDate.getVisit()[k];
                    // With canOrder 0 the slot gets no text, tag or listener. Value 1 is bookable
                    // and styled as such; any other value is shown dark gray and is still
                    // tappable, but orderSelectedSlot acts only on 1.
                    if (accessVisitSettings.getCanOrder() == 0)
                        continue;
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(accessVisitSettings.getText());
                    if (accessVisitSettings.getCanOrder() != 1) {
                        timeTv.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
                    } else if (accessVisitSettings.getCanOrder() == 1) {
                        timeTv.setBackgroundResource(R.drawable.bg_circle_corner_calendar_item);
                        if (accessVisitSettings.getCanOrder() == 1 && currentWeekIndex == -1) {
                            currentWeekIndex = position;
                        }
                    }
                    // The tag carries everything ordering needs, with segment k (0 to 2) matching
                    // the slot's column.
                    AccessVisitTimeData timeData = new AccessVisitTimeData();
                    timeData.setDate(accessVisitDate.getDate());
                    timeData.setWeek(accessVisitDate.getWeek());
                    timeData.setSegment(k);
                    timeData.setCanOrder(accessVisitSettings.getCanOrder());
                    timeData.setPrice(accessVisitSettings.getPrice());
                    timeData.setWebsite(accessVisitSettings.getWebsite());
                    timeTv.setTag(timeData);
                    timeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records both slot and hospital before ordering, since the later
                            // asynchronous steps read these fields.
                            selectedTime = (AccessVisitTimeData) v.getTag();
                            selectedHospital = hospital;
                            orderSelectedSlot();
                        }
                    });
                }
            }
            lv.add(v);
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(lv);
        weekViewPager.setAdapter(pagerAdapter);
        weekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every indicator, then highlights the one for the selected page.
                for (int i = 0; i < calendarTagIds.length; ++i) {
                    ImageView imgTag = (ImageView) view.findViewById(calendarTagIds[i]);
                    imgTag.setImageResource(R.drawable.icon_calendar_tag_normal);
                }
                ImageView imgTag = (ImageView) view.findViewById(calendarTagIds[position]);
                imgTag.setImageResource(R.drawable.icon_calendar_tag_highlight);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With no bookable slot, the pager keeps its default first page.
        if (currentWeekIndex != -1)
            weekViewPager.setCurrentItem(currentWeekIndex);
        headerLayout.setBackgroundResource(R.drawable.sel_cell_bg);
        layoutVisitCalendar.setVisibility(View.VISIBLE);
        view.findViewById(R.id.layoutHospital)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hospital.isLocalHospital())//本地医院，不跳转
                            return;
                        PrivateHospitalActivity_.intent(context)
                                .hospitalId(hospital.getHospitalId())
                                .start();
                    }
                });
        visitHospitalContainer.addView(view);
    }

    /**
     * Requests visit times for one hospital; the index travels with the request and comes back in
     * VisitDateUpdatedEvent. Prices are cast to int, so 99.6 is sent as 99.
     */
    private void submitHospitalSelection(final int index) {
        visitTimeService.loadVisitTimes(consultantId,
                hospitals.get(index).getHospitalId(),
                index,
                (int) hospitals.get(index).getPrice(), (int) hospitals.get(index).getOriginalPrice(), hospitals.get(index).isExternalData());
    }

    private void orderSelectedSlot() {
        // When not logged in, opens login with request code 36; onLoginResult then calls back here
        // with the same selection.
        if (!loginManager.isLoggedIn()) {
            LoginActivity_.intent(context).startForResult(36);
            return;
        }
        // Only bookable slots (canOrder 1) lead anywhere; other values return without action.
        if (selectedTime.getCanOrder() == 1) {
            if (selectedHospital.isExternalData()) {//外部数据
                // External-data hospitals skip the member-status and address steps, and the slot's
                // price string is parsed to a double.
                ConfirmRegisterOrderV2Activity_.intent(this)
                        .hospitalId(selectedHospital.getHospitalId())
                        .hospitalName(selectedHospital.getName())
                        .price(Double.parseDouble(selectedTime.getPrice()))
                        .doctor(doctor)
                        .visitTime(selectedTime)
                        .start();
                return;
            }
            // proceedToOrder reads memberStatus for local hospitals, so it is fetched first while
            // still null.
            if (selectedHospital.isLocalHospital() && memberStatus == null) {
                // The MemberStatusEvent4 handler requests the address once the status arrives.
                visitDataService.loadMemberStatus(false);
                return;
            }
            requestAddress();
        }
    }

    private void requestAddress() {
        // Replaces the service's callback on every call, then requests the address for this
        // doctor, date and segment. On success the "item" object becomes hospitalAddress and
        // ordering continues.
        hospitalAddressService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject object) {
                hospitalAddress = HospitalAddress.parseAddress(object.optJSONObject("item"));
                proceedToOrder();
            }
        });
        hospitalAddressService.getOrderAddress(consultantId, selectedTime.getDate(), selectedTime.getSegment());
    }

    /**
     * A local hospital's memberStatus is loaded before its address is requested. Local hospitals
     * whose status is not 1 go to the service-fee payment screen.
     */
    private void proceedToOrder() {
        // Because && short-circuits, memberStatus is read only for local hospitals and may stay
        // null for others.
        if (selectedHospital.isLocalHospital()//本地医院
                && memberStatus.getStatus() != 1) {
            payServiceFee();
        } else {
            confirmOrder();
        }
    }

    private void confirmOrder() {
        // The confirm screens receive a new status of 0, not the loaded memberStatus.
        MemberStatus status = new MemberStatus();
        status.setStatus(0);
        // coopType 0 goes to the plain confirm screen; any other value goes to the cooperative
        // one, which also gets the hospital's return-visit discount.
        if (hospitalAddress.getCoopType() == 0)//普通
        {
            ConfirmPlusOrderActivity_.intent(this).visitTimeData(selectedTime).address(hospitalAddress).doctor(doctor).memberStatus(status).start();
        } else {
            ConfirmCoopPlusOrderActivity_.intent(this).visitTimeData(selectedTime).hospitalAddress(hospitalAddress).doctor(doctor).returnVisitDiscount(selectedHospital.getReturnVisitDiscount()).memberStatus(status).start();
        }
    }

    private void payServiceFee() {
        ConfirmPayServiceFeePlusOrderActivity_.intent(this).visitTimeData(selectedTime).hospitalAddress(hospitalAddress).doctor(doctor).start();
    }

    @AfterViews
    protected void setupViews() {
        // Starts both loads; their results come back through the handlers below. layoutInflater
        // has to be set before bindHospitalCard runs.
        enableBackButton();
        initTitle("出诊详情");
        recommendLayout.setVisibility(View.GONE);
        visitTimeService.loadDoctorInfo(consultantId);
        visitTimeService.loadVisitHospitals(consultantId, privateHospitalId);
        layoutInflater = getLayoutInflater();
    }

    @OnActivityResult(36)
    protected void onLoginResult(int resultCode, Intent data) {
        // Only a successful login retries the pending slot; any other result leaves the selection
        // as it is and does nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        orderSelectedSlot();
    }

    /**
     * Does the same work as the DoctorInfoEvent2 handler: keeps the doctor, stamps it with this
     * screen's consultantId, saves it and fills the fully-booked tip, which is made visible only
     * when showTip is set.
     */
    public void onDoctorLoaded(Doctor doctorIn) {
        doctor = doctorIn;
        doctor.setConsultantId(consultantId);
        doctorCache.saveDoctor(doctor);
        tipText.setText(String.format("%s-%s的号源已约满，该医生还在以下医院出诊", doctor.getName(), doctor.getHospitalName()));
        if (showTip) {
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same as the HospitalListEvent handler; an empty list starts no visit-time loads and
     * binds no cards.
     */
    public void onHospitalsLoaded(List<DoctorVisitHospital> hospitalsIn) {
        hospitals = hospitalsIn;
        if (hospitals.size() > 0) {
            submitHospitalSelection(0);
        }
    }

    @Click(R.id.layoutTop)
    protected void onInfoClick() {
        // Reads consultantId from doctor, so the doctor load must have finished first.
        DoctorInfoV2Activity_.intent(context).consultantId(doctor.getConsultantId()).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets the onEventMainThread handlers receive events on the main thread;
        // onDestroy unregisters so a destroyed activity gets no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AddressSelectedEvent event) {
        // An address picked elsewhere replaces the requested one, and ordering continues with the
        // current selection.
        hospitalAddress = event.getAddress();
        proceedToOrder();
    }

    public void onEventMainThread(DoctorInfoEvent2 event) {
        doctor = event.getDoctor();
        doctor.setConsultantId(consultantId);
        doctorCache.saveDoctor(doctor);
        tipText.setText(String.format("%s-%s的号源已约满，该医生还在以下医院出诊", doctor.getName(), doctor.getHospitalName()));
        if (showTip) {
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the week lists for the hospital at the event's index, binds its card and requests the
     * next one. With three hospitals the loads run for 0, 1 and 2, then stop after index 2.
     */
    public void onEventMainThread(VisitDateUpdatedEvent event) {
        int index = event.getIndex();
        hospitals.get(index).setAccessVisitDateList(event.getDateList());
        hospitals.get(index).setSelected(true);
        bindHospitalCard(index);
        if (index != hospitals.size() - 1) {
            submitHospitalSelection(index + 1);
        }
    }

    public void onEventMainThread(HospitalListEvent event) {
        hospitals = event.getHospitals();
        if (hospitals.size() > 0)
            submitHospitalSelection(0);
    }

    public void onEventMainThread(MemberStatusEvent4 event) {
        // The status arrives after the member-status request in orderSelectedSlot, and requesting
        // the address now resumes that order.
        memberStatus = event.getMemberStatus();
        requestAddress();
    }
}
