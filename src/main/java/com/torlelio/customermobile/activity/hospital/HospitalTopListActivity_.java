/*
 * Builds HospitalTopListActivity by reading its hospitalTops list from the launching intent,
 * binding the title, scroll view and back button, and then calling init. The list is read during
 * injection, before super.onCreate, and read again whenever setIntent replaces the intent. The
 * builder's hospitalTops() writes the list under the same "hospitalTops" key that
 * loadTopsFromIntent reads, so callers should set it there.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.HospitalTop;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and the hospitalTops extra into HospitalTopListActivity; start it
 * through intent().
 */
public final class HospitalTopListActivity_ extends HospitalTopListActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives the change notice from each setContentView overload; onCreate registers this
     * activity on it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static HospitalTopListActivity_.IntentBuilder_ intent(Context context) {
        return new HospitalTopListActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier while injecting makes registerOnViewChangedListener
        // attach to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectDependencies_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds fields and then calls init;
        // hospitalTops is already loaded by then.
        setContentView(R.layout.activity_hospital_top_list);
    }

    private void injectDependencies_(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loading extras here, before super.onCreate, means hospitalTops is already in place for
        // the parent's onCreate.
        loadTopsFromIntent();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        // The back button may be missing from the layout, in which case no click handler is
        // attached.
        View view_nav_left = hasViews.internalFindViewById(R.id.btnContentNavLeft);
        if (view_nav_left != null) {
            view_nav_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HospitalTopListActivity_.this.onBackClick();
                }
            });
        }
        // init runs only after every field and listener here is bound.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps hospitalTops in step with a replacement intent; a new intent without the key
        // leaves the old list in place.
        super.setIntent(newIntent);
        loadTopsFromIntent();
    }

    /**
     * Casts the Serializable extra back to ArrayList<HospitalTop>. With no extras or no
     * "hospitalTops" key, the field is left unchanged, which on the first load means null.
     */
    private void loadTopsFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalTops")) {
                hospitalTops = (ArrayList<HospitalTop> ) extras_.getSerializable("hospitalTops");
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.torlelio.customermobile.activity.hospital.HospitalTopListActivity_.class);
        }

        public HospitalTopListActivity_.IntentBuilder_ hospitalTops(ArrayList<HospitalTop> hospitalTops) {
            // Stores the list under the exact key loadTopsFromIntent looks up, so the two names
            // must stay identical.
            return super.extra("hospitalTops", hospitalTops);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overloads taking an options Bundle exist from API 16, so lastOptions is
                    // passed only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
