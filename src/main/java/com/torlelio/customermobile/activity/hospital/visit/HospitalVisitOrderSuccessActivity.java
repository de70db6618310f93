/*
 * Success screen shown after a visit order is placed. initPage fills the labels from the intent
 * extras: the selected time slot, the visit setting, hospital and department. It then requests the
 * attentions text, which arrives later through OrderSuccessEvent2 and fills its label. The confirm
 * button and back both return to MainActivity with CLEAR_TOP, and the confirm button also passes
 * tabPosition 3.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.OrderSuccessEvent2;
import com.torlelio.customermobile.manager.api.GrabApiService;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.HospitalVisitSetting;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_visit_order_success)
public class HospitalVisitOrderSuccessActivity extends BaseActivity {
    @Extra
    int hospitalId;
    @Extra
    String hospitalName;
    @Extra
    String deptName;
    @Extra
    HospitalVisitSetting visitSetting;
    /**
     * Supplies the date, weekday, segment, address and website shown or used on this screen.
     */
    @Extra
    AccessVisitTimeData selectedTime;

    @Bean
    GrabApiService orderHelper;

    @ViewById
    TextView timeText;
    @ViewById
    TextView visitTypeText;
    @ViewById
    TextView priceText;
    @ViewById
    TextView hospitalText;
    @ViewById
    TextView deptText;
    @ViewById
    TextView addressText;
    @ViewById
    TextView attentionsText;

    @AfterViews
    protected void initPage() {
        enableBackButton();
        initTitle(R.string.title_add_order_success);

        //时间描述
        StringBuffer sbTime = new StringBuffer();
        // The time line has the form "date week segment-label".
        sbTime.append(selectedTime.getDate() + " "
                + selectedTime.getWeek() + " ");

        String desc = "";
        // Segment 0 reads as forenoon and 1 as afternoon. Any other value, such as 2, reads as
        // night.
        if (selectedTime.getSegment() == 0) {
            desc = getString(R.string.text_forenoon);
        } else if (selectedTime.getSegment() == 1) {
            desc = getString(R.string.text_afternoon);
        } else {
            desc = getString(R.string.text_night);
        }

        sbTime.append(desc);
        timeText.setText(sbTime.toString());
        visitTypeText.setText(visitSetting.getDesc());
        // The price is passed as the argument of the format string resource.
        priceText.setText(String.format(context.getString(R.string.text_price_with_no_decimals), visitSetting.getPrice()));
        hospitalText.setText(hospitalName);
        deptText.setText(deptName);
        addressText.setText(selectedTime.getAddress());
        // The result is asynchronous. The attentions label is filled by the OrderSuccessEvent2
        // handler, which was registered in onCreate before this call.
        orderHelper.loadAttentions(hospitalId, selectedTime.getWebsite());
    }

    @Click(R.id.tvConfirmButton)
    public void onConfirmClick() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Same as back, but it also passes tabPosition 3 to MainActivity.
        intent.putExtra("tabPosition", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the layout is set and initPage runs, so the attentions reply
        // cannot arrive before this instance listens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**************************************接收事件**************************************/
    public void onEventMainThread(OrderSuccessEvent2 event) {
        // An empty or null attentions value leaves the label's existing text.
        if (!TextUtils.isEmpty(event.getAttentions())) {
            attentionsText.setText(event.getAttentions());
        }
    }
}
