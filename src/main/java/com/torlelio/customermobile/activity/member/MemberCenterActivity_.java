/*
 * Subclass of MemberCenterActivity that supplies the wiring its annotations describe. Beans and
 * extras are injected before the parent's onCreate, views are looked up and click listeners
 * attached whenever the content view is set, and request code 33 is routed to onCardPaid. Its
 * IntentBuilder starts this screen with the isFromVisitOrder extra, from either a context or a
 * support fragment. The order inside onCreate matters: initViews runs from onViewChanged after
 * setContentView, so by then the views and beans are ready and the parent has registered on
 * EventBus.
 */
package com.torlelio.customermobile.activity.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberCenterActivity_ extends MemberCenterActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is made current so that the listener registration in injectBeans
        // attaches to it. The previous notifier is restored before setContentView sends the
        // notification.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Beans and extras are injected before super.onCreate, so they are already set when the
        // parent registers for events.
        injectBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_member_center);
    }

    private void injectBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userManager = AccountInfoService_.getInstance_(this);
        memberCardService = MemberBean_.getInstance_(this);
        patientService = CityProvider_.getInstance_(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners. This runs onViewChanged, which rebinds
        // the views and calls initViews again.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its id in the current content. A missing id leaves the field
        // null.
        avatarView = (ImageView) hasViews.internalFindViewById(R.id.imgAvatar);
        nameView = (TextView) hasViews.internalFindViewById(R.id.tvName);
        memberStatusView = (TextView) hasViews.internalFindViewById(R.id.tvMemberStatus);
        memberTimeView = (TextView) hasViews.internalFindViewById(R.id.tvMemberTime);
        memberCardLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutMemberCard);
        memberCardDetailLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutMemberCardDetail);
        myMemberCardLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutMyMemberCard);
        myMemberCardView = (TextView) hasViews.internalFindViewById(R.id.tvMyMemberCard);
        userInfoLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutUserInfo);
        userNameEdit = (EditText) hasViews.internalFindViewById(R.id.etUserName);
        idCardEdit = (EditText) hasViews.internalFindViewById(R.id.etIDCard);
        privilegeLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutMemberPrivilege);
        privilegeContainer = (AutoLineFeedLayout) hasViews.internalFindViewById(R.id.layoutAutoLine);
        payView = (TextView) hasViews.internalFindViewById(R.id.tvPay);
        {
            // The click listeners are attached only when their view exists.
            View view = hasViews.internalFindViewById(R.id.layoutMemberCardTop);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MemberCenterActivity_.this.openMemberProtocol();
                    }

                });
            }
        }
        if (payView!= null) {
            payView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MemberCenterActivity_.this.goToPay();
                }

            });
        }
        // initViews runs last so that every view field is bound before it is used.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 33 is routed here. Other codes reach only the parent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 33:
                this.onCardPaid(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MemberCenterActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so that the result
         * goes back to it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MemberCenterActivity_.class);
            this.supportFragment = fragment;
        }

        public IntentBuilder fromVisitOrder(boolean fromVisitOrder) {
            // The key matches the one that loadExtras reads.
            return super.extra("isFromVisitOrder", fromVisitOrder);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the first target available: the support fragment, then the platform
            // fragment, then an activity context. A context that is not an activity can only start
            // the screen, so no result comes back. Options are passed only where the API level
            // allows them.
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
                        android.support.v4.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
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

    private void loadExtras() {
        // The field keeps its default of false when there are no extras or the key is absent.
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("isFromVisitOrder")) {
                isFromVisitOrder = ((boolean) extras.getBoolean("isFromVisitOrder"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are read again whenever the intent is replaced.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast. The type the caller expects must match the view found, or a
        // ClassCastException is thrown at the assignment.
        return ((T) findViewById(id));
    }

}
