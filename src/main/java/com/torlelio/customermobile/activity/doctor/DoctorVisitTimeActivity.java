/*
 * Shows a doctor's weekly visit schedule and sends the user into a booking flow when a slot is
 * tapped. initViews requests the doctor's info. Its success handler stores the doctor. Unless the
 * doctor's own hospital is flagged private, it then requests the weekly slots and the linked
 * hospitals, and in both cases it requests the list of visit hospitals, whose slot calendars are
 * then fetched one hospital at a time. Slots in the main calendar go through selectVisitTime to
 * the registration or insurance pages, while slots in a hospital card go through orderVisit to the
 * order confirmation pages. The tapped slot, the hospital and the fetched address are kept in
 * fields, so a flow can resume after login returns under request code 36 or 50.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_;
import com.torlelio.customermobile.activity.insurance.SetCustomerInfoForInsuranceActivity_;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.activity.visit.ConfirmCoopPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPayServiceFeePlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean;
import com.torlelio.customermobile.request.search.DoctorHospitalBean;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.AccessVisitSettings;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DoctorHospital;
import com.torlelio.customermobile.model.DoctorVisitHospital;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.service.api.InsuranceApi;
import com.torlelio.customermobile.service.api.DoctorInfoService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.ui.register.ConfirmRegisterWithHealthCardActivity;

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
 * 医生出诊
 */
@EActivity(R.layout.activity_doctor_visit_time)
public class DoctorVisitTimeActivity extends BaseActivity {
    /**
     * Date label ids for one week page, indexed by the day's position j within a week's list, so
     * each week list must hold at most seven days.
     */
    private static final int[] dateViewIds = new int[]{
            R.id.tvDateMonday, R.id.tvDateTuesday, R.id.tvDateWednesday,
            R.id.tvDateThursday, R.id.tvDateFriday, R.id.tvDateSaturday,
            R.id.tvDateSunday
    };
    /**
     * Slot cell ids, three per day in morning, afternoon, night order. The cell for day j and
     * segment k sits at j*3+k, so Wednesday (j=2) afternoon (k=1) is index 7.
     */
    private static final int[] slotViewIds = new int[]{
            R.id.tvMondayMorning, R.id.tvMondayAfternoon, R.id.tvMondayNight,
            R.id.tvTuesdayMorning, R.id.tvTuesdayAfternoon, R.id.tvTuesdayNight,
            R.id.tvWednesdayMorning, R.id.tvWednesdayAfternoon, R.id.tvWednesdayNight,
            R.id.tvThursdayMorning, R.id.tvThursdayAfternoon, R.id.tvThursdayNight,
            R.id.tvFridayMorning, R.id.tvFridayAfternoon, R.id.tvFridayNight,
            R.id.tvSaturdayMorning, R.id.tvSaturdayAfternoon, R.id.tvSaturdayNight,
            R.id.tvSundayMorning, R.id.tvSundayAfternoon, R.id.tvSundayNight
    };
    /**
     * Page indicator ids, indexed by pager position, so at most five week pages can be marked.
     */
    private static final int[] calendarTagIds = new int[]{
            R.id.imgCalendarTag_0, R.id.imgCalendarTag_1, R.id.imgCalendarTag_2,
            R.id.imgCalendarTag_3, R.id.imgCalendarTag_4
    };

    /**
     * 服务获取的每周号源数据
     */
    private ArrayList<ArrayList<AccessVisitDate>> visitDates;
    /**
     * 医生号源数据对应的页面
     */
    private List<View> weekViews;
    /**
     * Page currently shown in the main week pager; updateCalendarTags highlights the indicator at
     * this index.
     */
    private int selectedIndex;
    /**
     * Assigned at the end of initViews and read by showVisitDates and addHospitalView, so it must
     * be set before any response reaches those methods.
     */
    private LayoutInflater inflater;

    /**
     * Id the activity is launched with. It is passed to every doctor and schedule request and
     * copied into the parsed doctor.
     */
    @Extra
    int consultantId;
    @ViewById
    WrapContentHeightViewPager weekPager;
    @ViewById
    LinearLayout calendarContainer;

