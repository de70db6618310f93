/*
 * Call tab: loadData asks the presenter for call info, which returns to showCallInfo to fill the
 * tips and the call count. Tapping the call action opens a dialog whose confirm path requests a
 * call when the user is logged in. Otherwise it starts login for result 71 and retries the request
 * when that login returns RESULT_OK. handleCallResult then either dials the number the presenter
 * returned or sends the user to CallMemberActivity.
 */
package com.torlelio.customermobile.ui.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.bean.CallInfoConfigBean;
import com.torlelio.customermobile.bean.CallResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.CallOptionsDialog;
import com.torlelio.customermobile.util.LoginUtils;
import com.torlelio.customermobile.util.PhoneUtils;
import com.torlelio.customermobile.ui.ai.AiVoiceActivity;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.ui.call.contract.CallFragmentContract;
import com.torlelio.customermobile.ui.call.presenter.CallFragmentPresenter;

public class CallFragment extends BaseFragment<CallFragmentPresenter>
    implements CallFragmentContract.CallFragmentView {


  @BindView(R.id.tvTips)
  TextView tvTips;
  @BindView(R.id.tvCallCount)
  TextView tvCallCount;

  public static CallFragment newInstance() {
    // The arguments are an empty Bundle; the fragment reads nothing from them.
    final Bundle args = new Bundle();
    final CallFragment fragment = new CallFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_call;
  }

  @Override
  public void initViews(View rootView, Bundle savedInstanceState) {

  }

  @Override
  public void loadData() {
    presenter.loadCallInfo();
  }

  @Override
  public void inject(ActivityModule activityModule) {
    DaggerActivityComponent.builder()
        .activityModule(activityModule)
        .build()
        .inject(this);
  }

  @OnClick(R.id.layoutCallAction)
  protected void onCallClick() {
    // A new dialog is built on every tap, and its two listeners use this fragment's presenter and
    // context.
    final CallOptionsDialog callOptionsDialog = new CallOptionsDialog(context);
    callOptionsDialog.setOnCallConfirmListener(new CallOptionsDialog.OnCallConfirmListener() {
      @Override
      public void onConfirm() {
        if (LoginUtils.isLogin(context)) {
          presenter.requestCall();
        } else {
          // The login screen is started from the host activity, so its result reaches
          // onActivityResult below only if that activity passes it on to this fragment.
          LoginActivity_.intent(getActivity()).startForResult(71);
        }
      }
    });
    callOptionsDialog.setOnAiVoiceListener(new CallOptionsDialog.OnAiVoiceListener() {
      @Override
      public void onAiVoiceSelected() {
        AiVoiceActivity.start(context);
      }
    });
    callOptionsDialog.build().show();

  }

  @OnClick(R.id.imgHistory)
  protected void onHistoryClick() {
    // A logged-out user is sent to login with request 72, and a successful login opens history.
    if (LoginUtils.isLogin(context)) {
      CallHistoryActivity.start(context);
    } else {
      LoginActivity_.intent(getActivity()).startForResult(72);
    }
  }

  @OnClick(R.id.imgVip)
  protected void onVipClick() {
    CallMemberActivity.start(context);
  }

  @OnClick(R.id.imgActivity)
  protected void onActivityClick() {
    InviteActivity.start(context);
  }

  @Override
  public void showCallInfo(CallInfoConfigBean callInfoConfigBean) {
    if (callInfoConfigBean == null || callInfoConfigBean.getItem() == null) {
      return;
    }

    // getCallTips is treated as HTML markup, so tags in it are rendered rather than shown as
    // literal text.
    tvTips.setText(Html.fromHtml(callInfoConfigBean.getItem().getCallTips()));
    // String.valueOf turns the count into text; if the count is an int, passing it straight to
    // setText would be read as a string resource id.
    tvCallCount.setText(String.valueOf(callInfoConfigBean.getItem().getCallCount()));
  }

  @Override
  public void handleCallResult(CallResultBean callResultBean) {
    if (callResultBean == null || callResultBean.getItem() == null) {
      return;
    }

    // When the presenter reports the call is not allowed, the user is sent to the membership
    // screen instead of dialing.
    if (callResultBean.getItem().isCanCall()) {
      PhoneUtils.callPhone(getActivity(), callResultBean.getItem().getNumber());
    } else {
      CallMemberActivity.start(context);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 71: login started from the call action
    if (requestCode == 71) {
      // Only RESULT_OK retries the call; cancelling login leaves the screen as it was.
      switch (resultCode) {
        case Activity.RESULT_OK: {
          presenter.requestCall();
          break;
        }
      }
    }
    // 72: login started from the history action
    if (requestCode == 72 && resultCode == Activity.RESULT_OK) {
      CallHistoryActivity.start(context);
    }
  }
}
