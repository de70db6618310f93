/*
 * Prepares the phone order time screen. Creation picks up OrderTask, UserService and
 * LoginUserManager instances plus the consultantId and isFromSearch extras, then inflates the
 * layout. The resulting view notification binds the doctor header, the two date columns with their
 * containers, the arrows and the mobile input. It also hooks clicks on the top area, the next
 * button and both arrows, watches edits to the mobile field, and then calls init(). Results from a
 * started screen arrive in onActivityResult, where only request code 10003 is handed to
 * onLongResult. IntentBuilder_ supplies the two extras and the start routing.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.event.GetDoctorInfoEvent;
import com.torlelio.customermobile.event.GetPhoneCalendarEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.PhoneOrder;
import com.torlelio.customermobile.model.PhoneOrderTime;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class SelectPhoneOrderTimeActivity_
    extends SelectPhoneOrderTimeActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Fired by every setContentView variant. It is what leads to onViewChanged and, through it,
     * init().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SelectPhoneOrderTimeActivity_.IntentBuilder_ intent(Context context) {
        return new SelectPhoneOrderTimeActivity_.IntentBuilder_(context);
    }
    public static SelectPhoneOrderTimeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectPhoneOrderTimeActivity_.IntentBuilder_(fragment);
    }
    public static SelectPhoneOrderTimeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectPhoneOrderTimeActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so the static registration inside init_ attaches
        // here. The earlier notifier is kept for restoring afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ has already set the three collaborators and the extras, so the superclass's
        // creation code can use them.
        super.onCreate(savedInstanceState);
        // Restored before the layout is set, so no further listeners are registered against this
        // notifier during view binding.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // onViewChanged runs inside this call. The view fields, click handlers and text watcher
        // exist only from here on.
        setContentView(R.layout.activity_select_phone_order_time);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.task = OrderTask_.getInstance_(this);
        this.userService = UserService_.getInstance_(this);
        // All three collaborators are set before super.onCreate and before any view exists, so
        // init() and every click handler can use them.
        this.userManager = LoginUserManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies. A new content view re-binds every field, attaches the listeners
        // to the views then found and runs init() again.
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
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast fixed by the receiving field's type. A view of the wrong class throws
        // ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout leave their fields null. The arrow fields are also used
        // below to attach click handlers.
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvSpeciality = ((TextView) hasViews.internalFindViewById(R.id.tvSpeciality));
        this.tvSpecialityInfo = ((TextView) hasViews.internalFindViewById(R.id.tvSpecialityInfo));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvLeftDate = ((TextView) hasViews.internalFindViewById(R.id.tvLeftDate));
        this.layoutLeftContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutLeftContainer));
        this.tvRightDate = ((TextView) hasViews.internalFindViewById(R.id.tvRightDate));
        this.layoutRightContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRightContainer));
        this.tvNextShadow = ((TextView) hasViews.internalFindViewById(R.id.tvNextShadow));
        this.imgArrowLeft = ((ImageView) hasViews.internalFindViewById(R.id.imgArrowLeft));
        this.imgArrowRight = ((ImageView) hasViews.internalFindViewById(R.id.imgArrowRight));
        this.imgDoctorExpert = ((ImageView) hasViews.internalFindViewById(R.id.imgDoctorExpert));
        this.etMobile = ((ClearEditText) hasViews.internalFindViewById(R.id.etMobile));
        // layoutTop and tvNext are needed only for their clicks, so they stay as locals.
        View view_layoutTop = hasViews.internalFindViewById(R.id.layoutTop);
        View view_tvNext = hasViews.internalFindViewById(R.id.tvNext);
        // A null check per view means a layout without that id simply has no handler, rather than
        // failing here.
        if (view_layoutTop!= null) {
            view_layoutTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectPhoneOrderTimeActivity_.this.onTopClick();
                }

            });
        }
        if (view_tvNext!= null) {
            view_tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectPhoneOrderTimeActivity_.this.onNextClick();
                }

            });
        }
        {
            // The mobile field is looked up again as a plain TextView, because only the
            // TextWatcher hook is needed. It is the same view already stored in etMobile.
            android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.etMobile));
            if (view!= null) {
                view.addTextChangedListener(new android.text.TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires on every change to the text, whether typed or set from code. For
                        // example, typing an 11-digit number one key at a time calls onTextChange
                        // 11 times.
                        SelectPhoneOrderTimeActivity_.this.onTextChange();
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        
                    }

                });
            }
        }
        // Uses the arrow fields bound above. A layout lacking an arrow leaves that direction with
        // no click handler.
        if (imgArrowLeft!= null) {
            imgArrowLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectPhoneOrderTimeActivity_.this.onArrowLeftClick();
                }

            });
        }
        if (imgArrowRight!= null) {
            imgArrowRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectPhoneOrderTimeActivity_.this.onArrowRightClick();
                }

            });
        }
        // Runs once every field, click handler and the text watcher are in place.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base class's handling happens before this screen's own.
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10003 is handled here; a result for any other code gets only the base
        // handling. onLongResult receives resultCode and data as delivered, and data can be null
        // when the started screen ends without setting a result intent.
        switch (requestCode) {
            case  10003 :
                SelectPhoneOrderTimeActivity_.this.onLongResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // Only keys that are present are copied. For example, an intent without isFromSearch
        // leaves the field at its previous value, which is false on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("isFromSearch")) {
                this.isFromSearch = extras_.getBoolean("isFromSearch");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Pulls consultantId and isFromSearch from the replacement intent. Views and init() are
        // left as they were.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectPhoneOrderTimeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectPhoneOrderTimeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment must be
            // attached at this point.
            super(fragment.getActivity(), SelectPhoneOrderTimeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectPhoneOrderTimeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment gets the result first, then a framework fragment, then an
            // Activity context. Any other context starts the screen with no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment's options overload exists only from API 16. Earlier versions start
                    // without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // Non-Activity contexts such as an application context cannot receive
                        // results. requestCode, for example 10003, is then lost and
                        // onActivityResult is never called for it.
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

        /**
         * Key names must stay identical to those read in injectExtras_, or the value is sent but
         * never picked up.
         */
        public SelectPhoneOrderTimeActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public SelectPhoneOrderTimeActivity_.IntentBuilder_ isFromSearch(boolean isFromSearch) {
            // Stored as a boolean. If the key carried another type, getBoolean would return false.
            return super.extra("isFromSearch", isFromSearch);
        }

    }

}
