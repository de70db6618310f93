/*
 * Binds ExpertActivity's beans, extra, views and clicks. Before the base onCreate it registers for
 * view changes, gets the device service and doctor task beans and reads the cityId extra. Setting
 * activity_expert then binds seven view fields and eight click handlers and calls init. Each
 * handler calls a plain method of the base class, so the base decides what each tap does. The
 * nested builder carries cityId as an int and launches from a context, a platform fragment or a
 * support fragment.
 */
package com.torlelio.customermobile.activity.expert;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.DeviceService_;
import com.torlelio.customermobile.task.background.DoctorTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpertActivity_
    extends ExpertActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives view-change events for this screen only; each setContentView override below
     * notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ExpertActivity_.IntentBuilder_ intent(Context context) {
        return new ExpertActivity_.IntentBuilder_(context);
    }

    public static ExpertActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ExpertActivity_.IntentBuilder_(fragment);
    }

    public static ExpertActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ExpertActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this screen as a listener on whatever notifier is current, so this
        // screen's own notifier is made current first and the previous one is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means the beans and cityId are in place before onViewChanged
        // calls init.
        setContentView(R.layout.activity_expert);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deviceService = DeviceService_.getInstance_(this);
        doctorTask = DoctorTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads notify after super sets the view, so a later content change rebinds
        // every field and runs init again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field lookups come first so that the click wiring below and init can use them; a view
        // absent from the layout leaves its field null.
        tvNavDuty = ((TextView) hasViews.internalFindViewById(R.id.tvNavDuty));
        tvNavExpert = ((TextView) hasViews.internalFindViewById(R.id.tvNavExpert));
        tvSearchTip = ((TextView) hasViews.internalFindViewById(R.id.tvSearchTip));
        imgCursor = ((ImageView) hasViews.internalFindViewById(R.id.imgCursor));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        layoutExpertGuide = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutExpertGuide));
        tvExpertGuideInfo = ((TextView) hasViews.internalFindViewById(R.id.tvExpertGuideInfo));
        // These seven views are needed only for their clicks, so they are held in locals rather
        // than fields.
        View view_imgNavLeft = hasViews.internalFindViewById(R.id.imgNavLeft);
        View view_imgNavSearch = hasViews.internalFindViewById(R.id.imgNavSearch);
        View view_layoutNavExpert = hasViews.internalFindViewById(R.id.layoutNavExpert);
        View view_layoutNavDuty = hasViews.internalFindViewById(R.id.layoutNavDuty);
        View view_btnExpertGuideConfirm = hasViews.internalFindViewById(R.id.btnExpertGuideConfirm);
        View view_imgExpertGuideCloseView = hasViews.internalFindViewById(R.id.imgExpertGuideCloseView);
        View view_imgExpertGuide = hasViews.internalFindViewById(R.id.imgExpertGuide);
        if (view_imgNavLeft!= null) {
            view_imgNavLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertActivity_.this.onNavLeftClick();
                }

            });
        }
        if (view_imgNavSearch!= null) {
            view_imgNavSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertActivity_.this.onNavSearchClick();
                }

            });
        }
        if (view_layoutNavExpert!= null) {
            view_layoutNavExpert.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertActivity_.this.onNavExpertClick();
                }

            });
        }
        if (view_layoutNavDuty!= null) {
            view_layoutNavDuty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertActivity_.this.onNavDutyClick();
                }

            });
        }
        if (view_btnExpertGuideConfirm!= null) {
            view_btnExpertGuideConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertActivity_.this.onExpertGuideConfirmClick();
                }

            });
        }
        if (view_imgExpertGuideCloseView!= null) {
            view_imgExpertGuideCloseView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertActivity_.this.onExpertGuideCloseViewClick();
                }

            });
        }
        // layoutExpertGuide is a field and also clickable, so the bound field itself receives the
        // listener instead of a local.
        if (layoutExpertGuide!= null) {
            layoutExpertGuide.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertActivity_.this.onExpertGuideLayoutClick();
                }

            });
        }
        if (view_imgExpertGuide!= null) {
            view_imgExpertGuide.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertActivity_.this.onExpertGuideImageClick();
                }

            });
        }
        // init runs after every field and listener is in place.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // cityId changes only when the key is present; a missing key leaves the field as it was.
        // It is read with getInt, so the caller must put an int, as cityId() in the builder does.
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                cityId = extras_.getInt("cityId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent refreshes cityId as well.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExpertActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        /**
         * Whichever constructor was used sets one of these two; if both are null, the plain
         * context launches the screen.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExpertActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context for the intent.
            super(fragment.getActivity(), ExpertActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ExpertActivity_.class);
            fragmentSupport_ = fragment;
        }

        public ExpertActivity_.IntentBuilder_ cityId(int cityId) {
            return super.extra("cityId", cityId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order: support fragment, platform fragment, Activity context, any other
            // context. Only the first three can get a result back, each in its own
            // onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Start options reach the platform fragment only from Jelly Bean on; below
                    // that it starts without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // The same version check applies to a non-activity context, which also has
                        // nowhere to send the result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the context, which for fragment builders is the
            // fragment's activity.
            return new PostActivityStarter(context);
        }

    }

}