    @ViewById
    LinearLayout hospitalLayout;
    @ViewById
    TextView hospitalNameText;
    @ViewById
    TextView hospitalAddressText;
    @ViewById
    RatingBar ratingBar;
    @ViewById
    TextView scoreText;
    @ViewById
    TextView orderCountText;

    @ViewById
    LinearLayout hospitalListLayout;

    @ViewById
    LinearLayout noticeLayout;
    @ViewById
    TextView noticeText;
    @ViewById
    LinearLayout doctorHospitalLayout;

    @Bean
    CityProvider locationService;
    @Bean
    ConfirmPayHelperBean doctorCache;
    @Bean
    DoctorHospitalBean doctorStore;
    @Bean
    DoctorInfoService visitApi;
    @Bean
    LoginChecker loginChecker;
    @Bean
    MemberBean visitCache;
    @Bean
    InsuranceApi insuranceApi;
    @Bean
    AccountInfoService configManager;

    /**
     * Parsed from the doctor-info response; every booking page opened here receives this object.
     */
    private Doctor doctor;
    /**
     * First linked hospital from showDoctorHospital. It stays null until that list arrives
     * non-empty, which is why the map and info clicks check it.
     */
    private DoctorHospital doctorHospital;
    /**
     * Visit hospitals in server order. loadHospitalVisitDates fills each entry's slot weeks in
     * place, and openRegisterPage only checks whether the list is non-empty.
     */
    private List<DoctorVisitHospital> visitHospitals;
    /**
     * Slot most recently tapped, taken from the cell's tag. It is kept so selectVisitTime or
     * orderVisit can run again with it after login.
     */
    private AccessVisitTimeData selectedTime;
    /**
     * Hospital card whose slot was tapped. Only hospital-card slots set it, and orderVisit and the
     * order pages read it.
     */
    private DoctorVisitHospital selectedHospital;
    /**
     * Address returned by the register or order address request, read by the page that request
     * then opens.
     */
    private HospitalAddress hospitalAddress;

