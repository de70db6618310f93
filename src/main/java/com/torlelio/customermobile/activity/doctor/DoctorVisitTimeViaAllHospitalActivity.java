/*
 * Shows a doctor's visit calendar as swipeable week pages and turns a tapped slot into the
 * matching booking screen. setupViews asks orderService for the doctor's info and the visit
 * calendar, and the answers come back as EventBus events handled on the main thread.
 * DoctorInfoEvent2 stores the doctor, and VisitTimeListEvent builds one page per week, with a
 * tagged, clickable view for each slot whose canOrder is non-zero. A slot tap stores selectedSlot
 * and runs startOrder, which may first send the user to login (request 36), load member status or
 * request the visit address. MemberStatusEvent4 and DoctorSelectedEvent3 carry that chain on until
 * navigateToOrder opens a confirm screen, using the shared fields selectedSlot, doctor,
 * memberStatus and hospitalAddress.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.visit.ConfirmPayServiceFeePlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
import com.torlelio.customermobile.adapter.TabPagerAdapter;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.event.DoctorInfoEvent2;
import com.torlelio.customermobile.event.DoctorSelectedEvent3;
import com.torlelio.customermobile.event.MemberStatusEvent4;
import com.torlelio.customermobile.event.VisitTimeListEvent;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.AccessVisitSettings;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean;
import com.torlelio.customermobile.request.search.DoctorHospitalBean;
import com.torlelio.customermobile.request.search.DoctorPrefs;
import com.torlelio.customermobile.service.logic.MemberBean;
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

@EActivity(R.layout.activity_doctor_visit_time_via_all_hospital)
public class DoctorVisitTimeViaAllHospitalActivity extends BaseActivity {
    /**
     * Day-header views for Monday to Sunday. A date's index j within its week picks the header, so
     * a week holds at most seven dates.
     */
    private static final int dateIds[] = {R.id.tvDateMonday, R.id.tvDateTuesday, R.id.tvDateWednesday, R.id.tvDateThursday, R.id.tvDateFriday, R.id.tvDateSaturday, R.id.tvDateSunday};
    /**
     * Three views per day, in morning, afternoon, night order. Slot k of day j is at j * 3 + k;
     * for example, Wednesday (j = 2) night (k = 2) gives index 8, tvWednesdayNight.
     */
    private static final int slotIds[] = {R.id.tvMondayMorning, R.id.tvMondayAfternoon, R.id.tvMondayNight, R.id.tvTuesdayMorning, R.id.tvTuesdayAfternoon, R.id.tvTuesdayNight, R.id.tvWednesdayMorning, R.id.tvWednesdayAfternoon, R.id.tvWednesdayNight, R.id.tvThursdayMorning, R.id.tvThursdayAfternoon, R.id.tvThursdayNight, R.id.tvFridayMorning, R.id.tvFridayAfternoon, R.id.tvFridayNight, R.id.tvSaturdayMorning, R.id.tvSaturdayAfternoon, R.id.tvSaturdayNight, R.id.tvSundayMorning, R.id.tvSundayAfternoon, R.id.tvSundayNight};
    /**
     * One page-indicator image per week page. currentPage indexes this array directly, and index 4
     * is the last page, where the right arrow hides.
     */
    private static final int calendarTagIds[] = {R.id.imgCalendarTag_0, R.id.imgCalendarTag_1, R.id.imgCalendarTag_2,
            R.id.imgCalendarTag_3, R.id.imgCalendarTag_4};

    @ViewById WrapContentHeightViewPager weekViewPager;
    @ViewById LinearLayout calendarTagLayout;
    @ViewById ImageView arrowLeft;
    @ViewById TextView calendarTimeText;
    @ViewById ImageView arrowRight;

    @Extra int consultantId;
    @Bean CityProvider userService;
    @Bean ConfirmPayHelperBean doctorStore;
    @Bean DoctorPrefs doctorPrefs;
    @Bean DoctorHospitalBean consultantBroker;
    @Bean CommentService orderService;
    @Bean LoginChecker loginChecker;
    @Bean MemberBean orderDialogHelper;

    private LayoutInflater inflater;
    private List<View> pageViews;
    /**
     * Index of the shown week page. It starts at 0 and changes only through onPageSelected.
     */
    private int currentPage;
    /**
     * Outer list is weeks (one pager page each), inner list is that week's dates in display order.
     */
    private ArrayList<ArrayList<AccessVisitDate>> weekDates;
    /**
     * Slot chosen by the last tap. It is kept across the login round trip so onLoginResult can
     * resume with it.
     */
    private AccessVisitTimeData selectedSlot;
    private Doctor doctor;
    /**
     * Null until MemberStatusEvent4 arrives. startOrder uses null to decide whether to load it
     * first.
     */
    private MemberStatus memberStatus;
    private HospitalAddress hospitalAddress;

    /**
     * Runs from onViewChanged once the layout is bound. Both requests answer through the EventBus
     * handlers below, and the week-building handler relies on inflater being set here first.
     */
    @AfterViews protected void setupViews(){
        enableBackButton();
        initTitle("出诊详情");
        orderService.loadDoctorInfo(consultantId);
        orderService.requestVisitCalendar(consultantId);
        inflater = this.getLayoutInflater();
    }

	/**
	 * Only a successful login retries startOrder with the slot picked before it; any other result
	 * leaves the user on the calendar.
	 */
	@OnActivityResult(36)
	protected void onLoginResult(int resultCode, Intent data){
		if(resultCode != Activity.RESULT_OK){
			return;
		}
		startOrder();
	}

    /**
     * Moves the pager back one page. ViewPager clamps the index to the adapter's range, and
     * onPageSelected then updates currentPage.
     */
    @Click(R.id.imgArrowLeft) protected void showPreviousWeek(){
        weekViewPager.setCurrentItem(currentPage - 1);
    }

    @Click(R.id.imgArrowRight) protected void showNextWeek(){
        weekViewPager.setCurrentItem(currentPage + 1);
    }

    /**
     * Registration happens during super.onCreate in the subclass, before setContentView triggers
     * setupViews, so the handlers are in place before any request is sent.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tag read here is the AccessVisitTimeData attached to each slot view while the week pages
     * are built.
     */
    private View.OnClickListener slotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedSlot = (AccessVisitTimeData) v.getTag();
            startOrder();
        }
    };

    private void startOrder(){
        // Not logged in: opens login with request code 36, and onLoginResult resumes this method
        // on success.
        if(!loginChecker.isLoggedIn()){
			LoginActivity_.intent(context).startForResult(36);
            return;
        }
        // Slots with any canOrder other than 1 (the grey ones) do nothing on tap.
        if(selectedSlot.getCanOrder() == 1){
            if(selectedSlot.getVisitSrcType() == 4){
                DoctorVisitTimeNoAccessActivity_.intent(context).doctor(doctor).start();
            }
            else if(selectedSlot.getVisitSrcType() == 2){
                // doctor is filled by DoctorInfoEvent2, so a tap before it arrives does nothing.
                if(doctor == null){
                    return;
                }
                // Uses the hospital from the loaded doctor, and turns the slot's price string into
                // a double for the confirm screen.
                ConfirmRegisterOrderV2Activity_.intent(this).hospitalId(doctor.getHospitalId()).hospitalName(doctor.getHospitalName()).price(Double.parseDouble(selectedSlot.getPrice()))
                        .doctor(doctor).visitTime(selectedSlot).start();
            }
            else if(memberStatus == null){
                // The answer arrives as MemberStatusEvent4, whose handler continues with
                // requestSubmitOrder. Once memberStatus is cached, later taps go straight to the
                // else branch.
                orderDialogHelper.loadMemberStatus(false);
            }
            else{
                requestSubmitOrder();
            }
        }
    }

    private void requestSubmitOrder(){
        // The segment is the slot's k index (0, 1 or 2 within the day). The reply arrives as
        // DoctorSelectedEvent3, which leads to navigateToOrder.
        orderService.requestVisitAddress(consultantId, selectedSlot.getDate(), selectedSlot.getSegment());
    }

    public void onEventMainThread(MemberStatusEvent4 event) {
        memberStatus = event.getMemberStatus();
        requestSubmitOrder();
    }

    /**
     * Picks the screen from the slot's visitSrcType. For type 1 it also splits on member status:
     * status 1 opens the plus-order confirm, any other status opens the service-fee confirm. Types
     * outside 1 to 3 open nothing.
     */
    private void navigateToOrder(){
        if(selectedSlot.getVisitSrcType() == 1){
            if(memberStatus.getStatus() == 1){
                ConfirmPlusOrderActivity_.intent(this).visitTimeData(selectedSlot).address(hospitalAddress).doctor(doctor).memberStatus(memberStatus).start();
            }
            else{
                ConfirmPayServiceFeePlusOrderActivity_.intent(this).visitTimeData(selectedSlot).hospitalAddress(hospitalAddress).doctor(doctor).start();
            }
        }
        else if(selectedSlot.getVisitSrcType() == 2){
            // Unlike the direct path in startOrder, the hospital id here comes from the fetched
            // address, not from the doctor.
            ConfirmRegisterOrderV2Activity_.intent(this).hospitalId(hospitalAddress.getHospitalId()).hospitalName(doctor.getHospitalName()).price(Double.parseDouble(selectedSlot.getPrice()))
                    .doctor(doctor).visitTime(selectedSlot).start();
        }
        else if(selectedSlot.getVisitSrcType() == 3){
            DoctorVisitTimeViaPrivateHospitalActivity_.intent(context).setConsultantId(doctor.getConsultantId()).start();
        }
    }

    public void onEventMainThread(DoctorSelectedEvent3 event) {
        hospitalAddress = event.getHospitalAddress();
        navigateToOrder();
    }

    public void onEventMainThread(DoctorInfoEvent2 event) {
        doctor = event.getDoctor();
        // Overwrites the doctor's consultant id with this screen's extra, so every later screen
        // and the three stores below see the same id.
        doctor.setConsultantId(consultantId);
        doctorStore.saveDoctor(doctor);
        doctorPrefs.saveDoctor(doctor);
        consultantBroker.setDoctor(doctor, true);
    }

    public void onEventMainThread(VisitTimeListEvent event) {
        weekDates = event.getVisitDates();
        // Pages are rebuilt from scratch on each event, so a repeated response replaces the old
        // pages.
        pageViews = new ArrayList<>();
        weekViewPager.setVisibility(View.VISIBLE);
        calendarTagLayout.setVisibility(View.VISIBLE);
        // first week that has a bookable slot
        int focusedPage = -1;
        for(int i = 0; i< weekDates.size(); i++){
            // One inflated page per week, filled with that week's dates and slots.
            View view = inflater.inflate(R.layout.layout_access_visit_time_week, null);
            ArrayList<AccessVisitDate> dates = weekDates.get(i);
            for(int j = 0; j<dates.size(); j++){
                AccessVisitDate accessVisitDate = dates.get(j);
                TextView tvDate = (TextView) view.findViewById(dateIds[j]);
                // The header shows the date from its sixth character on; refreshWeekHeader splits
                // the same tail on '-' into month and day.
                tvDate.setText(accessVisitDate.getDate().substring(5));
                // Three segments per day. k picks both the view and the getVisit() entry, so each
                // date needs at least three entries.
                for(int k = 0; k<3; k++){
                    TextView slot = ((TextView)view.findViewById(slotIds[j * 3 + k]));
                    AccessVisitSettings visitSettings = accessVisitDate.getVisit()[k];
                    // With canOrder 0 the view is not made visible and gets no tag or listener.
                    if(visitSettings.getCanOrder() != 0){
                        slot.setVisibility(View.VISIBLE);
                        slot.setText(visitSettings.getText());
                        // Any canOrder other than 0 and 1 is shown dark grey. It is still tagged
                        // and clickable, but startOrder ignores it.
                        if(visitSettings.getCanOrder() != 1){
                            slot.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
                        }
                        else if(visitSettings.getCanOrder() == 1){
                            slot.setBackgroundResource(R.drawable.bg_circle_corner_calendar_item);
                            // Keeps only the first week with a bookable slot. For example, if week
                            // 0 is all full and week 1 has one, focusedPage becomes 1 and later
                            // weeks are not checked.
                            if(visitSettings.getCanOrder() == 1 && focusedPage == -1){
                                focusedPage = i;
                            }
                        }

                        // A fresh object per slot, carrying its date, week and segment k, so a tap
                        // knows exactly which slot was chosen.
                        AccessVisitTimeData visitTimeData = new AccessVisitTimeData();
                        visitTimeData.setDate(accessVisitDate.getDate());
                        visitTimeData.setWeek(accessVisitDate.getWeek());
                        visitTimeData.setSegment(k);
                        visitTimeData.setCanOrder(visitSettings.getCanOrder());
                        visitTimeData.setWebsite(visitSettings.getWebsite());
                        visitTimeData.setVisitSrcType(visitSettings.getVisitSrcType());
                        visitTimeData.setAddress(visitSettings.getAddress());
                        visitTimeData.setPrice(visitSettings.getPrice());

                        slot.setTag(visitTimeData);
                        slot.setOnClickListener(slotClickListener);
                    }
                }
            }
            pageViews.add(view);
        }
        weekViewPager.setAdapter(new TabPagerAdapter(pageViews));
        // Keeps currentPage in step with swipes and arrow taps, and redraws the header on each
        // page change.
        weekViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                refreshWeekHeader();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first bookable week. With none, the pager stays on page 0.
        if(focusedPage != -1){
            weekViewPager.setCurrentItem(focusedPage);
        }
        // Draws the header for whatever page is current, including when no page change is
        // reported.
        refreshWeekHeader();
    }

    /**
     * Resets all five indicators, then highlights currentPage. The left arrow hides on page 0 and
     * the right arrow on page 4. The range text is the first and last date of the shown week,
     * formatted as A月B日 - C月D日.
     */
    private void refreshWeekHeader(){
        for(int i = 0; i<5; i++){
            ((ImageView)findViewById(calendarTagIds[i])).setImageResource(R.drawable.icon_banner_tag_normal);
        }
        ((ImageView)findViewById(calendarTagIds[currentPage])).setImageResource(R.drawable.icon_banner_tag_highlight);

        if(currentPage == 0){
            arrowLeft.setVisibility(View.INVISIBLE);
        }
        else{
            arrowLeft.setVisibility(View.VISIBLE);
        }
        if(currentPage == calendarTagIds.length - 1){
            arrowRight.setVisibility(View.INVISIBLE);
        }
        else{
            arrowRight.setVisibility(View.VISIBLE);
        }
        // With no weeks, the indicators and arrows are still updated, but the range text is left
        // as it was.
        if(weekDates.isEmpty()){
            return;
        }
        StringBuffer timeBuf = new StringBuffer();
        ArrayList<AccessVisitDate> calendar = weekDates.get(currentPage);
        String[] tmp = calendar.get(0).getDate().substring(5).split("-");
        timeBuf.append(tmp[0] + "月" + tmp[1] + "日");
        tmp = calendar.get(calendar.size() - 1).getDate().substring(5).split("-");
        timeBuf.append(" - " + tmp[0] + "月" + tmp[1] + "日");
        calendarTimeText.setText(timeBuf.toString());
    }
}
