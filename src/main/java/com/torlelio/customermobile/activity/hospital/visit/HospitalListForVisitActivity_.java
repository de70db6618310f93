/*
 * Completes HospitalListForVisitActivity by injecting the hospital service and city provider,
 * reading the optional searchKey extra, binding the two layouts and wiring the search button.
 * onCreate swaps in this instance's notifier around init_ and the parent's onCreate, then sets the
 * layout. That notification drives onViewChanged, which binds views and calls init, so init's
 * first load starts after the parent has registered on the EventBus. The IntentBuilder offers no
 * setter for searchKey.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.request.OrderService2_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalListForVisitActivity_ extends HospitalListForVisitActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Carries the view-changed notification from each setContentView overload to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Registers first, while onCreate has this instance's notifier in place. It then sets both
     * services before the parent's onCreate or init can use them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        hospitalService = OrderService2_.getInstance_(this);
        searchParams = CityProvider_.getInstance_(this);
        loadExtras();
    }

    /**
     * A missing bundle or key leaves searchKey unchanged.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("searchKey")) {
                searchKey = extras_.getString("searchKey");
            }
        }
    }

    /**
     * The cast to the requested view type is unchecked.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires onViewChanged, which binds the views and calls init.
        setContentView(R.layout.activity_hospital_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before init so the event handler can toggle their visibility.
        layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        layoutEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmpty));
        // The search button is wired only when the layout contains it.
        View view_imgRightButton = hasViews.internalFindViewById(R.id.imgRightButton);
        if (view_imgRightButton!= null) {
            view_imgRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HospitalListForVisitActivity_.this.onSearchClick();
                }

            }
            );
        }
        init();
    }

    /**
     * Each overload notifies after the content is set, so another setContentView rebinds the views
     * and runs init again, which issues a new load.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Keeps searchKey in step with a replacement intent; no reload happens here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, HospitalListForVisitActivity_.class);
        }

        /**
         * Launches from a support fragment, a platform fragment or an activity so a result can
         * come back; a plain context starts without one. Options go along only on API 16 and up,
         * and never from a support fragment.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
