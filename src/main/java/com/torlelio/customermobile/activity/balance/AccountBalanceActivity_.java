/*
 * Subclass that wires AccountBalanceActivity to its layout and services. Before the parent
 * onCreate it registers for view-change notices and obtains BalanceService; after it, setting the
 * layout triggers onViewChanged, which binds the four views, attaches the two click listeners and
 * calls afterViews. onActivityResult routes request code 8 to handleRechargeResult.
 * AccountBalanceIntentBuilder starts this screen from a support Fragment.
 */
package com.torlelio.customermobile.activity.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.BalanceService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountBalanceActivity_
    extends AccountBalanceActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Builds a starter whose results go back to the given fragment.
     */
    public static AccountBalanceIntentBuilder intent(Fragment fragment) {
        return new AccountBalanceIntentBuilder(fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained before the parent onCreate, so balanceService is set when afterViews sends its
        // requests.
        balanceService = BalanceService_.getInstance_(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8 is routed; any other code is handled only by the parent call above.
        switch (requestCode) {
            case 8:
                handleRechargeResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_account_balance);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from layout ids, e.g. balanceText is bound to tvAccountBalance.
        balanceText = ((TextView) hasViews.internalFindViewById(R.id.tvAccountBalance));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        rechargeInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRechargeAmountInfo));
        headerBanner = ((ImageView) hasViews.internalFindViewById(R.id.imgHeaderBanner));
        {
            // Looked up by id without a field; if the layout has no such view, no listener is
            // attached.
            View view = hasViews.internalFindViewById(R.id.btnNavRight);
            if (view!= null) {
                 view.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View view) {
                        openRechargeOrders();
                    }

                });
            }
        }
        {
            // Uses the banner bound from imgHeaderBanner, the same id the click annotation names.
            if (headerBanner!= null) {
                 headerBanner.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View view) {
                        openUsageTip();
                    }

                });
            }
        }
        // Called last, so every field is bound and both listeners are set before afterViews uses
        // them.
        afterViews();
    }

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

    public static class AccountBalanceIntentBuilder
        extends ActivityIntentBuilder<AccountBalanceIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public AccountBalanceIntentBuilder(Fragment fragment) {
            // The intent's context is the fragment's host activity, while the fragment itself is
            // kept for starting with a result.
            super(fragment.getActivity(), AccountBalanceActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, platform fragment, then the context. With a
            // fragment given to the constructor, the first branch runs and the fragment's
            // onActivityResult gets the result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    // The options-bundle overload exists only from API 16 (JELLY_BEAN); older
                    // devices start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        nativeFragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context can receive a result, so requestCode and options are
                    // passed through ActivityCompat.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context cannot receive results, so requestCode is
                            // dropped and the screen is simply started.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned in every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
