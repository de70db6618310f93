/*
 * Hooks EditContactsActivity into its lifecycle. onCreate loads the contacts service and the three
 * intent extras, then runs the superclass onCreate, which registers for events. It then inflates
 * the layout so onViewChanged binds the name, card and mobile inputs, wires the nav-right button
 * to submit and runs initViews. The nested builder writes the same extra keys that
 * loadExtrasFromIntent reads, and setIntent re-reads them. The coop flag travels under the key
 * "isCoopVisit" while the field is coopVisit.
 */
package com.torlelio.customermobile.activity.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.model.Contacts;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditContactsActivity_
    extends EditContactsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * setContentView fires this notifier to bind views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static EditContactsActivityIntentBuilder intent(Context context) {
        return new EditContactsActivityIntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        contactsService = ContactsLoader_.getInstance_(this);
        loadExtrasFromIntent();
    }

    /**
     * Each field changes only when its key is present; an absent key leaves the current value,
     * which for the booleans starts as Java's default false.
     */
    private void loadExtrasFromIntent() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            // The extra must be a serialized Contacts; any other type fails at the cast.
            if (extras_.containsKey("contacts")) {
                contacts = ((Contacts) extras_.getSerializable("contacts"));
            }
            if (extras_.containsKey("isCoopVisit")) {
                coopVisit = extras_.getBoolean("isCoopVisit");
            }
            if (extras_.containsKey("withoutAddPatient")) {
                withoutAddPatient = extras_.getBoolean("withoutAddPatient");
            }
        }
    }

    /**
     * Unchecked cast; a view of the wrong type fails where the caller assigns it.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so init_ registers here, then restores the previous
        // one after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflation triggers onViewChanged, which binds the inputs and runs initViews.
        setContentView(R.layout.activity_edit_contacts);
    }

    @Override
    public void onViewChanged(HasViews aHasViews) {
        // Layout ids differ from the field names: etCustomerName, etIDCard and etCustomerMobile
        // fill nameInput, cardNoInput and mobileInput.
        nameInput = ((EditText) aHasViews.internalFindViewById(R.id.etCustomerName));
        cardNoInput = ((EditText) aHasViews.internalFindViewById(R.id.etIDCard));
        mobileInput = ((EditText) aHasViews.internalFindViewById(R.id.etCustomerMobile));
        {
            // If btnNavRight is absent the listener is skipped and submit has no trigger.
            View view = aHasViews.internalFindViewById(R.id.btnNavRight);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditContactsActivity_.this.submit();
                    }

                });
            }
        }
        // Runs after binding so the prefill in initViews finds its inputs.
        initViews();
    }

    /**
     * Each overload re-notifies, so replacing the content rebinds the inputs and repeats the
     * prefill.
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
     * Re-reads all three extras so the fields follow a replacement intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtrasFromIntent();
    }

    public static class EditContactsActivityIntentBuilder
        extends ActivityIntentBuilder<EditContactsActivityIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public EditContactsActivityIntentBuilder(Context context) {
            super(context, EditContactsActivity_.class);
        }

        public EditContactsActivityIntentBuilder setContacts(Contacts contacts) {
            return super.extra("contacts", contacts);
        }

        /**
         * Stored under "isCoopVisit", the key loadExtrasFromIntent reads into coopVisit.
         */
        public EditContactsActivityIntentBuilder setCoopVisit(boolean coopVisit) {
            return super.extra("isCoopVisit", coopVisit);
        }

        public EditContactsActivityIntentBuilder setWithoutAddPatient(boolean withoutAddPatient) {
            return super.extra("withoutAddPatient", withoutAddPatient);
        }

        /**
         * Callers that need the returned contact must come through an Activity or fragment here;
         * from any other context the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