    /**
     * Shared by every cell of the main calendar. Each cell's tag is the AccessVisitTimeData built
     * for it in showVisitDates.
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedTime = (AccessVisitTimeData) v.getTag();
            selectVisitTime();
        }
    };

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("出诊详情");
        ((ImageView) findViewById(R.id.imgRightButton)).setImageResource(R.drawable.icon_contact_call);
        // The doctor-info callback is registered before getDoctorInfo is called. All follow-up
        // requests start from its success handler, and showVisitHospitals reads the parsed doctor.
        visitApi.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                doctor = Doctor.fromDoctorInfoWebJson(json.optJSONObject("item"));
                // Overwrites any id in the parsed data with the launch extra, so the stored doctor
                // matches the id used for all requests here.
                doctor.setConsultantId(consultantId);

                //记录医生信息和医生医院信息
                doctorCache.saveDoctor(doctor);
                doctorStore.setDoctor(doctor, true);

                // When this flag is 1, the weekly slot calendar and the linked-hospital card are
                // not requested and their section is hidden.
                if (doctor.getSelfHospitalIsPrivate() != 1) {
                    //加载医生出诊号源列表
                    visitApi.setCallback(new JsonCallback(DoctorVisitTimeActivity.this.context, true, true) {
                        @Override
                        public void onSuccess(JSONObject json) {
                            showVisitDates(AccessVisitDate.parseAccessVisitDates(
                                    json.optJSONArray("list"))
                            );
                        }
                    });
                    // Each request here is started right after the setCallback call that precedes
                    // it, pairing the request with its handler.
                    visitApi.getAccessVisitDates(consultantId);

                    //加载关联医院列表
                    visitApi.setCallback(new JsonCallback(DoctorVisitTimeActivity.this.context, true, true) {
                        @Override
                        public void onSuccess(JSONObject json) {
                            showDoctorHospital(DoctorHospital.parseDoctorHospitalList(json.optJSONArray("list")));
                        }
                    });
                    // The linked hospitals are requested with the current latitude and longitude
                    // from locationService.
                    visitApi.getDoctorHospitals(consultantId, locationService.getLatitude(), locationService.getLongitude());


                    doctorHospitalLayout.setVisibility(View.VISIBLE);
                } else {
                    doctorHospitalLayout.setVisibility(View.GONE);
                }

                //加载医生出诊医院列表
                visitApi.setCallback(new JsonCallback(DoctorVisitTimeActivity.this.context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        showVisitHospitals(DoctorVisitHospital.parseDoctorVisitHospitalList(json.optJSONArray("list")));
                    }
                });
                // Runs whether or not the doctor's hospital is private, so the visit-hospital
                // cards can appear in both cases.
                visitApi.getDoctorVisitHospitals(consultantId, 0);
            }
        });

        //加载医生信息
        visitApi.getDoctorInfo(consultantId);


        inflater = getLayoutInflater();
    }

    @Click(R.id.imgRightButton)
    protected void onCallClick() {
        //联系客服
        PhoneUtils.call(this, "4000000000");
    }

    @Click(R.id.layoutLocalHospitalMap)
    protected void onMapClick() {
        // No linked hospital has loaded yet (the list is pending or empty), so there is nothing to
        // route to.
        if (doctorHospital == null) {
            return;
        }

        //查看地址
        if (TextUtils.isEmpty(doctorHospital.getCoordinate())) {
            return;
        }

        // The coordinate holds longitude first, then latitude, separated by a colon: "116.4:39.9"
        // gives longitude 116.4 and latitude 39.9.
        String[] latlng = doctorHospital.getCoordinate().split(":");
        // A missing part or a non-numeric value throws inside the try, and the tap then does
        // nothing.
        try {
            double longitude = Double.parseDouble(latlng[0]);
            double latitude = Double.parseDouble(latlng[1]);
            Intent intent = new Intent(context, RouteActivity.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("addressName", doctorHospital.getAddress());
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Click(R.id.layoutHospitalInfo)
    protected void onHospitalInfoClick() {
        // Opens the public hospital page for the linked hospital, only if one was loaded.
        if (doctorHospital != null) {
            //查看医院详情
            PublicHospitalActivity_.intent(context)
                    .hospitalId(doctorHospital.getHospitalId())
                    .start();
        }
    }


    /**
     * Request code 36 is the one selectVisitTime uses for login. On success the same selectedTime
     * is retried.
     */
    @OnActivityResult(36)
    protected void onLoginResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        //登录成功则选择出诊时段
        selectVisitTime();
    }

    /**
     * Builds one pager page per week from the server's week lists and fills each day's label and
     * its three slot cells. It then opens the pager on the first week that has an orderable slot.
     */
    public void showVisitDates(ArrayList<ArrayList<AccessVisitDate>> weeks) {
        visitDates = weeks;

        weekViews = new ArrayList<>();
        weekPager.setVisibility(View.VISIBLE);
        calendarContainer.setVisibility(View.VISIBLE);

        int firstWeekWithOrder = -1;
        for (int i = 0; i < visitDates.size(); i++) {
            // Each week gets a fresh inflation of the week layout, so cell ids repeat across pages
            // but are looked up within inflatedView only.
            View inflatedView = inflater.inflate(R.layout.layout_access_visit_time_week, null);
            ArrayList<AccessVisitDate> dateList = visitDates.get(i);

            for (int j = 0; j < dateList.size(); j++) {
                AccessVisitDate date = dateList.get(j);

                TextView dateText = (TextView) inflatedView.findViewById(dateViewIds[j]);
                // Keeps everything after the first five characters of the date, so a value shaped
                // like yyyy-MM-dd shows as MM-dd.
                dateText.setText(date.getDate().substring(5));

                // k runs over the three segments of a day, matching the three entries read from
                // date.getVisit().
                for (int k = 0; k < 3; k++) {
                    TextView slotText = (TextView) inflatedView.findViewById(
                            slotViewIds[j * 3 + k]
                    );

                    AccessVisitSettings settings = date.getVisit()[k];
                    // canOrder 0 leaves the cell in its layout state with no tag or listener. Only
                    // the later cases make a cell visible and clickable.
                    if (settings.getCanOrder() == 0) {
                        continue;
                    }

                    slotText.setVisibility(View.VISIBLE);
                    slotText.setText(settings.getText());
                    // Any non-zero value other than 1 still shows the cell and makes it clickable,
                    // but with a gray background. selectVisitTime proceeds only on canOrder 1, so
                    // tapping such a cell books nothing.
                    if (settings.getCanOrder() != 1) {
                        slotText.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        //可以预约的时段
                        if (settings.getCanOrder() == 1) {
                            slotText.setBackgroundResource(R.drawable.bg_circle_corner_calendar_item);
                            //寻找第一个可预约的时段
                            if (settings.getCanOrder() == 1 && firstWeekWithOrder == -1) {
                                firstWeekWithOrder = i;
                            }
                        }
                    }

                    //構建点击响应参数
                    AccessVisitTimeData timeData = new AccessVisitTimeData();
                    timeData.setDate(date.getDate());
                    timeData.setWeek(date.getWeek());
                    timeData.setSegment(k);
                    timeData.setCanOrder(settings.getCanOrder());
                    timeData.setWebsite(settings.getWebsite());
                    timeData.setVisitSrcType(settings.getVisitSrcType());
                    timeData.setAddress(settings.getAddress());
                    timeData.setInsurance(settings.getInsurance());
                    slotText.setTag(timeData);
                    slotText.setOnClickListener(timeClickListener);
                }
            }

            //添加到列表
            weekViews.add(inflatedView);
        }

        //日历数据
        weekPager.setAdapter(new TabPagerAdapter(weekViews));
        // Keeps selectedIndex in step with swipes so the indicator follows the visible week.
        weekPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                updateCalendarTags();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //选中第一个有预约（星期），如果有的话
        if (firstWeekWithOrder != -1) {
            // If no week has an orderable slot, the pager stays on its first page.
            weekPager.setCurrentItem(firstWeekWithOrder);
        }

        // Also called here so the indicators are set even when setCurrentItem is skipped.
        updateCalendarTags();
    }

    /**
     * 显示医生关联医院
     *
     * @param list 医院列表
     */
    private void showDoctorHospital(List<DoctorHospital> list) {
        // An empty list returns before hospitalLayout is made visible, so the linked-hospital card
        // keeps its layout state and doctorHospital stays null.
        if (list.size() == 0) {
            return;
        }

        hospitalLayout.setVisibility(View.VISIBLE);

        //只显示第一个关联医院
        doctorHospital = list.get(0);
        hospitalNameText.setText(doctorHospital.getName());
        hospitalAddressText.setText(doctorHospital.getAddress());

        // Reputation arrives as text. When present, it is parsed as a float for the rating bar and
        // shown verbatim in scoreText, and a non-numeric value throws from parseFloat.
        if (TextUtils.isEmpty(doctorHospital.getReputation())) {
            ratingBar.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.parseFloat(doctorHospital.getReputation()));
            scoreText.setText(doctorHospital.getReputation());
        }

        // An order count of 0 hides the label; the text is set either way.
        orderCountText.setVisibility((doctorHospital.getOrderCount() == 0) ? View.GONE : View.VISIBLE);
        orderCountText.setText("预约量：" + doctorHospital.getOrderCount());
    }

    /**
     * 显示出诊医院列表
     *
     * @param hospitals 医院列表
     */
    public void showVisitHospitals(List<DoctorVisitHospital> hospitals) {
        // Stored before loading because loadHospitalVisitDates and addHospitalView read hospitals
        // by index from this field.
        visitHospitals = hospitals;

        // With an empty list, the notice is left unchanged and no slot request is made.
        if (visitHospitals.size() > 0) {
            if (doctor.getSelfHospitalIsPrivate() != 1) {
                //不是自有在线医院，显示其他出诊医院增加提示
                noticeLayout.setVisibility(View.VISIBLE);
                // The notice shows the list size, so three hospitals give "(3家)".
                noticeText.setText("该医生在其他医院还有号源 (" + visitHospitals.size() + "家)");
            } else {
                noticeLayout.setVisibility(View.GONE);
            }

            // Starts the chain at index 0. Each later index is requested only after the previous
            // one succeeds.
            loadHospitalVisitDates(0);
        }
    }

    /**
     * 顺序加载所有医院的号源
     *
     * @param index 顺序
     */
    private void loadHospitalVisitDates(int index) {
        // The callback captures its own index. On success it stores the parsed weeks, marks the
        // hospital selected and adds its card, then requests index+1 until the last one. With
        // three hospitals the calls run 0, 1, 2 and stop at 2 because 2 equals size-1. If a
        // request never succeeds, the hospitals after it are not loaded.
        visitApi.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                visitHospitals.get(index).setAccessVisitDateList(
                        AccessVisitDate.parseAccessVisitDates(json.optJSONArray("list"))
                );
                visitHospitals.get(index).setSelected(true);

                addHospitalView(index);

                if (index != visitHospitals.size() - 1) {
                    loadHospitalVisitDates(index + 1);
                }
            }
        });

        // The prices are cast to int for the request, so 49.9 is sent as 49.
        visitApi.getHospitalAccessVisitDates(consultantId,
                visitHospitals.get(index).getHospitalId(),
                (int) visitHospitals.get(index).getPrice(),
                (int) visitHospitals.get(index).getOriginalPrice(),
                visitHospitals.get(index).isExternalData()
        );
    }

    /**
     * 添加医院视图
     *
     * @param index 医院索引
     */
    private void addHospitalView(int index) {
        // Clearing on index 0 lets a repeated load chain replace the cards rather than append
        // after the old ones.
        if (index == 0) {
            hospitalListLayout.removeAllViews();
        }

        final View itemView = inflater.inflate(R.layout.item_access_visit_time, null);
        // Captured as final so the address, slot and card click listeners below act on this card's
        // hospital.
        final DoctorVisitHospital hospital = visitHospitals.get(index);

        //获取子视图
        LinearLayout headerLayout = (LinearLayout) itemView.findViewById(R.id.layoutHeader);
        TextView hospitalName = (TextView) itemView.findViewById(R.id.tvHospitalName);
        ImageView honorImage = (ImageView) itemView.findViewById(R.id.imgHonorCertification);
        ImageView medicareImage = (ImageView) itemView.findViewById(R.id.imgMedicare);
        LinearLayout calendarLayout = (LinearLayout) itemView.findViewById(R.id.layoutVisitCalendar);
        WrapContentHeightViewPager pager = (WrapContentHeightViewPager)itemView.findViewById(R.id.weekViewPager);
        LinearLayout calendarTagLayout = (LinearLayout) itemView.findViewById(R.id.layoutCalendarTag);

        TextView addressText = (TextView) itemView.findViewById(R.id.tvAddress);
        TextView priceText = (TextView) itemView.findViewById(R.id.tvPrice);
        TextView originalPriceText = (TextView) itemView.findViewById(R.id.tvOriginalPrice);
        ImageView mapImage = (ImageView) itemView.findViewById(R.id.imgMap);

        RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        TextView score = (TextView) itemView.findViewById(R.id.tvScore);
        TextView orderCount = (TextView) itemView.findViewById(R.id.tvOrderCount);

        //医院地址
        itemView.findViewById(R.id.layoutAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(hospital.getCoordinate())) {
                    return;
                }

                String[] latlng = hospital.getCoordinate().split(":");
                try {
                    double longitude = Double.parseDouble(latlng[0]);
                    double latitude = Double.parseDouble(latlng[1]);
                    Intent intent = new Intent(context, RouteActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("addressName", hospital.getHospitalAddress());
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });

        addressText.setText(hospital.getHospitalAddress());
        priceText.setText(String.valueOf((int) hospital.getPrice()));
        // The original price is formatted with the no-decimals string resource and struck through
        // by the paint flags on the next line.
        originalPriceText.setText("原价" + String.format(context.getString(R.string.text_price_with_no_decimals), hospital.getOriginalPrice()));
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        hospitalName.setText(hospital.getName());
        honorImage.setVisibility(View.GONE);
        // The medicare badge shows only when getIsMedicare() equals the string "1".
        medicareImage.setVisibility(hospital.getIsMedicare().equals("1") ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(hospital.getReputation())) {
            ratingBar.setVisibility(View.GONE);
            score.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.parseFloat(hospital.getReputation()));
            score.setVisibility(View.VISIBLE);
            score.setText(hospital.getReputation());
        }

        orderCount.setVisibility((hospital.getOrderCount() == 0) ? View.GONE : View.VISIBLE);
        orderCount.setText("预约量：" + hospital.getOrderCount());

        // Replaces the int-cast text set above. %.0f rounds, so a price of 49.6 shows as 50 where
        // the cast gave 49.
        priceText.setText(String.format("%.0f", hospital.getPrice()));

        List<View> pagers = new ArrayList<>();

        pager.setVisibility(View.VISIBLE);
        calendarTagLayout.setVisibility(View.VISIBLE);

        int firstWeekWithOrder = -1;
        // Same week-page build as showVisitDates, but from this hospital's stored weeks and into
        // this card's own page list and pager.
        for (int i = 0; i < hospital.getAccessVisitDateList().size(); i++) {
            View inflatedView = inflater.inflate(R.layout.layout_access_visit_time_week, null);
            ArrayList<AccessVisitDate> dateList = hospital.getAccessVisitDateList().get(i);
            for (int j = 0; j < dateList.size(); j++) {
                AccessVisitDate date = dateList.get(j);

                TextView dateText = (TextView) inflatedView.findViewById(dateViewIds[j]);
                dateText.setText(date.getDate().substring(5));

                for (int k = 0; k < 3; k++) {
                    TextView slotText = (TextView) inflatedView.findViewById(
                            slotViewIds[j * 3 + k]
                    );

                    AccessVisitSettings settings = date.getVisit()[k];
                    if (settings.getCanOrder() == 0) {
                        continue;
                    }

                    slotText.setVisibility(View.VISIBLE);
                    slotText.setText(settings.getText());
                    if (settings.getCanOrder() != 1) {
                        slotText.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        //可以预约的时段
                        if (settings.getCanOrder() == 1) {
                            slotText.setBackgroundResource(R.drawable.bg_circle_corner_calendar_item);
                            //寻找第一个可预约的时段
                            if (settings.getCanOrder() == 1 && firstWeekWithOrder == -1) {
                                firstWeekWithOrder = i;
                            }
                        }
                    }

                    //構建点击响应参数
                    AccessVisitTimeData timeData = new AccessVisitTimeData();
                    timeData.setDate(date.getDate());
                    timeData.setWeek(date.getWeek());
                    timeData.setSegment(k);
                    timeData.setCanOrder(settings.getCanOrder());
                    // Unlike the main calendar, these tags carry the slot's price string, which
                    // orderVisit parses for external sources. They carry no visit source type,
                    // address or insurance flag.
                    timeData.setPrice(settings.getPrice());
                    timeData.setWebsite(settings.getWebsite());
                    slotText.setTag(timeData);
                    // Tapping records the slot and this card's hospital, then enters the order
                    // flow rather than the registration flow.
                    slotText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedTime = (AccessVisitTimeData) v.getTag();
                            selectedHospital = hospital;

                            orderVisit();
                        }
                    });
                }
            }
            pagers.add(inflatedView);
        }

        //日历数据
        pager.setAdapter(new TabPagerAdapter(pagers));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //更新tags
                for (int i = 0; i < calendarTagIds.length; i++) {
                    ImageView tagImage = (ImageView) itemView.findViewById(calendarTagIds[i]);
                    tagImage.setImageResource(R.drawable.icon_calendar_tag_normal);
                }
                ImageView tagImage = (ImageView) itemView.findViewById(calendarTagIds[position]);
                tagImage.setImageResource(R.drawable.icon_calendar_tag_highlight);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens this card's pager on its first week with an orderable slot, or leaves it on page
        // 0.
        if (firstWeekWithOrder != -1) {
            pager.setCurrentItem(firstWeekWithOrder);
        }

        calendarLayout.setVisibility(View.VISIBLE);

        //增加点击事件
        itemView.findViewById(R.id.layoutHospital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local hospitals return here; all others open the private hospital detail page.
                if (hospital.isLocalHospital()) {
                    //自有医院不跳转详情
                    return;
                }

                //查看医院详情
                PrivateHospitalActivity_
                        .intent(context)
                        .hospitalId(hospital.getHospitalId())
                        .start();
            }
        });

        // Cards are appended in load order, which follows list order because each load waits for
        // the one before it.
        hospitalListLayout.addView(itemView);
    }

    /**
     * Resets all five indicators and highlights the one at selectedIndex, which must therefore be
     * below 5.
     */
    private void updateCalendarTags() {
        for (int i = 0; i < calendarTagIds.length; i++) {
            ImageView tagImage = (ImageView) findViewById(calendarTagIds[i]);
            tagImage.setImageResource(R.drawable.icon_calendar_tag_normal);
        }

        ImageView tagImage = (ImageView) findViewById(calendarTagIds[selectedIndex]);
        tagImage.setImageResource(R.drawable.icon_calendar_tag_highlight);
    }

    /**
     * Entry point for main-calendar slots. The user must be logged in, and only canOrder 1
     * proceeds; insurance 1 goes through the insurance user check and any other value through
     * registration.
     */
    private void selectVisitTime() {
        if (!loginChecker.isLoggedIn()) {
            //没有登录
            LoginActivity_.intent(context).startForResult(36);
            // Returns without booking. onLoginResult retries with the same selectedTime if login
            // succeeds.
            return;
        }

        if (selectedTime.getCanOrder() == 1) {
            if (selectedTime.getInsurance() == 1) {
                //检查并创建保险用户
                insuranceApi.setCallback(new JsonCallback(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        SetCustomerInfoForInsuranceActivity_.intent(DoctorVisitTimeActivity.this.context)
                                .setDoctor(doctor)
                                .start();
                    }
                });
                insuranceApi.checkInsuranceUser();
            } else {
                //发起挂号
                startRegistration();
            }
        }
    }

    /**
     * 发起门诊挂号
     */
    private void startRegistration() {
        //获取医院地址
        fetchAddressForRegister();
    }

    /**
     * 挂号获取医院地址
     */
    private void fetchAddressForRegister() {
        visitApi.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                hospitalAddress = HospitalAddress.parseAddress(json.optJSONObject("item"));

                openRegisterPage();
            }
        });
        // Visit source type 4 is sent as flag 1 and any other type as 0. The date and segment
        // identify the slot.
        visitApi.getRegisterAddress(
                consultantId,
                selectedTime.getDate(),
                selectedTime.getSegment(),
                (selectedTime.getVisitSrcType() == 4) ? 1 : 0
        );
    }

    /**
     * 跳转挂号页面
     */
    private void openRegisterPage() {
        //VIP挂号
        if (hospitalAddress.getVipCardEnabled() == 1) {
            // A VIP-card address takes priority over the other two pages and returns early.
            ConfirmRegisterWithHealthCardActivity.start(context,
                    doctor, hospitalAddress, selectedTime);
            return;
        }

        // visitHospitals is null only if its response has not arrived. Null or empty falls through
        // to the public hospital page below.
        if (visitHospitals != null && visitHospitals.size() > 0) {
            //有私立医院号源也有公立医院号源
            DoctorVisitTimeViaPrivateHospitalV2Activity_.intent(context)
                    .withConsultantId(consultantId)
                    .withShowTip(true)
                    .start();
            return;
        }

        //发起公立医院预约
        DoctorVisitTimeViaNoPrivateHospitalActivity_.intent(context)
                .doctor(doctor)
                .start();
    }

    /**
     * 预约，点击号源时执行
     */
    private void orderVisit() {
        // Entry point for hospital-card slots. Login uses request code 50, so onOrderLoginResult,
        // not onLoginResult, resumes this flow.
        if (!loginChecker.isLoggedIn()) {
            //没有登录
            LoginActivity_.intent(context).startForResult(50);
            return;
        }

        // Slots with canOrder other than 1 do nothing here.
        if (selectedTime.getCanOrder() == 1) {
            // External slots skip the address request. The slot's price string is parsed to a
            // double, so a non-numeric price throws.
            if (selectedHospital.isExternalData()) {
                //外部号源直接跳转挂号确认页面
                ConfirmRegisterOrderV2Activity_.intent(this)
                        .hospitalId(selectedHospital.getHospitalId())
                        .hospitalName(selectedHospital.getName())
                        .price(Double.parseDouble(selectedTime.getPrice()))
                        .doctor(doctor)
                        .visitTime(selectedTime)
                        .start();

                return;
            }

            //获取医院地址
            fetchAddressForOrder();
        }
    }

    /**
     * Resumes orderVisit with the stored slot and hospital after a successful login; any other
     * result code does nothing.
     */
    @OnActivityResult(50)
    protected void onOrderLoginResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        //登录成功则预约号源
        orderVisit();
    }

    /**
     * 预约获取医院地址
     */
    private void fetchAddressForOrder() {
        visitApi.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                hospitalAddress = HospitalAddress.parseAddress(json.optJSONObject("item"));

                openConfirmOrder();
            }
        });
        // Unlike the register address request, this one sends no visit source flag.
        visitApi.getOrderAddress(
                consultantId,
                selectedTime.getDate(),
                selectedTime.getSegment()
        );
    }

    /**
     * 跳转预约页面
     */
    private void openConfirmOrder() {
        // Non-local hospitals go to the plus-order pages, local hospitals to the service-fee page.
        if (!selectedHospital.isLocalHospital()) {
            openConfirmPlusOrder();
        } else {
            openConfirmServiceFeeOrder();
        }
    }

    /**
     * 跳转到关联下订单页面
     */
    private void openConfirmPlusOrder() {
        // A fresh MemberStatus with status 0 is passed to both plus-order pages; no member lookup
        // is made here.
        MemberStatus memberStatus = new MemberStatus();
        memberStatus.setStatus(0);

        // Coop type 0 opens the plain plus-order page. Any other value opens the coop page, which
        // also receives the hospital's return-visit discount.
        if (hospitalAddress.getCoopType() == 0) {
            ConfirmPlusOrderActivity_.intent(this)
                    .visitTimeData(selectedTime)
                    .address(hospitalAddress)
                    .doctor(doctor)
                    .memberStatus(memberStatus)
                    .start();
        } else {
            ConfirmCoopPlusOrderActivity_.intent(this)
                    .visitTimeData(selectedTime)
                    .hospitalAddress(hospitalAddress)
                    .doctor(doctor)
                    .returnVisitDiscount(selectedHospital.getReturnVisitDiscount())
                    .memberStatus(memberStatus)
                    .start();
        }
    }

    /**
     * 跳转到服务费下订单页面
     */
    private void openConfirmServiceFeeOrder() {
        // Sends the slot, the fetched address and the doctor; no price, hospital or member status
        // is passed.
        ConfirmPayServiceFeePlusOrderActivity_.intent(this)
                .visitTimeData(selectedTime)
                .hospitalAddress(hospitalAddress)
                .doctor(doctor)
                .start();
    }
}
