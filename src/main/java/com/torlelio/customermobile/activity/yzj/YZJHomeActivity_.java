/*
 * Binds the home screen's more button and recycler view, injects UserService, YZJTask and
 * BannerTask, and builds the intents that launch it. onCreate installs this activity's notifier
 * and runs init_ before the parent onCreate so the services are set. It then restores the previous
 * notifier and sets the layout, which triggers onViewChanged and, last, init(). No extras are
 * read, so nothing in the launch intent reaches the fields. One request code in onActivityResult
 * is routed to onRequestLoginResult.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.BannerTask_;
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.GreenLoadRecyclerAdapter;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetYZJBannerEvent;
import com.torlelio.customermobile.event.GetYZJServiceListEvent;
import com.torlelio.customermobile.event.GetYZJServiceStatusEvent;
import com.torlelio.customermobile.model.Banner;
import com.torlelio.customermobile.model.GreenLoadModel;
import com.torlelio.customermobile.model.YZJServiceInfo;
import com.torlelio.customermobile.model.YZJServiceStatus;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.BannerTask;
import com.torlelio.customermobile.task.background.YZJTask;
import com.torlelio.customermobile.util.AppUtils;
import com.torlelio.customermobile.util.DisplayUtil;
import com.torlelio.customermobile.util.DivederDecoration;
import com.torlelio.customermobile.views.widget.AdEntity;
import com.torlelio.customermobile.views.widget.BannerAdView;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

public final class YZJHomeActivity_
    extends YZJHomeActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Collects the listener registered in init_; the setContentView overrides notify it so
     * onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static YZJHomeActivity_.IntentBuilder_ intent(Context context) {
        return new YZJHomeActivity_.IntentBuilder_(context);
    }
    public static YZJHomeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new YZJHomeActivity_.IntentBuilder_(fragment);
    }
    public static YZJHomeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new YZJHomeActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before init_ so that registerOnViewChangedListener attaches this activity to
        // this notifier, not to a shared one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs ahead of the parent onCreate, so userService, yzjTask and bannerTask are available
        // to it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before the layout is set, so nothing else registers on this activity's notifier
        // afterwards.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call drives onViewChanged; any later setContentView call would bind the views and
        // run init() again.
        setContentView(R.layout.activity_yzj_home);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userService = UserService_.getInstance_(this);
        this.yzjTask = YZJTask_.getInstance_(this);
        this.bannerTask = BannerTask_.getInstance_(this);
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
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a wrong type fails where the result is assigned,
        // and an id not in the layout gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.btnRightMore = ((ImageButton) hasViews.internalFindViewById(R.id.btnRightMore));
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        // The listener is attached only when the layout contains the button; otherwise
        // btnRightMore stays null and no click is handled.
        if (btnRightMore!= null) {
            btnRightMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YZJHomeActivity_.this.onRightMoreNaviClick();
                }

            });
        }
        // Runs after both fields are bound, so init() can set up recyclerView straight away.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees the result first; only one request code is routed here, and all others
        // are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10003 :
                YZJHomeActivity_.this.onRequestLoginResult(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<YZJHomeActivity_.IntentBuilder_>
    {

        /**
         * Set by at most one fragment constructor; startForResult checks the support fragment
         * first, then this one, then the context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, YZJHomeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context used to build the intent.
            super(fragment.getActivity(), YZJHomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), YZJHomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment path ignores lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed only from JELLY_BEAN on, where
                    // Fragment.startActivityForResult accepts it.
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
                        // A plain context cannot receive a result, so requestCode is dropped and
                        // the activity is simply started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for any follow-up calls on the launching context.
            return new PostActivityStarter(context);
        }

    }

}
