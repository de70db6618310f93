/*
 * Runtime subclass that wires AddHospitalSuccessActivity's annotations into the Android lifecycle.
 * onCreate installs notifier_ as the current notifier, registers this activity on it, runs the
 * parent onCreate, restores the previous notifier, then sets the layout. Each setContentView
 * overload notifies notifier_, which calls onViewChanged and so initViews. The nested builder
 * creates launch intents and picks how the screen is started.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddHospitalSuccessActivity_ extends AddHospitalSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it only receives listeners registered while it is the installed one
     * during onCreate.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    public static AddHospitalSuccessIntentBuilder intent(Context context) {
        return new AddHospitalSuccessIntentBuilder(context);
    }

    private void registerListener(Bundle savedInstanceState) {
        // Adds this activity to whichever notifier is installed, which is notifier_ because
        // onCreate swaps it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller chooses T, and a wrong type fails with ClassCastException
        // where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap, register, restore order confines registration to notifier_; setContentView
        // comes after restoring so the view callback fires once the parent onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_hospital_success);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every setContentView call, so a second call would run initViews again.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views must exist before the notification, hence super first.
        super.setContentView(layoutResID);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    public static class AddHospitalSuccessIntentBuilder
        extends ActivityIntentBuilder<AddHospitalSuccessIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AddHospitalSuccessIntentBuilder(Context context) {
            super(context, AddHospitalSuccessActivity_.class);
        }

        /**
         * Launch routes are tried in order: support fragment, platform fragment with options on
         * API 16+, platform fragment without options, an Activity context through ActivityCompat,
         * and otherwise a plain startActivity in which requestCode is dropped because no activity
         * is there to receive the result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (((fragment)!= null)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (fragment!= null) {
                        fragment.startActivityForResult(intent, requestCode);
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
            }
            return new PostActivityStarter(context);
        }

    }

}
