/*
 * Shows a bookable expert's header and lists the open visit slots, grouped by month, as tappable
 * cells. init fills the header from the doctor extra and requests expert info. The
 * GetExpertInfoEvent handler stores expertInfo and only then requests the calendar list, so the
 * calendar handler can read the address from expertInfo. Tapping an open cell opens
 * SelectExpertTimeDialog; its confirm stores the chosen slot and goes to order creation, first
 * through login with request code 10003 if needed. EventBus registration spans onCreate to
 * onDestroy so both responses can reach their handlers.
 */
package com.torlelio.customermobile.activity.expert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.ConfirmOrderActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.dialog.SelectExpertTimeDialog;
import com.torlelio.customermobile.event.GetExpertCalendarListEvent;
import com.torlelio.customermobile.event.GetExpertInfoEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.ExpertCalendar;
import com.torlelio.customermobile.model.ExpertInfo;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.DoctorTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Slot cells are laid out in rows of four, so each array below has one view id per row position,
 * indexed by the slot's position modulo 4.
 */
@EActivity(R.layout.activity_select_expert_time)
public class SelectExpertTimeActivity extends BaseActivity {

    @ViewById
    ImageView imgAvatar;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvHospital;
    @ViewById
    TextView tvDepartment;
    @ViewById
    LinearLayout layoutCalendarContainer;
    @ViewById
    TextView tvNoValidTime;
    @ViewById
    TextView tvExpertSpeciality;
    @ViewById
    TextView tvExpertSpecialityInfo;
    @Extra
    Doctor doctor;
    @Extra
    boolean isFromSearch;

    @Bean
    DoctorTask doctorTask;
    @Bean
    UserService userService;

    /**
     * Calendar is reused for every slot to read the weekday, rather than building one per item.
     */
    private ImageLoaderManager imageLoaderManager;
    private LayoutInflater inflater;
    private Calendar calendar;
    /**
     * Null until GetExpertInfoEvent arrives; both the calendar cells and gotoCreateOrder read its
     * address.
     */
    private ExpertInfo expertInfo;
    private ArrayList<ExpertCalendar> expertCalendarList;
    /**
     * The slot confirmed in the dialog, kept in fields so gotoCreateOrder can still use it after
     * the login round trip.
     */
    private String selectedArrangeId;
    private String selectedDate;
    private int selectedDuration;
    private double selectedPrice;

