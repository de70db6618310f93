/*
 * Hooks ShopHomeActivity into its lifecycle. onCreate assigns the shop, login-check and account
 * beans, then runs the superclass onCreate, which registers for events. It then inflates the
 * layout, and the resulting view-changed notification calls initViews to set up the list and start
 * loading. intent() returns a builder with no extra setters that launches this class.
 */
package com.torlelio.customermobile.activity.shop;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.net.request.ShopService_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopHomeActivity_
    extends ShopHomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * setContentView fires this notifier to call onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ShopHomeActivityIntentBuilder intent(Context context) {
        return new ShopHomeActivityIntentBuilder(context);
    }

    /**
     * Beans are assigned before super.onCreate so they exist before initViews calls loadData.
     */
    private void init_(Bundle savedInstanceState) {
        shopService = ShopService_.getInstance_(this);
        loginService = LoginChecker_.getInstance_(this);
        sessionService = AccountInfoService_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Unchecked cast; a wrong view type fails where the caller assigns it.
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
        // Inflation triggers onViewChanged, and through it initViews and the first goods request.
        setContentView(R.layout.activity_shop_home);
    }

    /**
     * Only initViews runs here, so any later setContentView builds a new adapter and tries another
     * load.
     */
    @Override
    public void onViewChanged(HasViews aHasViews) {
        initViews();
    }

    /**
     * Each overload re-notifies after setting the content.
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

    public static class ShopHomeActivityIntentBuilder
        extends ActivityIntentBuilder<ShopHomeActivityIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public ShopHomeActivityIntentBuilder(Context context) {
            super(context, ShopHomeActivity_.class);
        }

        /**
         * Launches from the support fragment, then the framework fragment, then an Activity via
         * ActivityCompat; from any other context it falls back to startActivity and the request
         * code is lost.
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
