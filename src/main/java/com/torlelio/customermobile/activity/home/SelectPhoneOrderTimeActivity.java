/*
 * Phone-appointment time picker for one consultant. init asks for doctor info; GetDoctorInfoEvent
 * fills the header and requests the calendar from today. Each GetPhoneCalendarEvent appends days
 * to orderList, which is paged two days at a time into a left and a right column, with orderIndex
 * as the page number. The arrows move between loaded pages, and moving right past the last page
 * fetches more days starting the day after the last one loaded. Tapping an enabled slot records
 * the chosen day, slot, price and time limit; Next validates the day and mobile number, then opens
 * order confirmation, going through login first if needed.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.event.GetDoctorInfoEvent;
import com.torlelio.customermobile.event.GetPhoneCalendarEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.PhoneOrder;
import com.torlelio.customermobile.model.PhoneOrderTime;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_phone_order_time)
public class SelectPhoneOrderTimeActivity extends BaseActivity {
    @ViewById TextView tvTitle;
    @ViewById ImageView imgAvatar;
    @ViewById TextView tvName;
    @ViewById TextView tvSpeciality;
    @ViewById TextView tvSpecialityInfo;
    @ViewById TextView tvHospital;
    @ViewById TextView tvDepartment;
    @ViewById TextView tvLeftDate;
    @ViewById LinearLayout layoutLeftContainer;
    @ViewById TextView tvRightDate;
    @ViewById LinearLayout layoutRightContainer;
    @ViewById TextView tvNextShadow;
    @ViewById ImageView imgArrowLeft;
    @ViewById ImageView imgArrowRight;
    @ViewById ImageView imgDoctorExpert;
    @ViewById ClearEditText etMobile;
    @Bean OrderTask task;
    @Bean UserService userService;
    @Bean LoginUserManager userManager;
    /**
     * Identifies the doctor for the info request, both calendar requests and the confirmation
     * screen.
     */
    @Extra int consultantId;
    @Extra boolean isFromSearch;

    private ImageLoaderManager imageLoaderManager;

    /**
     * selectDay, duration, durationId, price and timeLimit are set together by a slot tap; an
     * empty selectDay means nothing has been chosen yet.
     */
    private String selectDay;
    private String duration;
    private String durationId;
    private Doctor doctor;
    /**
     * Page n covers orderList entries 2n and 2n+1.
     */
    private int orderIndex;
    /**
     * Every day fetched so far, in arrival order; null until the first calendar event.
     */
    private List<PhoneOrder> orderList;
    /**
     * The one or two days on the current page, read by the slot click handlers.
     */
    private ArrayList<PhoneOrder> currentItemOrderList;
    private String mobile;
    private int price;
    private int timeLimit;

    @AfterViews protected void init() {
        enableBackButton();
        initTitle(R.string.title_select_phone_time);
        imageLoaderManager = new ImageLoaderManager();

        HashMap<String,String> params = new HashMap<>();
        params.put("isFromSearch",String.valueOf(isFromSearch));
        FlurryAgent.logEvent("DoctorPhonePageFromEvent",params);

        task.getDoctorInfo(consultantId);
        // Prefills the mobile field with the logged-in user's number when a user is present.
        if(userManager.getUser()!=null) {
            etMobile.setText(userManager.getUser().getMobile());
        }

    }

    @Click(R.id.layoutTop)
    protected void onTopClick() {
        DoctorInfoActivity_.intent(this)
                .consultantId(consultantId)
                .isFromSearch(isFromSearch)
                .start();
    }

    @Click(R.id.tvNext)
    protected void onNextClick() {
        // Checks run in order: no chosen day, empty mobile, then a mobile shorter than 11
        // characters; each shows its own toast and stops.
        if(TextUtils.isEmpty(selectDay)) {
            Toast.makeText(SelectPhoneOrderTimeActivity.this,R.string.tip_phone_order_no_day,Toast.LENGTH_SHORT).show();
            return;
        }else {
            mobile = etMobile.getText().toString().trim();
            if(TextUtils.isEmpty(mobile)) {
                Toast.makeText(SelectPhoneOrderTimeActivity.this,R.string.tip_phone_order_no_phone_num,Toast.LENGTH_SHORT).show();
                return;
            }else if(etMobile.getText().toString().trim().length() < 11) {
                Toast.makeText(this, R.string.error_mobile_invalid, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        gotoCreatePhoneOrder();
    }

    @TextChange (R.id.etMobile)
    protected void onTextChange() {
        // Each edit of the mobile field re-evaluates the shadow over the Next button.
        updateNextButtonView();
    }

    private void gotoCreatePhoneOrder() {
        // Without a login, request code 10003 starts login; onLongResult reruns this method on
        // RESULT_OK. doctor is set by then, because a day can only be chosen after the calendar
        // loads, and the calendar is requested only once doctor info has arrived.
        if(!userService.isLogin()){
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "RequestLogin");
            FlurryAgent.logEvent("LoginForCreatePhoneOrderEvent", params);
            LoginActivity_.intent(this).startForResult(10003);
        }else {
            ConfirmOrderActivity_.intent(SelectPhoneOrderTimeActivity.this)
                    .orderType(2)
                    .consultantId(consultantId)
                    .doctorName(doctor.getName())
                    .hospital(doctor.getHospitalName())
                    .department(doctor.getDepartmentName())
                    .day(selectDay).duration(duration)
                    .durationId(durationId)
                    .mobile(mobile)
                    .price(price)
                    .timeLimit(timeLimit)
                    .start();
        }
    }

    @OnActivityResult(10003)
    public void onLongResult(int rsCode,Intent data) {
        if(rsCode == Activity.RESULT_OK) {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "LoginSuccess");
            FlurryAgent.logEvent("LoginForCreatePhoneOrderEvent", params);
            gotoCreatePhoneOrder();
        }
    }

    @Click(R.id.imgArrowLeft)
    protected void onArrowLeftClick() {
        // Earlier pages always hold two entries, so both indexes exist; for example orderIndex 2
        // loads entries 2 and 3 and moves to page 1.
        if(orderIndex > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "LeftClickAction");
            params.put("isLogin", String.valueOf(userService.isLogin()));
            FlurryAgent.logEvent("PhoneOrderCalendarViewEvent", params);

            currentItemOrderList.clear();
            currentItemOrderList.add(orderList.get((orderIndex - 1) * 2));
            currentItemOrderList.add(orderList.get((orderIndex - 1) * 2 + 1));
            orderIndex --;
            updateCalenderView(null);
        }
    }

    @Click(R.id.imgArrowRight)
    protected void onArrowRightClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action","RightClickAction");
        params.put("isLogin", String.valueOf(userService.isLogin()));
        FlurryAgent.logEvent("PhoneOrderCalendarViewEvent", params);

        // No loaded next page: with 4 days and orderIndex 1, (1+1)*2 = 4 >= 4, so more days are
        // fetched starting the day after the last loaded one. An unparsable last day falls back to
        // today.
        if((orderIndex + 1) * 2 >= orderList.size()) {
            String lastDay = orderList.get(orderList.size() - 1).getDay();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate = null;
            try {
                startDate = format.parse(lastDay);
            } catch (ParseException e) {
                startDate = new Date();
                e.printStackTrace();
            }
            // Adds one day, 86,400,000 ms.
            Date nextDate = new Date(24 * 3600 * 1000l + startDate.getTime());
            String nextDay = DateDisplay.formatDate2String(nextDate,"yyyy-MM-dd");
            task.getPhoneCalendarInfo(consultantId,nextDay);
        }else {
            // The next page may hold a single day; with 5 days and orderIndex 1, page 2 holds only
            // entry 4.
            currentItemOrderList.clear();
            currentItemOrderList.add(orderList.get((orderIndex + 1) * 2));
            int nextIndex = (orderIndex+1)*2+1;
            if(nextIndex < orderList.size()) {
                currentItemOrderList.add(orderList.get(nextIndex));
            }
            orderIndex ++;
            updateCalenderView(null);
        }
    }

    /**
     * The expert badge and speciality rows are shown only when the doctor has them; the calendar
     * is requested only after this header data arrives.
     */
    public void onEventMainThread(GetDoctorInfoEvent event) {
        doctor = event.getDoctor();

        if(doctor.isExpert()) {
            imgDoctorExpert.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(doctor.getSpeciality())) {
            tvSpeciality.setVisibility(View.VISIBLE);
            tvSpecialityInfo.setVisibility(View.VISIBLE);
            tvSpeciality.setText(doctor.getSpeciality());
        }

        imageLoaderManager.displayRemoteRoundAvatar(this,imgAvatar,doctor.getHeadImg(),40,false);
        tvName.setText(doctor.getName());
        tvTitle.setText(doctor.getTitleName());
        tvHospital.setText(doctor.getHospitalName());
        tvDepartment.setText(doctor.getDepartmentName());

        task.getPhoneCalendarInfo(consultantId, DateDisplay.formatDate2String(new Date(),"yyyy-MM-dd"));
    }

    public void onEventMainThread(GetPhoneCalendarEvent event) {
        if(orderList == null) {
            orderList = new ArrayList<>(event.getOrderList());
        }else {
            orderList.addAll(event.getOrderList());
        }

        // Goes to the page that holds the first freshly fetched day. For example, 3 days loaded and
        // 2 fetched gives 3/2 = 1, which shows entries 2 and 3.
        orderIndex = (orderList.size() - event.getOrderList().size())/2;

        // Fewer than 2 days disables both arrows, exactly 2 enables only right, and more disables
        // right when this fetch returned fewer than 2 days. The left state set here is then
        // overridden by updateCalenderView from orderIndex.
        if(orderList.size() < 2) {
            imgArrowLeft.setEnabled(false);
            imgArrowRight.setEnabled(false);
        }else if(orderList.size() == 2) {
            imgArrowLeft.setEnabled(false);
            imgArrowRight.setEnabled(true);
        }else {
            if(event.getOrderList().size() < 2) {
                imgArrowLeft.setEnabled(true);
                imgArrowRight.setEnabled(false);
            }else {
                imgArrowLeft.setEnabled(true);
                imgArrowRight.setEnabled(true);
            }
        }

        // Shows the page at the index computed above as the current page.
        ArrayList<PhoneOrder> page = new ArrayList<>();
        // Takes at most two entries starting at orderIndex*2, stopping early at the end of the
        // list.
        for(int i = orderIndex * 2; i < orderList.size() && i < orderIndex * 2 + 2; i++) {
            page.add(orderList.get(i));
        }
        updateCalenderView(page);
    }

    /**
     * Rebuilds both columns from currentItemOrderList; a null argument keeps the current page and
     * only redraws it, for example to move the tick.
     */
    private void updateCalenderView(ArrayList<PhoneOrder> itemOrderList) {
        if(orderIndex == 0) {
            imgArrowLeft.setEnabled(false);
        }else {
            imgArrowLeft.setEnabled(true);
        }

        if(itemOrderList != null) {
            currentItemOrderList = itemOrderList;
        }

        // The loop fills only the left column for a single-day page, so the right column is
        // cleared here.
        if(currentItemOrderList != null && currentItemOrderList.size() < 2) {
            tvRightDate.setText("");
            layoutRightContainer.removeAllViews();
        }

        for(int n=0;currentItemOrderList!=null && n<currentItemOrderList.size();n++) {
            final PhoneOrder item = currentItemOrderList.get(n);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                // An unparsable day is labelled with today's date.
                date = format.parse(item.getDay());
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
            final int dayIndex = n;
            String dayStr = DateDisplay.formatDate2String(date, "MM月dd日");
            TextView tvText = (n == 0) ? tvLeftDate : tvRightDate;
            tvText.setText(dayStr);

            LinearLayout container = (n == 0) ? layoutLeftContainer : layoutRightContainer;
            // Emptied before inflating rows so repeated redraws do not stack duplicate slots.
            container.removeAllViews();
            for(int m=0;m<item.getTimeList().size();m++) {
                final int timeIndex = m;
                View view = LayoutInflater.from(this).inflate(R.layout.layout_phone_order_calendar,null);
                final TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
                final PhoneOrderTime itemTime = item.getTimeList().get(m);
                DecimalFormat mFormat=new DecimalFormat("00");
                // Start and end are split as minute counts: a start of 570 and an end of 600 show
                // as 09:30-10:00.
                tvTime.setText(String.format("%s:%s-%s:%s"
                        , mFormat.format(itemTime.getStart() / 60)
                        , mFormat.format(itemTime.getStart() % 60)
                        , mFormat.format(itemTime.getEnd() / 60)
                        , mFormat.format(itemTime.getEnd() % 60)));
                ImageView imgTick = (ImageView) view.findViewById(R.id.imgTick);
                // Only the slot matching both the chosen day and durationId gets the green text
                // and tick.
                if(item.getDay().equals(selectDay) && itemTime.getId().equals(durationId)) {
                    tvTime.setTextColor(getResources().getColor(R.color.green));
                    imgTick.setVisibility(View.VISIBLE);
                }

                TextView tvNoAccess = (TextView) view.findViewById(R.id.tvNoAccess);
                // Disabled slots turn pink, show the no-access label, and ignore taps in the
                // handler below.
                if(!itemTime.isEnabled()) {
                    tvTime.setTextColor(getResources().getColor(R.color.pink));
                    tvNoAccess.setVisibility(View.VISIBLE);
                }

                container.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemTime.isEnabled()) {
                            // Reads the day and slot from the current page through the captured
                            // indexes, so a later page change is reflected at click time.
                            selectDay = currentItemOrderList.get(dayIndex).getDay();
                            durationId = currentItemOrderList.get(dayIndex).getTimeList().get(timeIndex).getId();
                            duration = tvTime.getText().toString();
                            price = currentItemOrderList.get(dayIndex).getPrice();
                            timeLimit = currentItemOrderList.get(dayIndex).getTimeLimit();

                            // Redraws so the tick moves to this slot, then updates the Next
                            // shadow.
                            updateCalenderView(null);
                            updateNextButtonView();
                        }
                    }
                });
            }
        }
    }

    /**
     * The shadow over Next stays visible until a day is chosen and the mobile field is non-empty;
     * the length check happens only on click. It also refreshes the mobile field.
     */
    private void updateNextButtonView() {
        if(TextUtils.isEmpty(selectDay)) {
            tvNextShadow.setVisibility(View.VISIBLE);
        }else {
            mobile = etMobile.getText().toString().trim();
            if(TextUtils.isEmpty(mobile)) {
                tvNextShadow.setVisibility(View.VISIBLE);
            }else {
                tvNextShadow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration lets the doctor-info and calendar events from OrderTask reach this screen
        // until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
