/*
 * Wires DoctorListByOperationItemActivity. It injects the comment-service bean and the itemId and
 * itemName extras before the parent's onCreate. Any setContentView call then notifies
 * onViewChanged, which runs setupViews. The nested builder creates the launching intent, using the
 * same extra keys that readExtras reads.
 */
package com.torlelio.customermobile.activity.operation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.request.search.CommentService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorListByOperationItemActivity_ extends DoctorListByOperationItemActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public static DoctorListIntentBuilder intent(Context context) {
        return new DoctorListIntentBuilder(context);
    }

    /**
     * The bean and extras are set, and the listener registered, before the parent's onCreate and
     * before setContentView triggers setupViews. loadData relies on both doctorListService and
     * itemId.
     */
    private void injectFields(Bundle savedInstanceState) {
        doctorListService = CommentService_.getInstance_(this);
        readExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Missing keys leave itemId at 0 and itemName at null on a fresh instance.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("itemId")) {
                itemId = extras_.getInt("itemId");
            }
            if (extras_.containsKey("itemName")) {
                itemName = extras_.getString("itemName");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers injection and the parent's onCreate, then the previous notifier
        // is restored. setContentView comes last, so setupViews runs only after the beans, extras
        // and base-class setup are in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_doctor_list_by_operation_item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class DoctorListIntentBuilder
            extends ActivityIntentBuilder<DoctorListIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public DoctorListIntentBuilder(Context context) {
            super(context, DoctorListByOperationItemActivity_.class);
        }

        /**
         * Stored under "itemId", the key readExtras reads; setItemName likewise uses "itemName".
         */
        public DoctorListIntentBuilder setItemId(int itemId) {
            return super.extra("itemId", itemId);
        }

        public DoctorListIntentBuilder setItemName(String itemName) {
            return super.extra("itemName", itemName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
