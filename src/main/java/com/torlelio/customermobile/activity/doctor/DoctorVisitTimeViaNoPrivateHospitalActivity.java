/*
 * Shows a tip naming the given doctor and hospital in bold, and lists recommended doctors three at
 * a time. setupViews sends the recommendation request, and the result arrives as DoctorListEvent5
 * on the main thread. The handler stores the list, switches contentView and emptyView, and fills
 * the adapter. The refresh link moves the three shown doctors through the whole list using
 * rotationIndex. Tapping a listed doctor opens that doctor's private-hospital visit times, and the
 * apply button opens an application for the doctor passed in.
 */
package com.torlelio.customermobile.activity.doctor;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.DoctorListAdapter3;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.DoctorListEvent5;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.service.logic.CityProvider;
import com.torlelio.customermobile.ui.register.ApplyForConsultantRegistrationActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_doctor_visit_time_via_no_private_hospital)
public class DoctorVisitTimeViaNoPrivateHospitalActivity extends BaseActivity {

    /**
     * Full list from the last DoctorListEvent5. showRotatingDoctors reads it, so it must be set
     * before a refresh.
     */
    private List<Doctor> doctors;
    private DoctorListAdapter3 adapter;
    /**
     * Next list position to show. It only grows and wraps through modulo, so it never needs a
     * reset.
     */
    private int rotationIndex;

    private PullRefreshListView listView;
    @ViewById TextView tipText;
    @ViewById View contentView;
    @ViewById View emptyView;
    @Extra Doctor doctor;
    @Bean CommentService orderService;
    @Bean CityProvider userService;

    @AfterViews protected void setupViews(){
        initTitle("推荐");
        enableBackButton();
        // Any exception while building the tip is swallowed, leaving tipText as laid out.
        try{
            StringBuffer tipBuf = new StringBuffer();
            String t = doctor.getName() + "-" + doctor.getHospitalName();
            tipBuf.append(t).append("的号源已约满，您可以尝试提交预约申请，康途会尽快为您安排该医生最近的出诊号源。");

            // doctor name and hospital shown in bold at the start of the tip
            SpannableString s = new SpannableString(tipBuf.toString());
            // The span covers only the leading name-hospital part, t.length() characters. Its
            // click does nothing; updateDrawState gives it the black_2 colour, no underline and
            // fake bold.
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.black_2));
                    ds.setUnderlineText(false);
                    ds.setFakeBoldText(true);
                }
            }, 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Highlight colour 0 stops a tap on the span from showing a highlight.
            tipText.setHighlightColor(0);
            tipText.setText(s);
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        catch(Exception e){

        }

        // Sends the city id from userService and the doctor's department, hospital and consultant
        // ids, plus 30. The answer comes back as DoctorListEvent5.
        orderService.requestRecommendDoctors(userService.getCityId(), doctor.getDepartmentId(), doctor.getHospitalId(), doctor.getConsultantId(), 30);

        listView = new PullRefreshListView(this, null);
        // Divider height 0 makes the divider term in fitListHeight add nothing.
        listView.getListView().setDividerHeight(0);
        listView.setState(PullRefreshListView.ListState.IDLE);

        adapter = new DoctorListAdapter3(this);
        adapter.setSimpleMode(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item lookup is offset by one from the clicked position, and a row whose item is
                // not a Doctor is ignored.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof Doctor) {
                    Doctor doc = (Doctor) object;
                    DoctorVisitTimeViaPrivateHospitalActivity_.intent(context).setConsultantId(doc.getConsultantId()).start();
                }
            }
        });
    }

    /**
     * Each tap shows the next three doctors, wrapping around the list.
     */
    @Click(R.id.tvRefresh) protected void onRefreshClick(){
        showRotatingDoctors();
    }

    @Click(R.id.btnApply) protected void onApplyClick(){
        ApplyForConsultantRegistrationActivity.start(context, doctor);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No doctors: contentView is hidden. One to three: content is shown with all of them, and
     * emptyView is hidden. Four or more: content is shown with the first three, and emptyView
     * keeps its layout visibility.
     */
    public void onEventMainThread(DoctorListEvent5 event) {
        doctors = event.getDoctors();
        View view;
        if(doctors.size() == 0){
            view = contentView;
        }
        else{
            contentView.setVisibility(View.VISIBLE);
            showRotatingDoctors();
            if(doctors.size() >= 4){
                return;
            }
            view = emptyView;
        }
        view.setVisibility(View.GONE);
    }

    // shows all doctors when there are fewer than four, otherwise the next three in turn
    private void showRotatingDoctors(){
        List<Doctor> rotDoctors = new ArrayList<>();
        if(doctors.size() < 4){
            rotDoctors = doctors;
        }
        else{
            for(int i = 0; i<3; i++){
                rotDoctors.add(doctors.get(rotationIndex % doctors.size()));
                rotationIndex++;
            }
        }
        // Clears before adding so each call replaces the shown doctors instead of appending to
        // them.
        adapter.clear();
        adapter.addItems("", rotDoctors);
        adapter.notifyDataSetChanged();
        fitListHeight(listView.getListView());
    }

    // sizes the list to the total height of its items
    private void fitListHeight(ListView listView){
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+ (listView.getDividerHeight() * (listView.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
