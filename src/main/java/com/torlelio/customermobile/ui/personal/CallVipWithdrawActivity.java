/*
 * Shows the user's cashback totals and invite list, and routes the withdraw and record buttons.
 * loadData sends two requests to the presenter, one for the account and one for the invite list.
 * The presenter answers through showAccount, which fills the two amount labels, and
 * showInviteList, which fills the list or shows the empty layout. The withdraw click then reads
 * the amount label that showAccount wrote, so its outcome depends on that text. The bound view
 * fields are filled by the companion binding class, which also routes the three click handlers.
 */
package com.torlelio.customermobile.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CallInviteListBean;
import com.torlelio.customermobile.bean.InviteAccountBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.ui.adapter.InviteListAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.personal.contract.WithdrawContract;
import com.torlelio.customermobile.ui.personal.presenter.CallVipWithdrawPresenter;
import com.torlelio.customermobile.widget.LoadMoreView;

import java.util.ArrayList;

public class CallVipWithdrawActivity extends BaseActivity<CallVipWithdrawPresenter>
        implements WithdrawContract.WithdrawContractView {

    @BindView(R.id.layoutIncome)
    View layoutIncome;
    @BindView(R.id.tvTotalIncome)
    TextView tvTotalIncome;
    @BindView(R.id.tvCanWithdrawIncome)
    TextView tvCanWithdrawIncome;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutEmpty)
    View layoutEmpty;

    /**
     * Created once in initViews and kept so showInviteList can swap in new data; it starts with an
     * empty list.
     */
    private InviteListAdapter adapter;

    /**
     * Launches the screen with no extras, since everything it shows is requested through the
     * presenter.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CallVipWithdrawActivity.class));
    }

    /**
     * Builds a Dagger component around the given module and injects this activity's fields from
     * it.
     */
    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_withdraw;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvNavTitle)).setText("活动返现");

        findViewById(R.id.btnNavRight).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btnNavRight)).setText("提现记录");

        // Sizes the income header to the full screen width and a height derived from it, so the
        // header keeps a fixed shape on every screen.
        ViewGroup.LayoutParams layoutParams = layoutIncome.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenSize(context)[0];
        // Integer division runs first, so the ratio is rounded down to a whole step: for a width
        // of 1080, 1080 / 75 is 14 and 14 * 36 gives 504, not the exact 518.
        layoutParams.height = layoutParams.width / 75 * 36; //图片的宽高比
        layoutIncome.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The assignment inside setAdapter keeps the adapter reference for later updates.
        recyclerView.setAdapter(adapter = new InviteListAdapter(getLayoutInflater(), new ArrayList<>()));
        // Paging is off because showInviteList receives the whole list in one call and replaces
        // it.
        adapter.setEnableLoadMore(false);
        adapter.openLoadAnimation(1);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setEmptyViewMode(1);
    }

    @Override
    public void loadData() {
        // The two requests are independent, and nothing here depends on which answer arrives
        // first.
        presenter.loadAccountInfo();
        presenter.loadInviteList();
    }

    public void initListener() {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        pop();
    }

    @OnClick(R.id.btnNavRight)
    protected void onNavRightClick() {
        CallVipWithdrawFlowActivity.start(context);
    }

    @OnClick(R.id.imgWithdraw)
    protected void onWithdrawClick() {
        // Only a trimmed label exactly equal to "0" shows the toast; any other text opens the
        // dialog. This includes the layout's initial text if showAccount has not run yet.
        if (tvCanWithdrawIncome.getText().toString().trim().equals("0")) {
            Toast.makeText(context, "暂无可提现金额", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is not cancelable and gets no confirm listener here, so it only informs
            // the user where withdrawal happens.
            ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(context);
            confirmDialog2.setCancelable(false);
            confirmDialog2.setTitle("操作提示");
            confirmDialog2.setMessage("请使用小程序“健康助手”，即可提现");
            confirmDialog2.create().show();
        }
    }

    @Override
    public void showInviteList(CallInviteListBean callInviteListBean) {
        // A null bean or null list returns without touching the views, so whatever was shown
        // before stays on screen.
        if (callInviteListBean == null || callInviteListBean.getList() == null) return;
        // An empty list hides the RecyclerView and shows the empty layout instead; the adapter
        // keeps its old data while hidden.
        if (callInviteListBean.getList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
            // setNewData replaces the adapter's whole list rather than appending to it.
            adapter.setNewData(callInviteListBean.getList());
        }
    }

    @Override
    public void showAccount(InviteAccountBean inviteAccountBean) {
        // Without an account item both labels keep their previous text, and the withdraw check
        // reads that text.
        if (inviteAccountBean == null || inviteAccountBean.getItem() == null) return;
        // Amounts are written with String.valueOf, so the label shows the default string form of
        // whatever type the getter returns.
        tvTotalIncome.setText(String.valueOf(inviteAccountBean.getItem().getTotalIncome()));
        tvCanWithdrawIncome.setText(String.valueOf(inviteAccountBean.getItem().getCanWithdrawIncome()));
    }
}
