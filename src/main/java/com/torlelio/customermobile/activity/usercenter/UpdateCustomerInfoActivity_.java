/*
 * Subclass of UpdateCustomerInfoActivity that fills in its resources, services and views. onCreate
 * makes this instance's notifier current and runs init_, which registers the activity as a
 * listener, loads the four strings from resources and fetches the three service instances, all
 * before the parent's onCreate registers with the EventBus. After the previous notifier is
 * restored, setting the layout fires onViewChanged. That method binds the five views, attaches the
 * four click handlers and then calls loadUserInfo, so the form is filled only once its views
 * exist. onActivityResult sends codes 66 and 67 to the photo and camera handlers, and the nested
 * builder starts the screen with no extras.
 */
package com.torlelio.customermobile.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.api.AvatarUploadService_;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateCustomerInfoActivity_
    extends UpdateCustomerInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is current are notified on each
     * content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static UpdateCustomerInfoActivityIntentBuilder intent(Context context) {
        return new UpdateCustomerInfoActivityIntentBuilder(context);
    }

    public static UpdateCustomerInfoActivityIntentBuilder intent(Fragment supportFragment) {
        return new UpdateCustomerInfoActivityIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that registration in init_ attaches to it, and the
        // previous one is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the strings and services are ready before loadUserInfo runs
        // from onViewChanged.
        setContentView(R.layout.activity_update_customer_info);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so views are bound again after any content change.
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

    private void init_(Bundle savedInstanceState) {
        // The string fields are read from resources here, before the parent's onCreate, so upload
        // messages can be formatted.
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        genderFemaleText = resources_.getString(R.string.text_gender_female);
        genderMaleText = resources_.getString(R.string.text_gender_male);
        ageUnitText = resources_.getString(R.string.text_age_unit);
        uploadTipText = resources_.getString(R.string.tip_image_upload);
        // The three services are fetched before any view callback can use them.
        userInfoService = AccountInfoService_.getInstance_(this);
        customerInfoService = OrderService3_.getInstance_(this);
        avatarUploadService = AvatarUploadService_.getInstance_(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from view ids: avatarImage is imgAvatar, nameInput is etName and
        // ageInput is etAge. Any field whose id is missing is left null.
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        nameInput = ((ClearEditText) hasViews.internalFindViewById(R.id.etName));
        maleCheck = ((ImageView) hasViews.internalFindViewById(R.id.imgMaleCheck));
        femaleCheck = ((ImageView) hasViews.internalFindViewById(R.id.imgFemaleCheck));
        ageInput = ((ClearEditText) hasViews.internalFindViewById(R.id.etAge));
        View view_layoutAvatar = hasViews.internalFindViewById(R.id.layoutAvatar);
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        // The avatar row and the confirm text are not kept in fields; they only get click
        // handlers, and only if present.
        if (view_layoutAvatar!= null) {
            view_layoutAvatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAvatarClick();
                }
            }
            );
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfirmClick();
                }
            }
            );
        }
        // The gender images serve both as selection indicators and as their own click targets.
        if (maleCheck!= null) {
            maleCheck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMaleClick();
                }
            }
            );
        }
        if (femaleCheck!= null) {
            femaleCheck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onFemaleClick();
                }
            }
            );
        }
        // Called after every binding, so loadUserInfo can fill the fields and set the selection
        // state.
        loadUserInfo();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes match those used by openPhotoSelector (66) and the camera route (67); other codes
        // are passed only to the parent.
        switch (requestCode) {
            case 67:
                onCameraResult(resultCode, data);
                break;
            case 66:
                onPhotosSelected(resultCode, data);
                break;
        }
    }

    public static class UpdateCustomerInfoActivityIntentBuilder
        extends ActivityIntentBuilder<UpdateCustomerInfoActivityIntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public UpdateCustomerInfoActivityIntentBuilder(Context context) {
            super(context, UpdateCustomerInfoActivity_.class);
        }

        public UpdateCustomerInfoActivityIntentBuilder(Fragment fragment) {
            // The fragment's host activity is used as the context, and the fragment is kept so the
            // result goes back to it.
            super(fragment.getActivity(), UpdateCustomerInfoActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starters are tried in order: support fragment, platform fragment, then an Activity
            // context; a context that is not an Activity starts the screen without a result, and
            // options are passed only on JELLY_BEAN or later.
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
