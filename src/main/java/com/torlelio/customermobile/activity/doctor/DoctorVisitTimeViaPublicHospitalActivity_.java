/*
 * Extends the public-hospital visit-time screen with the setup it needs when it runs. The beans
 * and the consultantId extra are set before the parent's onCreate. When setContentView runs, the
 * views are bound and the map button is wired, and request code 36 is passed to onLoginResult.
 * Because the order is onCreate, init_, super.onCreate, setContentView, onViewChanged and then
 * initViews, the parent registers on EventBus and has its views before initViews sends its
 * requests.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.request.search.DoctorHospitalBean_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.service.logic.LoginChecker_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorVisitTimeViaPublicHospitalActivity_
    extends DoctorVisitTimeViaPublicHospitalActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only listeners registered while this notifier is installed report here; the earlier
        // notifier is restored straight after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are filled before super.onCreate so the parent can rely on them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_doctor_visit_time_via_public_hospital);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        visitBean = CityProvider_.getInstance_(this);
        doctorVisitBean = ConfirmPayHelperBean_.getInstance_(this);
        // visitTimeBean is declared as DoctorHospitalBean but filled from
        // DoctorHospitalBean_.getInstance_.
        visitTimeBean = DoctorHospitalBean_.getInstance_(this);
        orderBean = CommentService_.getInstance_(this);
        loginBean = LoginChecker_.getInstance_(this);
        memberBean = MemberBean_.getInstance_(this);
        injectExtras();
    }

    // Copies the launch extras into the activity's @Extra fields
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // A missing bundle or key leaves consultantId at its current value, 0 if it was never set,
        // and that value is then sent with every request.
        if (extras != null && extras.containsKey("consultantId")) {
            consultantId = extras.getInt("consultantId");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView form rebinds the views through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Several layout ids differ from the field names, for example layoutCalendarTag fills
        // calendarTagLayout; an id absent from the layout leaves its field null.
        weekViewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(R.id.weekViewPager));
        calendarTagLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCalendarTag));
        hospitalInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHospitalInfo));
        hospitalNameView = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        hospitalPriceView = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalPrice));
        hospitalAddressView = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        mapView = ((ImageView) hasViews.internalFindViewById(R.id.imgMap));
        // A tap on imgMap calls openRoute until the hospital list handler attaches its own
        // listener.
        if (mapView!= null) {
            mapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorVisitTimeViaPublicHospitalActivity_.this.openRoute();
                }
            });
        }
        // initViews runs last so every field above is bound before it uses them.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the view must be of the type the caller assigns it to.
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 36 is the code the parent starts login with; other codes are ignored here after the
        // base handling.
        switch (requestCode) {
            case 36:
                onLoginResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads consultantId when the intent is replaced.
        injectExtras();
    }

}
