/*
 * Shows a doctor's visit schedule at a public hospital as a swipeable pager of weeks, and leads a
 * tapped slot to the right order-confirmation screen. Data arrives through EventBus. initViews
 * sends requests through orderBean, and the onEventMainThread handlers fill the doctor, the
 * hospital section and the week pages as the answers come in. A slot tap stores selectedTime and
 * runs orderSelectedTime. That method may pause for login (request 36, resumed in onLoginResult)
 * or for member status (resumed by MemberStatusEvent4). submitOrder then asks for the visit
 * address, and DoctorSelectedEvent3 carries it into goToConfirmOrder, with selectedTime,
 * memberStatus and hospitalAddress as the shared state across these steps.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.activity.visit.ConfirmCoopPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPayServiceFeePlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.event.DoctorInfoEvent2;
import com.torlelio.customermobile.event.DoctorHospitalListEvent;
import com.torlelio.customermobile.event.DoctorSelectedEvent3;
import com.torlelio.customermobile.event.MemberStatusEvent4;
import com.torlelio.customermobile.event.VisitDatesEvent;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean;
import com.torlelio.customermobile.request.search.DoctorHospitalBean;
import com.torlelio.customermobile.service.logic.MemberBean;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.AccessVisitSettings;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DoctorHospital;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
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

@EActivity(R.layout.activity_doctor_visit_time_via_public_hospital)
public class DoctorVisitTimeViaPublicHospitalActivity extends BaseActivity {
    @ViewById
    WrapContentHeightViewPager weekViewPager;

    @ViewById
    LinearLayout calendarTagLayout;

    @ViewById
    LinearLayout hospitalInfoLayout;

    @ViewById
    TextView hospitalNameView;

    @ViewById
    TextView hospitalPriceView;

    @ViewById
    TextView hospitalAddressView;

    @ViewById
    ImageView mapView;

    @Bean
    CityProvider visitBean;

    @Bean
    ConfirmPayHelperBean doctorVisitBean;

    @Bean
    DoctorHospitalBean visitTimeBean;

    @Bean
    CommentService orderBean;

    @Bean
    LoginChecker loginBean;

    @Bean
    MemberBean memberBean;

    @Extra
    int consultantId;

    private LayoutInflater inflater;        //layout填充器

    private Doctor doctor;

    private int selectedPage;

    private List<View> pageViews;

    private ArrayList<ArrayList<AccessVisitDate>> weekDates;

    private AccessVisitTimeData selectedTime;

    private HospitalAddress hospitalAddress;

    private DoctorHospital doctorHospital;

    private MemberStatus memberStatus;

    /**
     * Date label ids for one week page, indexed by the day's position in a week list starting
     * Monday; a week with more than seven days would run past the end.
     */
    private static final int[] dateViewIds = new int[]{
            R.id.tvDateMonday, R.id.tvDateTuesday, R.id.tvDateWednesday, R.id.tvDateThursday, R.id.tvDateFriday, R.id.tvDateSaturday, R.id.tvDateSunday
    };

    /**
     * Three ids per day (morning, afternoon, night), so a slot's id is at dateIndex * 3 + segment;
     * for example Wednesday (2) at night (2) gives 2 * 3 + 2 = 8, which is tvWednesdayNight.
     */
    private static final int[] timeViewIds = new int[]{
            R.id.tvMondayMorning, R.id.tvMondayAfternoon, R.id.tvMondayNight,
            R.id.tvTuesdayMorning, R.id.tvTuesdayAfternoon, R.id.tvTuesdayNight,
            R.id.tvWednesdayMorning, R.id.tvWednesdayAfternoon, R.id.tvWednesdayNight,
            R.id.tvThursdayMorning, R.id.tvThursdayAfternoon, R.id.tvThursdayNight,
            R.id.tvFridayMorning, R.id.tvFridayAfternoon, R.id.tvFridayNight,
            R.id.tvSaturdayMorning, R.id.tvSaturdayAfternoon, R.id.tvSaturdayNight,
            R.id.tvSundayMorning, R.id.tvSundayAfternoon, R.id.tvSundayNight
    };

    /**
     * One page indicator per week page; selectedPage must stay below five to index this array.
     */
    private static final int[] calendarTagIds = new int[]{
            R.id.imgCalendarTag_0, R.id.imgCalendarTag_1, R.id.imgCalendarTag_2,
            R.id.imgCalendarTag_3, R.id.imgCalendarTag_4
    };

    /**
     * Resets every tag to the normal icon first, then highlights only the tag for selectedPage, so
     * exactly one tag is lit after each call.
     */
    private void updateCalendarTags() {
        for (int i = 0; i < calendarTagIds.length; i++) {
            ImageView imageView = (ImageView) findViewById(calendarTagIds[i]);
            imageView.setImageResource(R.drawable.icon_calendar_tag_normal);
        }

        ImageView imageView = (ImageView) findViewById(calendarTagIds[selectedPage]);
        imageView.setImageResource(R.drawable.icon_calendar_tag_highlight);
    }

    private void orderSelectedTime() {
        // When not logged in, the login screen is started with code 36, and the tap resumes from
        // onLoginResult with the same selectedTime.
        if (!loginBean.isLoggedIn()) {
            LoginActivity_.intent(context).startForResult(36);
            return;
        }

        // Greyed slots (canOrder other than 1) still carry a tag and a listener, and a tap on them
        // stops here without feedback.
        if (selectedTime.getCanOrder() != 1) {
            return;
        }

        // visitSrcType picks the route: 4 opens the no-access screen with the doctor, 2 goes
        // straight to registration, and any other value needs member status and the visit address
        // first.
        if (selectedTime.getVisitSrcType() == 4) {
            DoctorVisitTimeNoAccessActivity_.intent(context).doctor(doctor).start();
        } else if (selectedTime.getVisitSrcType() == 2) {
            // price is parsed from the slot's string; a value that is not a number throws
            // NumberFormatException.
            ConfirmRegisterOrderV2Activity_.intent(this).hospitalId(doctor.getHospitalId())
                    .hospitalName(doctor.getHospitalName()).price(Double.parseDouble(selectedTime.getPrice()))
                    .doctor(doctor).visitTime(selectedTime).start();
        } else {
            // Member status is loaded once and then cached; the load answers with
            // MemberStatusEvent4, whose handler calls submitOrder, so this tap continues there.
            if (memberStatus == null) {
                memberBean.loadMemberStatus(false);

                return;
            }

            submitOrder();
        }
    }

    private void submitOrder() {
        // Asks for the address of the chosen date and segment; the answer comes back as
        // DoctorSelectedEvent3.
        orderBean.requestVisitAddress(consultantId, selectedTime.getDate(), selectedTime.getSegment());
    }

    /**
     * Reached from the DoctorSelectedEvent3 handler after hospitalAddress is set; types 1 and 3
     * read memberStatus, which the tap flow loads before submitOrder runs. A type other than 1, 2
     * or 3 opens nothing.
     */
    private void goToConfirmOrder() {
        if (selectedTime.getVisitSrcType() == 1) {
            // Status 1 goes to the plus order together with the member status; any other status
            // goes to the screen that charges a service fee.
            if (memberStatus.getStatus() == 1) {
                ConfirmPlusOrderActivity_.intent(this)
                        .visitTimeData(selectedTime)
                        .address(hospitalAddress)
                        .doctor(doctor)
                        .memberStatus(memberStatus)
                        .start();
            } else {
                ConfirmPayServiceFeePlusOrderActivity_.intent(this)
                        .visitTimeData(selectedTime)
                        .hospitalAddress(hospitalAddress)
                        .doctor(doctor)
                        .start();
            }
        } else if (selectedTime.getVisitSrcType() == 2) {
            ConfirmRegisterOrderV2Activity_.intent(this).hospitalId(doctor.getHospitalId())
                    .hospitalName(doctor.getHospitalName()).price(Double.parseDouble(selectedTime.getPrice()))
                    .doctor(doctor).visitTime(selectedTime).start();
        } else if (selectedTime.getVisitSrcType() == 3) {
            ConfirmCoopPlusOrderActivity_.intent(context)
                    .visitTimeData(selectedTime)
                    .hospitalAddress(hospitalAddress)
                    .doctor(doctor)
                    .memberStatus(memberStatus)
                    .start();
        }
    }

    /**
     * One listener is shared by every slot view; the slot's data travels in the view tag set while
     * the week pages are built.
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedTime = (AccessVisitTimeData) v.getTag();
            orderSelectedTime();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here, before setContentView in the subclass triggers initViews, so
        // the answers to its requests are not missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("出诊详情");

        // The requests go out together; their answers arrive as DoctorInfoEvent2,
        // DoctorHospitalListEvent and VisitDatesEvent in whatever order they finish.
        orderBean.loadDoctorInfo(consultantId);
        orderBean.requestDoctorHospitals(consultantId);

        orderBean.requestVisitDates(consultantId, visitBean.getCityId(), visitBean.getProvinceId());

        // The VisitDatesEvent handler inflates each week page with this inflater.
        inflater = getLayoutInflater();
    }

    @OnActivityResult(36)
    protected void onLoginResult(int resultCode, Intent data) {
        // Only a successful login resumes the pending tap; cancelling leaves the selection
        // unordered.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        orderSelectedTime();
    }

    @Click(R.id.imgMap)
    protected void openRoute(){
        // Without a hospital or a coordinate, the tap does nothing.
        if(doctorHospital == null) return;
        if(TextUtils.isEmpty(doctorHospital.getCoordinate())) return;
        // The coordinate is read as longitude, then latitude, separated by a colon; a missing
        // second part or a non-number throws and is swallowed, so nothing opens.
        String[] latlon = doctorHospital.getCoordinate().split(":");
        try {
            final double lon = Double.parseDouble(latlon[0]);
            final double lat = Double.parseDouble(latlon[1]);
            Intent intent=new Intent(context, RouteActivity.class);
            intent.putExtra("latitude", lat);
            intent.putExtra("longitude", lon);
            intent.putExtra("addressName", doctorHospital.getAddress());
            context.startActivity(intent);
        }catch (Exception e){
        }
    }

    public void onEventMainThread(DoctorSelectedEvent3 event) {
        this.hospitalAddress = event.getHospitalAddress();

        goToConfirmOrder();
    }

    public void onEventMainThread(DoctorHospitalListEvent event) {
        // Only the first hospital in the list is shown; an empty list leaves the section as it was
        // laid out.
        List<DoctorHospital> doctorHospitals = event.getDoctorHospitals();
        if (doctorHospitals.size() == 0) {
            return;
        }

        hospitalInfoLayout.setVisibility(View.VISIBLE);
        doctorHospital = doctorHospitals.get(0);
        hospitalNameView.setText(doctorHospital.getName());
        hospitalAddressView.setText(doctorHospital.getAddress());
        // A listener set here replaces the one bound to imgMap in onViewChanged, so after this
        // runs, taps use the coordinates parsed once here instead of calling openRoute.
        if(!TextUtils.isEmpty(doctorHospital.getCoordinate())){
            mapView.setVisibility(View.VISIBLE);
            String[] latlon = doctorHospital.getCoordinate().split(":");
            try {
                final double lon = Double.parseDouble(latlon[0]);
                final double lat = Double.parseDouble(latlon[1]);
                mapView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(context, RouteActivity.class);
                        intent.putExtra("latitude", lat);
                        intent.putExtra("longitude", lon);
                        intent.putExtra("addressName", doctorHospital.getAddress());
                        context.startActivity(intent);
                    }
                });
                // Returning skips the hide below; a parse failure is swallowed and falls through
                // to it.
                return;
            }catch (Exception e){

            }
        }
        // Hide the map button when no usable coordinate is available
        mapView.setVisibility(View.GONE);
    }

    public void onEventMainThread(DoctorInfoEvent2 event) {
        // The doctor from the response is stamped with this screen's consultantId before it is
        // saved and passed on.
        doctor = event.getDoctor();
        doctor.setConsultantId(consultantId);
        doctorVisitBean.saveDoctor(doctor);

        visitTimeBean.setDoctor(doctor, true);
    }

    public void onEventMainThread(MemberStatusEvent4 event) {
        // Caches the status so later taps skip the load, then continues the pending tap, which
        // depends on selectedTime as that tap set it.
        memberStatus = event.getMemberStatus();
        submitOrder();
    }

    public void onEventMainThread(VisitDatesEvent event) {
        // Rebuilds all week pages from scratch each time the dates arrive.
        weekDates = event.getVisitDates();
        pageViews = new ArrayList<>();
        weekViewPager.setVisibility(View.VISIBLE);
        calendarTagLayout.setVisibility(View.VISIBLE);
        // Index of the first week that has an orderable slot, or -1 if there is none; the pager
        // opens on that week.
        int position = -1;

        for (int weekIndex = 0; weekIndex < weekDates.size(); weekIndex++) {
            View weekView = inflater.inflate(R.layout.layout_access_visit_time_week, null);

            ArrayList<AccessVisitDate> week = weekDates.get(weekIndex);
            for (int dateIndex = 0; dateIndex < week.size(); dateIndex++) {
                AccessVisitDate accessVisitDate = week.get(dateIndex);
                TextView dateView = (TextView) weekView.findViewById(dateViewIds[dateIndex]);
                // Shows the date without its first five characters; a date shorter than five
                // characters throws.
                dateView.setText(accessVisitDate.getDate().substring(5));

                for (int time = 0; time < 3; time++) {
                    TextView timeView = (TextView) weekView.findViewById(timeViewIds[dateIndex * 3 + time]);
                    // Each day must supply at least three settings, one per segment.
                    AccessVisitSettings accessVisitSettings = accessVisitDate.getVisit()[time];
                    // A canOrder of 0 leaves the slot view untouched and without a listener.
                    if (accessVisitSettings.getCanOrder() == 0) {
                        continue;
                    }

                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(accessVisitSettings.getText());
                    // Any non-zero value other than 1 shows the slot in dark grey but still
                    // tappable. A value of 1 gets the highlighted background; for example, if week
                    // 0 has no such slot and week 1 has one, position becomes 1.
                    if (accessVisitSettings.getCanOrder() != 1) {
                        timeView.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
                    } else if (accessVisitSettings.getCanOrder() == 1) {
                        timeView.setBackgroundResource(R.drawable.bg_circle_corner_calendar_item);
                        if (accessVisitSettings.getCanOrder() == 1 && position == -1) {
                            position = weekIndex;
                        }
                    }

                    // Copies the slot's settings plus its date, weekday and segment (0 to 2) into
                    // the object that orderSelectedTime later reads.
                    AccessVisitTimeData accessVisitTimeData = new AccessVisitTimeData();
                    accessVisitTimeData.setDate(accessVisitDate.getDate());
                    accessVisitTimeData.setWeek(accessVisitDate.getWeek());
                    accessVisitTimeData.setSegment(time);
                    accessVisitTimeData.setCanOrder(accessVisitSettings.getCanOrder());
                    accessVisitTimeData.setWebsite(accessVisitSettings.getWebsite());
                    accessVisitTimeData.setVisitSrcType(accessVisitSettings.getVisitSrcType());
                    accessVisitTimeData.setAddress(accessVisitSettings.getAddress());
                    accessVisitTimeData.setPrice(accessVisitSettings.getPrice());

                    timeView.setTag(accessVisitTimeData);
                    timeView.setOnClickListener(timeClickListener);
                }
            }

            pageViews.add(weekView);
        }

        weekViewPager.setAdapter(new TabPagerAdapter(pageViews));
        // The listener is set before setCurrentItem so that jumping to the first orderable week
        // also updates selectedPage and the tags.
        weekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                updateCalendarTags();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (position != -1) {
            weekViewPager.setCurrentItem(position);
        }

        // Draws the tags for the current selectedPage even when no page change fired, for example
        // when no orderable week was found.
        updateCalendarTags();
    }
}
