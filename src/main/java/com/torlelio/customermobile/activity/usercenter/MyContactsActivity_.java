/*
 * Subclass of MyContactsActivity that injects the contacts service, reads the launch extras and
 * binds views for the parent. onCreate installs this instance's notifier and runs init_, which
 * registers the activity as a view listener, fetches ContactsLoader_ into contactsService and
 * copies the extras into pickMode and coopVisit. It then runs the parent's onCreate, restores the
 * previous notifier and sets the layout. Each setContentView overload fires the notifier, which
 * calls onViewChanged to bind contentLayout and emptyLayout, attach the add handlers and run
 * initViews. The nested builder creates launch intents carrying the two boolean extras and starts
 * the screen for a result.
 */
package com.torlelio.customermobile.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.ContactsLoader_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyContactsActivity_
    extends MyContactsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the current notifier are told each
     * time the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MyContactsActivityIntentBuilder intent(Context context) {
        return new MyContactsActivityIntentBuilder(context);
    }

    public static MyContactsActivityIntentBuilder intent(Fragment supportFragment) {
        return new MyContactsActivityIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that the registration inside init_ attaches to it; the
        // previous one is put back after the parent's onCreate so other activities keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the parent's onCreate, so contactsService and the extras are already set;
        // setting the layout here is what triggers onViewChanged and the view binding.
        setContentView(R.layout.activity_my_contacts);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so views are bound again whenever the content is replaced by
        // any route.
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
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A new intent is read again at once; keys it lacks leave pickMode and coopVisit at their
        // earlier values.
        readIntentExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        contactsService = ContactsLoader_.getInstance_(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // With no extras bundle, both fields keep their defaults; each key is applied only when
        // present, so "needCallback" sets pickMode and "isCoopVisit" sets coopVisit.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("needCallback")) {
            pickMode = extras_.getBoolean("needCallback");
        }
        if (extras_.containsKey("isCoopVisit")) {
            coopVisit = extras_.getBoolean("isCoopVisit");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either field is null if the layout lacks that id, because the lookup returns whatever
        // findViewById gives.
        contentLayout = hasViews.internalFindViewById(R.id.layoutContent);
        emptyLayout = hasViews.internalFindViewById(R.id.layoutEmpty);
        View view_btnNavRight = hasViews.internalFindViewById(R.id.btnNavRight);
        View view_tvAddContact = hasViews.internalFindViewById(R.id.tvControlTip);
        // The nav-bar right button and the tip text both lead to onAddClick; a missing view just
        // gets no handler.
        if (view_btnNavRight!= null) {
            view_btnNavRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddClick();
                }
            }
            );
        }
        if (view_tvAddContact!= null) {
            view_tvAddContact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddClick();
                }
            }
            );
        }
        // Runs last, so initViews can rely on contentLayout and emptyLayout being bound.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than 47 and 42 are ignored once the parent has seen them.
        switch (requestCode) {
            case 47:
                onEditResult(resultCode, data);
                break;
            case 42:
                onAddResult(resultCode, data);
                break;
        }
    }

    public static class MyContactsActivityIntentBuilder
        extends ActivityIntentBuilder<MyContactsActivityIntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public MyContactsActivityIntentBuilder(Context context) {
            super(context, MyContactsActivity_.class);
        }

        public MyContactsActivityIntentBuilder(Fragment fragment) {
            // The fragment's host activity is used as the context, and the fragment is kept so
            // that startForResult delivers the result to the fragment.
            super(fragment.getActivity(), MyContactsActivity_.class);
            supportFragment = fragment;
        }

        public MyContactsActivityIntentBuilder withNeedCallback(boolean needCallback) {
            return super.extra("needCallback", needCallback);
        }

        public MyContactsActivityIntentBuilder withCoopVisit(boolean coopVisit) {
            return super.extra("isCoopVisit", coopVisit);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starters are tried in order: support fragment, platform fragment, then an Activity
            // context; a context that is not an Activity can only start the screen without a
            // result, so requestCode is dropped there, and options are passed only on JELLY_BEAN
            // or later.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
