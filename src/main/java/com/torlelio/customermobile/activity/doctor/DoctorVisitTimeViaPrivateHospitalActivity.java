/*
 * Lists the hospitals where a doctor sees patients, each with a weekly calendar of bookable slots,
 * and starts the right order flow when a slot is tapped. initViews asks for the doctor info and
 * the hospital list. The HospitalListEvent handler then loads visit times for hospital 0, and each
 * VisitDateUpdatedEvent renders that hospital and asks for the next one, so hospitals appear one
 * by one in list order. A slot tap stores selectedTime and selectedHospital, and confirmOrder then
 * checks login, bookability, external data and member status. Through loadAddress, or an
 * AddressSelectedEvent, it reaches routeToOrder, which picks the confirmation screen. Replies come
 * back as EventBus events, so registration in onCreate and unregistration in onDestroy bound the
 * whole flow.
 */
package com.torlelio.customermobile.activity.doctor;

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
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.map.RouteActivity;
import com.torlelio.customermobile.activity.visit.ConfirmCoopPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPayServiceFeePlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.event.AddressSelectedEvent;
import com.torlelio.customermobile.event.DoctorInfoEvent2;
import com.torlelio.customermobile.event.HospitalListEvent;
import com.torlelio.customermobile.event.MemberStatusEvent4;
import com.torlelio.customermobile.event.VisitDateUpdatedEvent;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_doctor_visit_time_via_private_hospital)
public class DoctorVisitTimeViaPrivateHospitalActivity extends BaseActivity {
    @ViewById
    LinearLayout container;
    @ViewById
    TextView hintText;
    @ViewById
    LinearLayout bottomLayout;

    @Extra
    int doctorId;
    /**
     * Passed to loadVisitHospitals in initViews; this class reads it nowhere else.
     */
    @Extra
    int hospitalIndex;
    /**
     * Only decides whether hintText is made visible once the doctor is known; nothing here hides
     * it again.
     */
    @Extra
    boolean showTip;

    @Bean
    CityProvider hospitalCache;
    @Bean
    ConfirmPayHelperBean doctorDataStore;
    @Bean
    CommentService visitTimeService;

    @Bean
    LoginChecker loginChecker;
    @Bean
    MemberBean orderService;

    @Bean
    DoctorInfoService visitApiService;

    /**
     * Set in initViews; renderHospital needs it to inflate each hospital card.
     */
    private LayoutInflater inflater;
    private List<DoctorVisitHospital> hospitals;
    private AccessVisitTimeData selectedTime;
    private HospitalAddress address;
    private DoctorVisitHospital selectedHospital;
    /**
     * Stays null until a MemberStatusEvent4 arrives; confirmOrder checks it for local hospitals.
     */
    private MemberStatus memberStatus;

    private Doctor doctor;

