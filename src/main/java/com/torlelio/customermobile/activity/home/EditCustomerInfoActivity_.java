/*
 * Adds lifecycle wiring for EditCustomerInfoActivity and a builder for the intent that opens it.
 * onCreate loads the three string resources and copies the intent extras into presetName, gender
 * and age before the parent onCreate, then sets the layout. Each setContentView overload triggers
 * onViewChanged, which binds the four views, attaches the three click handlers and calls
 * loadViews. Callers get an IntentBuilder from intent(context) and set values with withName,
 * withGender and withAge. They then start the screen with startForResult, so the result set in
 * onConfirmClick comes back to them.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditCustomerInfoActivity_
    extends EditCustomerInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only while init_ and the parent onCreate run, so this
        // activity's registration goes to its own notifier. The previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_set_order_customer_info);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        femaleLabel = resources_.getString(R.string.text_gender_female);
        maleLabel = resources_.getString(R.string.text_gender_male);
        ageUnitLabel = resources_.getString(R.string.text_age_unit);
        // Extras are read here, before the layout is set, so loadViews can prefill the form from
        // them.
        injectExtras();
    }

    private void injectExtras() {
        // Only keys present in the bundle are copied. A missing key or a missing bundle leaves the
        // field as it was: 0 for gender and age, null for the name.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("name")) {
                presetName = extras.getString("name");
            }
            if (extras.containsKey("gender")) {
                gender = extras.getInt("gender");
            }
            if (extras.containsKey("age")) {
                age = extras.getInt("age");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the layout ids: nameEdit is etName and ageEdit is etAge. The two
        // check images are also the click targets that change gender.
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.etName));
        maleCheck = ((ImageView) hasViews.internalFindViewById(R.id.imgMaleCheck));
        femaleCheck = ((ImageView) hasViews.internalFindViewById(R.id.imgFemaleCheck));
        ageEdit = ((EditText) hasViews.internalFindViewById(R.id.etAge));
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditCustomerInfoActivity_.this.onConfirmClick();
                    }

            }
            );
        }
        if (maleCheck!= null) {
            maleCheck.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditCustomerInfoActivity_.this.onMaleClick();
                    }

            }
            );
        }
        if (femaleCheck!= null) {
            femaleCheck.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditCustomerInfoActivity_.this.onFemaleClick();
                    }

            }
            );
        }
        // loadViews comes after every field is bound because it writes to nameEdit, ageEdit and
        // the check images.
        loadViews();
    }

    public static EditCustomerInfoActivity_.IntentBuilder intent(Context context) {
        return new EditCustomerInfoActivity_.IntentBuilder(context);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads its extras, overwriting only the fields whose keys the new
        // intent carries.
        super.setIntent(newIntent);
        injectExtras();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<EditCustomerInfoActivity_.IntentBuilder>
    {

        private Fragment appFragment;
        private android.support.v4.app.Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, EditCustomerInfoActivity_.class);
        }

        public EditCustomerInfoActivity_.IntentBuilder withGender(int gender) {
            return super.extra("gender", gender);
        }

        /**
         * Stored under the key name, which injectExtras reads into presetName.
         */
        public EditCustomerInfoActivity_.IntentBuilder withName(String presetName) {
            return super.extra("name", presetName);
        }

        public EditCustomerInfoActivity_.IntentBuilder withAge(int age) {
            return super.extra("age", age);
        }

        /**
         * Chooses the launch path in this order: a support fragment, then a framework fragment,
         * then an Activity context through ActivityCompat with any options. A context that is not
         * an Activity gets a plain startActivity with no request code, so no result is delivered
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (appFragment!= null) {
                // The options overload of startActivityForResult on a framework fragment exists
                // only from Jelly Bean, so older versions launch without the options.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    appFragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
