/*
 * Binds RechargeResultActivity to its layout and intent. It reads the four extras into the
 * parent's fields, looks up the views by id once the layout is set, hooks up the confirm click and
 * then runs showResult. onCreate loads the extras before setting the layout, so showResult sees
 * them. Every setContentView form fires the view-changed notice that triggers the binding. The
 * nested builder writes the same four extra keys and starts the screen, for a result if asked.
 */
package com.torlelio.customermobile.activity.balance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeResultActivity_
        extends RechargeResultActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static RechargeResultIntentBuilder intent(Context context) {
        return new RechargeResultIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this activity's notifier in while init_ registers the listener and the parent
        // onCreate runs, then puts the previous one back, so the registration lands on this
        // instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, which binds the views and calls showResult
        // after the extras are already loaded.
        setContentView(R.layout.activity_recharge_result);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_(getIntent().getExtras());
    }

    /**
     * A missing key leaves the field at its default, so an intent without rechargeSuccess shows
     * the failure screen and a missing payAmount shows 0; a null bundle changes nothing.
     */
    private void loadExtras_(Bundle extras) {
        if (extras!= null) {
            if (extras.containsKey("rechargeSuccess")) {
                rechargeSuccess = extras.getBoolean("rechargeSuccess");
            }
            if (extras.containsKey("recordId")) {
                recordId = extras.getString("recordId");
            }
            if (extras.containsKey("payAmount")) {
                payAmount = extras.getInt("payAmount");
            }
            if (extras.containsKey("payMethod")) {
                payMethod = extras.getInt("payMethod");
            }
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the fields but does not rerun showResult, so the views keep
        // showing the old values.
        loadExtras_(newIntent.getExtras());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View ids differ from field names: resultImage comes from imgRechargeResult and
        // confirmText from tvConfirm, the view the parent's click handler is declared for.
        resultImage = ((ImageView) hasViews.internalFindViewById(R.id.imgRechargeResult));
        resultText = ((TextView) hasViews.internalFindViewById(R.id.tvRechargeResult));
        payMethodText = ((TextView) hasViews.internalFindViewById(R.id.tvPayMethod));
        recordIdText = ((TextView) hasViews.internalFindViewById(R.id.tvRecordId));
        payAmountText = ((TextView) hasViews.internalFindViewById(R.id.tvPayAmount));
        confirmText = ((TextView) hasViews.internalFindViewById(R.id.tvConfirm));
        if (confirmText!= null) {
            confirmText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfirmClick();
                }
            });
        }
        // Runs after all views are bound and the click listener is set, because showResult writes
        // to every one of the six bound views.
        showResult();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    /**
     * Each setter stores an extra under the key loadExtras_ reads; for example, payAmount(50) puts
     * 50 under "payAmount".
     */
    public static class RechargeResultIntentBuilder
            extends ActivityIntentBuilder<RechargeResultIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public RechargeResultIntentBuilder(Context context) {
            super(context, RechargeResultActivity_.class);
        }

        public RechargeResultIntentBuilder payAmount(int payAmount) {
            return super.extra("payAmount", payAmount);
        }

        public RechargeResultIntentBuilder recordId(String recordId) {
            return super.extra("recordId", recordId);
        }

        public RechargeResultIntentBuilder rechargeSuccess(boolean rechargeSuccess) {
            return super.extra("rechargeSuccess", rechargeSuccess);
        }

        public RechargeResultIntentBuilder payMethod(int payMethod) {
            return super.extra("payMethod", payMethod);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: support fragment, platform fragment, Activity,
            // then any other Context; the options are passed where the API call accepts them.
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
                        // A plain Context cannot receive a result, so here the screen is started
                        // without the requestCode.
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