    /**
     * Index 0 empties the container first, so a reloaded list starts over instead of adding to old
     * cards. Other indexes append in the order events arrive.
     */
    private void renderHospital(int hospitalIndex) {
        if (hospitalIndex == 0) {
            container.removeAllViews();
        }

        final View layout = inflater.inflate(R.layout.item_access_visit_time, null);
        final DoctorVisitHospital hospital = hospitals.get(hospitalIndex);
        LinearLayout layoutHeader = (LinearLayout) layout.findViewById(R.id.layoutHeader);
        TextView tvHospitalName = (TextView) layout.findViewById(R.id.tvHospitalName);
        ImageView imgHonorCertification = (ImageView) layout.findViewById(R.id.imgHonorCertification);
        ImageView imgMedicare = (ImageView) layout.findViewById(R.id.imgMedicare);
        LinearLayout layoutVisitCalendar = (LinearLayout) layout.findViewById(R.id.layoutVisitCalendar);
        WrapContentHeightViewPager weekViewPager = (WrapContentHeightViewPager)layout.findViewById(R.id.weekViewPager);
        LinearLayout layoutCalendarTag = (LinearLayout)layout.findViewById(R.id.layoutCalendarTag);
        TextView tvAddress = (TextView) layout.findViewById(R.id.tvAddress);
        TextView tvPrice = (TextView) layout.findViewById(R.id.tvPrice);
        TextView tvOriginalPrice = (TextView) layout.findViewById(R.id.tvOriginalPrice);
        ImageView imgMap = (ImageView) layout.findViewById(R.id.imgMap);
        RatingBar rbHospitalScore = (RatingBar) layout.findViewById(R.id.ratingBar);
        TextView tvScore = (TextView) layout.findViewById(R.id.tvScore);
        TextView tvOrderCount = (TextView) layout.findViewById(R.id.tvOrderCount);

        layout.findViewById(R.id.layoutAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coordinate is split on ':' as longitude then latitude. For example,
                // "116.4:39.9" opens RouteActivity with longitude 116.4 and latitude 39.9. If
                // either number fails to parse, or the second part is missing, the catch leaves
                // the tap with no effect.
                if (TextUtils.isEmpty(hospital.getCoordinate())) return;
                String coordinateStr=hospital.getCoordinate();
                String[] coordinate=coordinateStr.split(":");
                try{
                    double longitude = Double.parseDouble(coordinate[0]);
                    double latitude = Double.parseDouble(coordinate[1]);
                    Intent intent_ =new Intent(context,RouteActivity.class);
                    intent_.putExtra("latitude",latitude);
                    intent_.putExtra("longitude",longitude);
                    intent_.putExtra("addressName",hospital.getHospitalAddress());
                    context.startActivity(intent_);
                }catch (Exception e){
                }

            }
        });

        tvAddress.setText(hospital.getHospitalAddress());
        // Replaced at the String.format call below. A cast truncates, so 99.6 shows here as "99",
        // while "%.0f" rounds it to "100", and that is the value left on screen.
        tvPrice.setText(String.valueOf((int) hospital.getPrice()));
        tvOriginalPrice.setText("原价" + String.format(context.getString(R.string.text_price_with_no_decimals), hospital.getOriginalPrice()));
        // strike-through, anti-aliased
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tvHospitalName.setText(hospital.getName());
        imgHonorCertification.setVisibility(View.GONE);
        // The Medicare icon shows only when getIsMedicare() is exactly "1".
        imgMedicare.setVisibility(hospital.getIsMedicare().equals("1") ? View.VISIBLE : View.GONE);

        //评分
        if (TextUtils.isEmpty(hospital.getReputation())) {
            rbHospitalScore.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
        } else {
            rbHospitalScore.setVisibility(View.VISIBLE);
            // The reputation string feeds both the rating bar, as a float, and the score text.
            rbHospitalScore.setRating(Float.parseFloat(hospital.getReputation()));
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(hospital.getReputation());
        }


        //订单数
        tvOrderCount.setVisibility((hospital.getOrderCount() == 0 ? View.GONE : View.VISIBLE));
        // The count text is always set, but the view stays hidden when the count is 0.
        tvOrderCount.setText("预约量：" + hospital.getOrderCount());

        tvPrice.setText(String.format("%.0f", hospital.getPrice()));

        List<View> calendar = new ArrayList<>();

        weekViewPager.setVisibility(View.VISIBLE);
        layoutCalendarTag.setVisibility(View.VISIBLE);
        // first week that has a bookable slot
        int firstAvailableWeek = -1;
        // Each entry of the date list is one week page. Within a week, j is the day index 0 to 6
        // and k is the segment 0 to 2.
        for (int i = 0; i < hospital.getAccessVisitDateList().size(); i++) {
            final View weekView = inflater.inflate(R.layout.layout_access_visit_time_week, null);
            ArrayList<AccessVisitDate> dateList = (ArrayList) hospital.getAccessVisitDateList().get(i);
            for (int j = 0; j < dateList.size(); j++) {
                AccessVisitDate accessVisitDate = dateList.get(j);
                TextView tv = (TextView) weekView.findViewById(dateViewIds[j]);
                // Drops the first five characters of the date for the day header.
                tv.setText(accessVisitDate.getDate().substring(5));
                for (int k = 0; k < 3; k++) {
                    // Slot views are laid out day-major in timeSlotViewIds. For example, Wednesday
                    // (j=2) afternoon (k=1) gives index 2*3+1 = 7, which is tvWednesdayAfternoon.
                    TextView tvTime = (TextView) weekView.findViewById(timeSlotViewIds[j * 3 + k]);
                    AccessVisitSettings visitSettings = accessVisitDate.getVisit()[k];
                    // A canOrder of 0 leaves the slot view hidden with no listener. Any other
                    // value makes it visible and clickable.
                    if (visitSettings.getCanOrder() != 0) {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(visitSettings.getText());
                        // Values other than 1 get a gray background but still get a tag and a
                        // listener; confirmOrder returns early for them after the login check.
                        if (visitSettings.getCanOrder() != 1) {
                            tvTime.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
                        } else if (visitSettings.getCanOrder() == 1) {
                            tvTime.setBackgroundResource(R.drawable.bg_circle_corner_calendar_item);
                            // Records the first week that has any slot with canOrder 1, so the
                            // pager can open on that week.
                            if(visitSettings.getCanOrder()==1&&firstAvailableWeek==-1){
                                firstAvailableWeek=i;
                            }
                        }

                        AccessVisitTimeData timeData = new AccessVisitTimeData();
                        timeData.setDate(accessVisitDate.getDate());
                        timeData.setWeek(accessVisitDate.getWeek());
                        timeData.setSegment(k);
                        timeData.setCanOrder(visitSettings.getCanOrder());
                        timeData.setPrice(visitSettings.getPrice());
                        timeData.setWebsite(visitSettings.getWebsite());
                        // The tag carries the slot data, so the shared click handler reads it back
                        // from the clicked view instead of capturing loop variables.
                        tvTime.setTag(timeData);
                        tvTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectedTime = (AccessVisitTimeData) view.getTag();
                                selectedHospital = hospital;
                                confirmOrder();
                            }
                        });
                    }
                }
            }
            calendar.add(weekView);
        }

        // One page per week. The page listener moves the highlight across the card's calendar tag
        // icons, which exist for up to five pages.
        weekViewPager.setAdapter(new TabPagerAdapter(calendar));
        weekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Resets every tag to normal before highlighting the selected page, so only one
                // tag is ever highlighted.
                for (int j = 0; j < calendarTagViewIds.length; j++) {
                    ImageView imgCalendarTag = (ImageView)layout.findViewById(calendarTagViewIds[j]);
                    imgCalendarTag.setImageResource(R.drawable.icon_calendar_tag_normal);
                }
                ImageView imgCalendarTag = (ImageView)layout.findViewById(calendarTagViewIds[i]);
                imgCalendarTag.setImageResource(R.drawable.icon_calendar_tag_highlight);
            }
        });
        // If no week has a bookable slot, the pager stays on its first page.
        if(firstAvailableWeek!=-1){
            weekViewPager.setCurrentItem(firstAvailableWeek);
        }
        layoutHeader.setBackgroundResource(R.drawable.sel_cell_bg);
        layoutVisitCalendar.setVisibility(View.VISIBLE);

        layout.findViewById(R.id.layoutHospital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local hospitals don't open the hospital detail screen.
                if(hospital.isLocalHospital()) return;
                PrivateHospitalActivity_.intent(context).
                        hospitalId(hospital.getHospitalId()).start();
            }
        });
        // Added even when the hospital has no weeks, which leaves an empty pager.
        container.addView(layout);
    }

    private void confirmOrder() {
        if (!loginChecker.isLoggedIn()) {
            // Request code 36 matches onLoginResult, which calls confirmOrder again with the same
            // selection after a successful login.
            LoginActivity_.intent(context).startForResult(36);
            return;
        }

        if (selectedTime.getCanOrder() != 1) {
            return;
        }

        // External-data hospitals go straight to the registration order, with the slot's price
        // string parsed as a double, and skip the address lookup.
        if (selectedHospital.isExternalData()) {
            ConfirmRegisterOrderV2Activity_.intent(this)
                    .hospitalId(selectedHospital.getHospitalId())
                    .hospitalName(selectedHospital.getName())
                    .price(Double.parseDouble(selectedTime.getPrice()))
                    .doctor(doctor)
                    .visitTime(selectedTime)
                    .start();
        } else if (selectedHospital.isLocalHospital() && memberStatus == null) {
            // The MemberStatusEvent4 handler loads the address once the status arrives.
            orderService.loadMemberStatus(false);
        } else {
            // Reached for non-local hospitals, and for local ones once memberStatus is loaded.
            loadAddress();
        }
    }

    /**
     * The position is sent with the request; the VisitDateUpdatedEvent handler uses the event's
     * index to pick which hospital to update and render.
     */
    private void loadVisitTimes(int position) {
        visitTimeService.loadVisitTimes(doctorId,
                hospitals.get(position).getHospitalId(),
                position,
                (int) hospitals.get(position).getPrice(),
                (int) hospitals.get(position).getOriginalPrice(),
                hospitals.get(position).isExternalData());
    }

    private void loadAddress() {
        // The callback is replaced on every call, so only the latest request's reply drives
        // routeToOrder.
        visitApiService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                // The address is read from the reply's "item" object before routing.
                address = HospitalAddress.parseAddress(json.optJSONObject("item"));
                routeToOrder();
            }
        });

        // The address is looked up by doctor, the selected slot's date and its segment (0 to 2).
        visitApiService.getOrderAddress(doctorId, selectedTime.getDate(), selectedTime.getSegment());
    }

    private void routeToOrder() {
        // Local hospitals whose member status is not 1 go to the service-fee order; all others go
        // to the plus order. For a local hospital memberStatus must already be set, which
        // confirmOrder arranges.
        if (selectedHospital.isLocalHospital() && memberStatus.getStatus() != 1) {
            openPayServiceOrder();
        } else {
            openPlusOrder();
        }
    }

    private void openPlusOrder() {
        // The confirmation screens always get a new status of 0, not the memberStatus loaded for
        // routing.
        MemberStatus ms = new MemberStatus();
        ms.setStatus(0);
        // A coopType of 0 opens the plain plus order; any other value opens the coop order, which
        // also takes the hospital's return-visit discount.
        if (address.getCoopType() == 0) {
            ConfirmPlusOrderActivity_.intent(this)
                    .visitTimeData(selectedTime)
                    .address(address)
                    .doctor(doctor)
                    .memberStatus(ms)
                    .start();
        } else {
            ConfirmCoopPlusOrderActivity_.intent(this)
                    .visitTimeData(selectedTime)
                    .hospitalAddress(address)
                    .doctor(doctor)
                    .returnVisitDiscount(selectedHospital.getReturnVisitDiscount())
                    .memberStatus(ms)
                    .start();
        }
    }

    private void openPayServiceOrder() {
        ConfirmPayServiceFeePlusOrderActivity_.intent(this)
                .visitTimeData(selectedTime)
                .hospitalAddress(address)
                .doctor(doctor)
                .start();
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        setTitle("出诊详情");

        // The bottom bar is hidden for the whole life of this screen.
        bottomLayout.setVisibility(View.GONE);

        // Both requests reply through EventBus: DoctorInfoEvent2 fills in the doctor, and
        // HospitalListEvent starts the per-hospital visit-time chain.
        visitTimeService.loadDoctorInfo(doctorId);
        visitTimeService.loadVisitHospitals(doctorId, hospitalIndex);

        inflater = getLayoutInflater();
    }

    @OnActivityResult(36)
    protected void onLoginResult(int resultCode, Intent data) {
        // A cancelled or failed login leaves the selection as it is and starts no order.
        if (resultCode != RESULT_OK) {
            return;
        }
        confirmOrder();
    }

    /**
     * Does the same as the DoctorInfoEvent2 handler: stamps doctorId as the consultant id, saves
     * the doctor and fills the hint with the name twice.
     */
    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
        this.doctor.setConsultantId(doctorId);
        doctorDataStore.saveDoctor(this.doctor);
        hintText.setText(String.format("%s专家本时段的号已约满。\n%s专家在以下医院还有号。", this.doctor.getName(), this.doctor.getName()));
        if (showTip) {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like the HospitalListEvent handler, starts the visit-time chain at hospital 0. An empty list
     * loads nothing and leaves any existing cards in place.
     */
    public void setHospitals(List<DoctorVisitHospital> hospitals) {
        this.hospitals = hospitals;
        if (this.hospitals.size() > 0) {
            loadVisitTimes(0);
        }
    }

    /**
     * 21 ids for 7 days times 3 segments, ordered by day and then morning, afternoon, night, to
     * match the j*3+k index in renderHospital.
     */
    private static final int[] timeSlotViewIds = {R.id.tvMondayMorning, R.id.tvMondayAfternoon, R.id.tvMondayNight,
            R.id.tvTuesdayMorning, R.id.tvTuesdayAfternoon, R.id.tvTuesdayNight, R.id.tvWednesdayMorning,
            R.id.tvWednesdayAfternoon, R.id.tvWednesdayNight, R.id.tvThursdayMorning, R.id.tvThursdayAfternoon,
            R.id.tvThursdayNight, R.id.tvFridayMorning, R.id.tvFridayAfternoon, R.id.tvFridayNight,
            R.id.tvSaturdayMorning, R.id.tvSaturdayAfternoon, R.id.tvSaturdayNight,
            R.id.tvSundayMorning, R.id.tvSundayAfternoon, R.id.tvSundayNight};

    /**
     * One date header per weekday, indexed by the day index j.
     */
    private static final int[] dateViewIds = {R.id.tvDateMonday, R.id.tvDateTuesday, R.id.tvDateWednesday,
            R.id.tvDateThursday, R.id.tvDateFriday, R.id.tvDateSaturday, R.id.tvDateSunday};

    /**
     * One tag icon per week page, indexed by the selected page number.
     */
    private static final int[] calendarTagViewIds = {R.id.imgCalendarTag_0, R.id.imgCalendarTag_1, R.id.imgCalendarTag_2,
            R.id.imgCalendarTag_3, R.id.imgCalendarTag_4};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration lasts until onDestroy, so every onEventMainThread handler below runs on the
        // main thread while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching views of a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A picked address skips the address request and goes straight to routing with the current
     * selection.
     */
    public void onEventMainThread(AddressSelectedEvent event) {
        address = event.getAddress();
        routeToOrder();
    }

    public void onEventMainThread(DoctorInfoEvent2 event) {
        doctor = event.getDoctor();
        doctor.setConsultantId(doctorId);
        doctorDataStore.saveDoctor(doctor);
        hintText.setText(String.format("%s专家本时段的号已约满。\n%s专家在以下医院还有号。", doctor.getName(), doctor.getName()));
        if (showTip) {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each reply renders its hospital and then asks for the next one, so only one visit-time
     * request is in flight at a time.
     */
    public void onEventMainThread(VisitDateUpdatedEvent event) {
        int index = event.getIndex();
        // The hospital at index is updated in place, so the hospitals list must still be the one
        // whose positions were sent in the request.
        hospitals.get(index).setAccessVisitDateList(event.getDateList());
        hospitals.get(index).setSelected(true);

        renderHospital(index);

        // The chain ends after the last hospital; a one-item list renders once and stops.
        if (index != hospitals.size() - 1) {
            loadVisitTimes(index + 1);
        }
    }

    /**
     * Replaces the whole list; a new non-empty list restarts the chain, and rendering index 0
     * clears the old cards.
     */
    public void onEventMainThread(HospitalListEvent event) {
        hospitals = event.getHospitals();

        if (hospitals.size() > 0) {
            loadVisitTimes(0);
        }
    }

    /**
     * Completes the path begun in confirmOrder for local hospitals: once the status is stored, the
     * address lookup goes ahead with the saved selection.
     */
    public void onEventMainThread(MemberStatusEvent4 event) {
        memberStatus = event.getMemberStatus();
        loadAddress();
    }
}
