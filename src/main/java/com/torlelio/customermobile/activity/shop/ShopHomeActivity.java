/*
 * Shows the health-shop goods list. initViews turns off paging and pull-to-refresh, installs a
 * ShopGoodsAdapter and a click handler, then requests the goods once. loadData asks ShopService
 * for goods while the adapter's loading flag blocks duplicate requests. The answer arrives as a
 * ShopGoodsEvent on the main thread, which refills the adapter and clears the flag. Tapping an
 * item opens balance recharge (or login when signed out) or a web page carrying the session token.
 */
package com.torlelio.customermobile.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.ShopGoodsAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.balance.RechargeBalanceActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.event.ShopGoodsEvent;
import com.torlelio.customermobile.manager.AccountInfoService;
import com.torlelio.customermobile.net.request.ShopService;
import com.torlelio.customermobile.model.ShopGoods;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * 商城-健康商品列表
 */
@EActivity(R.layout.activity_shop_home)
public class ShopHomeActivity extends BaseListViewFragmentActivity {
    /**
     * Latest list received from ShopGoodsEvent; it is replaced wholesale on each event.
     */
    private List<ShopGoods> goods;
    private ShopGoodsAdapter adapter;

    @Bean
    ShopService shopService;
    @Bean
    LoginChecker loginService;
    @Bean
    AccountInfoService sessionService;

    @AfterViews
    public void initViews() {
        init();
        enableBackButton();
        initTitle("健康商城");

        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);

        adapter = new ShopGoodsAdapter(this);
        listView.getListView().setAdapter(adapter);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item one position before the tapped row, so row n maps to adapter item
                // n-1; taps on anything other than a ShopGoods do nothing.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof ShopGoods) {
                    ShopGoods goods = (ShopGoods) item;
                    //跳转余额充值页业务
                    if (goods.getType() == 0) {
                        // Recharge needs a signed-in account, so a signed-out user goes to login
                        // and the tapped price is not carried over.
                        if (loginService.isLoggedIn()) {
                            RechargeBalanceActivity_.intent(context).withRechargePrice(goods.getPrice()).withGivePrice(goods.getGiveMoney()).start();
                        } else {
                            LoginActivity_.intent(context).start();
                        }
                    } else if (goods.getType() == 1) {

                        // Type 1 opens the shop web page with the session token and the android
                        // device type as query parameters; any type other than 0 or 1 is ignored.
                        StringBuffer url = new StringBuffer();
                        url.append("https://st.healthshop.example/insurance/shop_goods.html")
                                .append("?token=" + sessionService.getToken())
                                .append("&deviceType=android");
                        NativeH5WebBrowserActivity_.intent(context).url(url.toString()).title(goods.getTypeName()).start();
                    }
                }
            }
        });

        // First load, passed to the base loadData as not silent and not appending.
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean silent, boolean append) {
        super.loadData(silent, append);
        // The loading flag stays set until a ShopGoodsEvent clears it, so calls made while a
        // request is outstanding return without sending another.
        if (adapter.isLoading()) return;
        adapter.setLoading(true);
        shopService.loadGoods();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before ShopHomeActivity_ inflates the layout and runs initViews, so the
        // subscriber is in place before the first goods request.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces rather than appends: clear, add the new list, drop the loading flag, then refresh
     * the list view.
     */
    public void onEventMainThread(ShopGoodsEvent event) {
        goods = event.getGoodsList();
        adapter.clear();
        adapter.addItems("", goods);
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
        updateListView(false);
    }

}
