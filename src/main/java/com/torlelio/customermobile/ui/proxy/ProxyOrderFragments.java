/*
 * Shows the proxy's orders for one settle status as a vertical RecyclerView list, with an empty
 * layout when there are none. newInstance stores the status in the arguments, initViews builds the
 * adapter with an empty list, and loadData sends a GET whose three callbacks all end in
 * showOrders. The adapter must therefore exist before loadData's reply arrives. showOrders chooses
 * between filling the list and showing an error with a toast.
 */
package com.torlelio.customermobile.ui.proxy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.OrderListProxyBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.base.BaseFragment;
import com.torlelio.customermobile.util.DateUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * One page of MyProxyOrderActivity: the proxy's orders of one settle status, loaded through
 * BaseHttpService when the page is first shown.
 */
public class ProxyOrderFragments extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Visible only after a successful reply whose list is null or empty.
     */
    private View layoutEmpty;

    /**
     * Created in initViews with an empty list; each successful reply replaces its data through
     * setNewData.
     */
    private BaseQuickAdapter<OrderListProxyBean.OrderProxyBean, BaseViewHolder> adapter;

    /**
     * settleStatus is sent as is with the list request; MyProxyOrderActivity passes 3 for all.
     */
    public static ProxyOrderFragments newInstance(int settleStatus) {
        // Keeping the status in the arguments bundle lets loadData read it back, and Android
        // restores arguments when the fragment is recreated.
        Bundle b = new Bundle();
        b.putInt("settleStatus", settleStatus);
        ProxyOrderFragments fragment = new ProxyOrderFragments();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_proxy_order;
    }

    /**
     * Nothing is injected; this fragment calls BaseHttpService directly instead of going through a
     * presenter.
     */
    @Override
    public void inject(ActivityModule activityModule) {
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutEmpty = view.findViewById(R.id.layoutEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<OrderListProxyBean.OrderProxyBean, BaseViewHolder>(R.layout.item_proxy_order, new ArrayList<OrderListProxyBean.OrderProxyBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, OrderListProxyBean.OrderProxyBean item) {
                // Doctor name, hospital and department share one view, separated by single spaces.
                helper.setText(R.id.tvDoctor, item.getDoctorName() + " " + item.getDoctorHospital() + " " + item.getDoctorDept());
                helper.setText(R.id.tvCustomer, "就诊人：" + item.getCustomerName());
                // createTime is read as milliseconds since the epoch and shown to the minute.
                helper.setText(R.id.tvTime, DateUtils.format(new Date(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
                helper.setText(R.id.tvStatus, item.getStatusName());
                // Settle status name and settle price are joined by a space in one view.
                helper.setText(R.id.tvSettle, item.getSettleStatusName() + " " + item.getSettlePrice());
            }
        });
    }

    @Override
    public void loadData() {
        BaseHttpService httpService = BaseHttpService_.getInstance_(getActivity());
        httpService.setResponseHandler(new JsonHttpResponseHandler(getActivity(), false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                showOrders(new Gson().fromJson(response.toString(), OrderListProxyBean.class));
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                // The error body is still parsed, so the server's failDesc can reach the toast in
                // showOrders.
                showOrders(new Gson().fromJson(response.toString(), OrderListProxyBean.class));
            }

            @Override
            public void onNetFailure() {
                // No body exists on a network failure; null sends showOrders to its error path
                // with the generic tip_result_error toast.
                showOrders(null);
            }
        });
        // The status comes back from the arguments set in newInstance; for example, 1 gives
        // "/proxy?m=orderList&settleStatus=1".
        httpService.get(String.format("/proxy?m=orderList&settleStatus=%d", getArguments().getInt("settleStatus")), null);
    }

    private void showOrders(OrderListProxyBean bean) {
        // The reply can arrive after the fragment has left its activity; without an activity the
        // toast and views can't be used, so the reply is dropped.
        if (getActivity() == null) {
            return;
        }
        // Success needs both a parsed bean and its success flag; a parsed body with success false
        // goes to the error branch.
        if (bean != null && bean.isSuccess()) {
            showEmpty();
            adapter.setNewData(bean.getList());
            // For example, a list of 0 items, or none at all, shows layoutEmpty, while 5 items
            // hide it.
            layoutEmpty.setVisibility(bean.getList() == null || bean.getList().size() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        showError();
        // The server's text is preferred; a null bean or an empty failDesc falls back to the
        // generic string.
        if (bean != null && !TextUtils.isEmpty(bean.getFailDesc())) {
            Toast.makeText(getActivity(), bean.getFailDesc(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.tip_result_error, Toast.LENGTH_SHORT).show();
        }
    }
}
