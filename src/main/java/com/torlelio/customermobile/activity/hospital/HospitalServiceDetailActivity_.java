/*
 * Wires the service detail screen at runtime. onCreate installs this instance's notifier, injects
 * the list bean and login checker and reads the four extras before the parent's onCreate, which
 * registers on EventBus. Setting the layout then fires onViewChanged, which binds every view
 * field, attaches the three click handlers and finally calls setupViews. onActivityResult forwards
 * request code 3 to onLoginResult, and the nested IntentBuilder writes the keys that readExtras
 * reads.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalServiceDetailActivity_
    extends HospitalServiceDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier holding the listener registered in init_; each setContentView overload
     * fires it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so init_ registers here, then restored after
        // super.onCreate so other screens are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Beans and extras must be set before the layout, because setupViews reads service,
        // hospitalName, address and coordinate and calls the list bean through loadComments.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_hospital_service_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        hospitalOrderService = HospitalListBean3_.getInstance_(this);
        loginChecker = LoginChecker_.getInstance_(this);
        readExtras();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    /**
     * Field names differ from view ids, for example avatarImage is imgAvatar and nameText is
     * tvName, so renaming an id in the layout must be mirrored here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        synopsisText = ((TextView) hasViews.internalFindViewById(R.id.tvSynopsis));
        tagLayout = ((AutoLineFeedLayout) hasViews.internalFindViewById(R.id.layoutAutoLine));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        originalPriceText = ((TextView) hasViews.internalFindViewById(R.id.tvOriginalPrice));
        hospitalNameText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        introduceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutIntroduce));
        introduceWebView = ((WebView) hasViews.internalFindViewById(R.id.wvIntroduce));
        descriptionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDescription));
        descriptionText = ((EllipsizingTextView) hasViews.internalFindViewById(R.id.tvDescription));
        ellipsisInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDescriptionEllipsisInfo));
        ellipsisInfoText = ((TextView) hasViews.internalFindViewById(R.id.tvDescriptionEllipsisInfo));
        commentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutComment));
        moreText = ((TextView) hasViews.internalFindViewById(R.id.tvMore));
        loadingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutLoading));
        View payView = hasViews.internalFindViewById(R.id.tvPay);
        View hospitalView = hasViews.internalFindViewById(R.id.layoutHospital);
        // Click handlers are attached only when the view exists in the current layout; a missing
        // view is skipped without error.
        if (payView != null) {
            payView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalServiceDetailActivity_.this.onPayClick();
                }

            });
        }
        if (hospitalView != null) {
            hospitalView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalServiceDetailActivity_.this.onNavigateClick();
                }

            });
        }
        // ellipsisInfoLayout doubles as the description toggle button, reusing the field bound
        // above.
        if (ellipsisInfoLayout != null) {
            ellipsisInfoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HospitalServiceDetailActivity_.this.onDescriptionToggleClick();
                }

            });
        }
        // Runs last so every field and handler above is in place before setupViews touches them.
        setupViews();
    }

    /**
     * Updates the fields from the new intent; views already filled by setupViews keep their old
     * content.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * service is read as a Serializable and cast to HospitalService; a missing key leaves it null,
     * and setupViews then fails on it. The other keys overwrite their fields only when present.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("service")) {
                this.service = ((HospitalService) extras_.getSerializable("service"));
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("address")) {
                this.address = extras_.getString("address");
            }
            if (extras_.containsKey("coordinate")) {
                this.coordinate = extras_.getString("coordinate");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 3, the login request from startOrder, is handled here; other codes go only to
        // the parent.
        switch (requestCode) {
            case  3 :
                onLoginResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Unchecked generic cast; the real type is fixed by the casts in onViewChanged, where a
     * mismatch throws.
     */
    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Builder whose extra keys match readExtras; pass service or setupViews will dereference
     * null.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<HospitalServiceDetailActivity_.IntentBuilder>
    {

        /**
         * startForResult reads these launch targets; when both are null, the context decides how
         * the screen starts.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, HospitalServiceDetailActivity_.class);
        }

        /**
         * service is stored as a Serializable extra, matching getSerializable in readExtras.
         */
        public HospitalServiceDetailActivity_.IntentBuilder service(HospitalService service) {
            return super.extra("service", service);
        }

        public HospitalServiceDetailActivity_.IntentBuilder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public HospitalServiceDetailActivity_.IntentBuilder address(String address) {
            return super.extra("address", address);
        }

        public HospitalServiceDetailActivity_.IntentBuilder coordinate(String coordinate) {
            return super.extra("coordinate", coordinate);
        }

        /**
         * Prefers a support fragment, then a platform fragment, then an Activity context; a
         * non-Activity context starts the screen without a result. The JELLY_BEAN branches select
         * the overloads that take the options Bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