    private static final int[] calendarMonthItemIds = new int[]{R.id.layoutCalendarMonthItem_1, R.id.layoutCalendarMonthItem_2, R.id.layoutCalendarMonthItem_3, R.id.layoutCalendarMonthItem_4};
    private static final int[] calendarMonthItemDateIds = new int[]{R.id.tvDate_1, R.id.tvDate_2, R.id.tvDate_3, R.id.tvDate_4};
    private static final int[] calendarMonthItemTimeIds = new int[]{R.id.tvTime_1, R.id.tvTime_2, R.id.tvTime_3, R.id.tvTime_4};
    private static final int[] calendarMonthItemDividerIds = new int[]{R.id.viewDivider_1, R.id.viewDivider_2, R.id.viewDivider_3, R.id.viewDivider_4};
    private static final int[] calendarMonthItemInfoIds = new int[]{R.id.tvInfo_1, R.id.tvInfo_2, R.id.tvInfo_3, R.id.tvInfo_4};
    /**
     * Ordered Sunday first so that Calendar.DAY_OF_WEEK minus one indexes it directly.
     */
    private static final int[] dayOfWeekIds = {R.string.text_weekday_sunday, R.string.text_weekday_monday, R.string.text_weekday_tuesday,
            R.string.text_weekday_wednesday, R.string.text_weekday_thursday, R.string.text_weekday_friday, R.string.text_weekday_saturday};
    /**
     * Indexed by a slot's duration, so durations must be 0, 1 or 2.
     */
    private static final int[] noonOfDayIds = {R.string.text_forenoon, R.string.text_afternoon, R.string.text_night};

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_select_visit_time);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("isFromSearch", String.valueOf(isFromSearch));
        FlurryAgent.logEvent("DoctorExpertPageFromEvent", params);

        imageLoaderManager = new ImageLoaderManager();
        inflater = getLayoutInflater();
        // Shared Calendar reused by the calendar event handler for weekday lookups.
        calendar = Calendar.getInstance();
        imageLoaderManager.displayRoundAvatar(this, imgAvatar, doctor.getAvatar(), 40);
        tvName.setText(doctor.getName());
        tvTitle.setText(doctor.getTitleName());
        tvHospital.setText(doctor.getHospitalName());
        tvDepartment.setText(doctor.getDepartmentName());
        // Starts the chain: the info response triggers the calendar request.
        doctorTask.getExpertInfo(doctor.getConsultantId());
    }

    @Click(R.id.layoutTop)
    protected void onLayoutTopClick() {
        // The header opens the full doctor profile, passing on where the user came from.
        DoctorInfoActivity_.intent(this).consultantId(doctor.getConsultantId()).isFromSearch(isFromSearch).start();
    }

    /**
     * Builds the slot grid from the calendar list. With an empty list only the no-time notice is
     * shown. Otherwise it walks the slots in list order, starting a new month section whenever the
     * month label changes and a new row of four cells every fourth slot within that section.
     */
    public void onEventMainThread(GetExpertCalendarListEvent event) {
        expertCalendarList = event.getExpertCalendars();
        if (expertCalendarList.size() == 0) {
            tvNoValidTime.setVisibility(View.VISIBLE);
        } else {
            String lastMonth = "";
            LinearLayout itemCalendar;
            LinearLayout itemCalendarMonthContainer = null;
            LinearLayout itemCalendarMonth = null;
            int itemMonthCount = 0;
            // Clears any earlier grid so a repeated event doesn't append a second copy.
            layoutCalendarContainer.removeAllViews();
            for (int i = 0; i < expertCalendarList.size(); i++) {
                ExpertCalendar item = expertCalendarList.get(i);
                // getDateTime is in seconds; multiplying by 1000L turns it into milliseconds in
                // long arithmetic. Only the month is compared, so a month reappearing after
                // another one gets its own new section.
                String month = DateDisplay.formatDate2String(new Date(item.getDateTime() * 1000L), "MM") + getString(R.string.text_month_unit);
                if (!lastMonth.equals(month)) {
                    // Resetting the count restarts the cell position at 0, so every month section
                    // begins on a fresh row.
                    itemMonthCount = 0;
                    lastMonth = month;
                    itemCalendar = (LinearLayout) inflater.inflate(R.layout.item_expert_calendar_month, null);
                    ((TextView) itemCalendar.findViewById(R.id.tvMonth)).setText(month);
                    layoutCalendarContainer.addView(itemCalendar, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    itemCalendarMonthContainer = (LinearLayout) itemCalendar.findViewById(R.id.layoutCalendarMonthItemContainer);
                }
                // Example: six slots in one month give counts 0 to 5; counts 0 and 4 inflate rows,
                // so the first row fills positions 0 to 3 and the second fills 0 and 1.
                if (itemMonthCount % 4 == 0) {
                    itemCalendarMonth = (LinearLayout) inflater.inflate(R.layout.item_expert_calendar, null);
                    itemCalendarMonthContainer.addView(itemCalendarMonth,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                final LinearLayout itemLayout = (LinearLayout) itemCalendarMonth.findViewById(calendarMonthItemIds[itemMonthCount % 4]);
                // Only cells that receive a slot are made visible.
                itemLayout.setVisibility(View.VISIBLE);
                final TextView itemDateText = (TextView) itemCalendarMonth.findViewById(calendarMonthItemDateIds[itemMonthCount % 4]);
                itemDateText.setText(DateDisplay.formatDate2String(new Date(item.getDateTime() * 1000L), "dd") + getString(R.string.text_day_unit));
                StringBuffer timeBuffer = new StringBuffer();
                calendar.setTime(new Date(item.getDateTime() * 1000L));
                // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); a Wednesday gives 4, index 3, the
                // Wednesday string.
                timeBuffer.append(getString(dayOfWeekIds[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
                timeBuffer.append(" " + getString(noonOfDayIds[item.getDuration()]));
                final TextView itemTimeText = (TextView) itemCalendarMonth.findViewById(calendarMonthItemTimeIds[itemMonthCount % 4]);
                itemTimeText.setText(timeBuffer.toString());
                boolean isAppointAccess;
                // A slot is open only while visits exceed orders; with 5 visits and 5 orders it
                // shows as full.
                if (item.getVisitCount() > item.getOrderCount()) {
                    isAppointAccess = true;
                } else {
                    isAppointAccess = false;
                }
                final View dividerView = itemCalendarMonth.findViewById(calendarMonthItemDividerIds[itemMonthCount % 4]);
                final TextView infoView = (TextView) itemCalendarMonth.findViewById(calendarMonthItemInfoIds[itemMonthCount % 4]);
                // Full slots get a red notice and a gray background; open slots keep the layout's
                // default look.
                if (!isAppointAccess) {
                    infoView.setText(getString(R.string.text_select_time_calendar_no_access));
                    infoView.setTextColor(getResources().getColor(R.color.red));
                    itemLayout.setBackgroundResource(R.drawable.bg_circle_corner_gray);
                }
                // The anonymous listeners can only capture final locals, hence the final copies
                // here and below.
                final boolean finalIsAppointAccess = isAppointAccess;
                itemLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Down and move paint the cell's texts and divider white as a pressed
                        // highlight; any other action restores the normal colors, green or red
                        // info depending on availability.
                        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                            itemDateText.setTextColor(getResources().getColor(R.color.white));
                            itemTimeText.setTextColor(getResources().getColor(R.color.white));
                            dividerView.setBackgroundColor(getResources().getColor(R.color.white));
                            infoView.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            itemDateText.setTextColor(getResources().getColor(R.color.black_eighty));
                            itemTimeText.setTextColor(getResources().getColor(R.color.black_fifty));
                            dividerView.setBackgroundColor(getResources().getColor(R.color.divide_gray));
                            if (finalIsAppointAccess) {
                                infoView.setTextColor(getResources().getColor(R.color.green));
                            } else {
                                infoView.setTextColor(getResources().getColor(R.color.red));
                            }
                        }
                        // Returning false leaves the event unconsumed, so the click listener below
                        // still fires.
                        return false;
                    }
                });
                // The dialog text is the slot date followed by the weekday and period built above.
                StringBuffer confirmDatetimeBuffer = new StringBuffer();
                confirmDatetimeBuffer.append(item.getDate());
                confirmDatetimeBuffer.append(" " + timeBuffer.toString());
                final String confirmDatetime = confirmDatetimeBuffer.toString();
                final String confirmAddress = expertInfo.getAddress();
                final double confirmPrice = item.getPrice();
                final String confirmDate = item.getDate();
                final int confirmDuration = item.getDuration();
                final String confirmArrangeId = item.getArrangeId();
                final boolean finalIsAppointAccess1 = isAppointAccess;
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Full slots only show a toast; open ones open the confirm dialog with
                        // this slot's values.
                        if (!finalIsAppointAccess1) {
                            Toast.makeText(SelectExpertTimeActivity.this, R.string.tip_visit_time_calendar_no_access, Toast.LENGTH_SHORT).show();
                        } else {
                            SelectExpertTimeDialog dialog = new SelectExpertTimeDialog(SelectExpertTimeActivity.this);
                            dialog.init(confirmArrangeId, confirmDate, confirmDuration, confirmDatetime, confirmAddress, confirmPrice).show();
                            dialog.setOnConfirmClickListener(new SelectExpertTimeDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirm(String arrangeId, String date, int duration, double price) {
                                    confirmExpertTime(arrangeId, date, duration, price);
                                }
                            });
                        }
                    }
                });
                itemMonthCount++;
            }
        }
    }

    public void onEventMainThread(GetExpertInfoEvent event) {
        expertInfo = event.getExpertInfo();
        if (!TextUtils.isEmpty(expertInfo.getSpeciality())) {
            tvExpertSpecialityInfo.setVisibility(View.VISIBLE);
            tvExpertSpeciality.setVisibility(View.VISIBLE);
            tvExpertSpeciality.setText(expertInfo.getSpeciality());
        }
        doctorTask.getExpertCalendarList(doctor.getConsultantId());
    }

    /**
     * Called from the dialog's confirm; records the chosen slot before heading to order creation.
     */
    public void confirmExpertTime(String arrangeId, String date, int duration, double price) {
        selectedArrangeId = arrangeId;
        selectedDate = date;
        selectedDuration = duration;
        selectedPrice = price;
        gotoCreateOrder();
    }

    private void gotoCreateOrder() {
        // When not logged in, login is started for result 10003 and onLoginResult retries this
        // method on success.
        if (!userService.isLogin()) {
            LoginActivity_.intent(this).startForResult(10003);
        } else {
            // The price is cast to int, dropping any fraction: 120.5 becomes 120.
            ConfirmOrderActivity_.intent(this).orderType(
                    3).consultantId(doctor.getConsultantId()).arrangeId(selectedArrangeId)
                    .doctorName(doctor.getName()).hospital(doctor.getHospitalName()).department(doctor.getDepartmentName()).addressName(expertInfo.getAddress()).day(selectedDate)
                    .durationDay(selectedDuration).price((int) selectedPrice).start();
        }
    }

    @OnActivityResult(10003)
    public void onLoginResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the user on this screen without ordering.
        if (resultCode == Activity.RESULT_OK) {
            gotoCreateOrder();
        }
    }

    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registered for the activity's whole life so the responses requested in init reach the
        // onEventMainThread handlers.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
