/*
 * Attaches a contact screen to its parent activity. It has no injected fields and reads no extras.
 * After the parent onCreate, setting the layout fires onViewChanged, which puts click handlers on
 * the phone and web rows and then calls init. The builder starts the screen from a Context, a
 * platform Fragment or a support Fragment, choosing a launcher by which one it was built from.
 */
package com.torlelio.customermobile.activity.settings;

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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactUsActivity_
    extends ContactUsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only while init_ and the parent onCreate run. Later it tells this activity about
     * each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ContactUsActivity_.IntentBuilder_ intent(Context context) {
        return new ContactUsActivity_.IntentBuilder_(context);
    }

    public static ContactUsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ContactUsActivity_.IntentBuilder_(fragment);
    }

    public static ContactUsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ContactUsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier and restores the old one after the parent onCreate, so
        // only registrations from that span reach it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate. It fires onViewChanged, which ends in init.
        setContentView(R.layout.activity_contact_us);
    }

    private void init_(Bundle savedInstanceState) {
        // Registering is all init_ does here, since there are no beans or extras to fill.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the new content is attached. Each overload does the same, so replacing
        // the content rebinds the listeners and calls init again.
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
        // Either lookup is null when the layout lacks that id. Those rows are then simply left
        // without a handler.
        View view_layout_connect_phone = hasViews.internalFindViewById(R.id.layout_connect_phone);
        View view_layout_connect_web = hasViews.internalFindViewById(R.id.layout_connect_web);
        if (view_layout_connect_phone!= null) {
            view_layout_connect_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactUsActivity_.this.requestConnectPhone();
                }

            });
        }
        if (view_layout_connect_web!= null) {
            view_layout_connect_web.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The parent method is named requestConntectWeb, and that exact name is what
                    // is called here.
                    ContactUsActivity_.this.requestConntectWeb();
                }

            });
        }
        // Runs only after both listeners are set, and again on each content change.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast decided by the caller's target type. A mismatch fails at the caller with
        // ClassCastException.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ContactUsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ContactUsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ContactUsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ContactUsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, platform fragment, Activity context, then a plain
            // Context. Only the fragment and Activity paths pass requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload on a platform Fragment is only available from API 16.
                    // Older devices start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity Context cannot get a result. It is started with
                        // lastOptions on API 16 and later, and without them before that.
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
