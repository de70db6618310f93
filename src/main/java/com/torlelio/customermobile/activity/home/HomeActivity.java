/*
 * Home tab that lets the user pick a city, start one of three kinds of booking, and see order
 * reminders. init starts async loads of cities, user info and update info, and the results arrive
 * through EventBus handlers on the main thread. The handlers are registered in onCreate and
 * unregistered in onDestroy. onResume asks for order notices when the user is logged in and this
 * is the first load or the notice service flags a refresh. The notice handler marks stored read
 * orders as read, fills the adapter, and stretches the list to full height inside the scroll view.
 */
package com.torlelio.customermobile.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.order.OrderDetailActivity_;
import com.torlelio.customermobile.adapter.OrderNoticeListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.SelectCityDialog;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetCityEvent;
import com.torlelio.customermobile.event.GetOrderNoticesEvent;
import com.torlelio.customermobile.event.GetUpdateInfoEvent;
import com.torlelio.customermobile.event.UserInfoLoadedEvent;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.model.OrderDetail;
import com.torlelio.customermobile.model.OrderNoticeReaded;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.APKDownloadService;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.service.logic.OrderNoticeService;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.LoadUserInfoTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.task.background.UpdateTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_main)
public class HomeActivity extends BaseActivity {

    @ViewById
    LinearLayout layoutCity;

    @ViewById
    TextView tvCity;

    @ViewById
    TextView tvRemindTip;

    @ViewById
    LinearLayout layoutEmptyTip;

    @ViewById
    ScrollView scrollView;

    @Bean
    OrderTask orderTask;

    @Bean
    UserService userService;

    @Bean
    OrderNoticeService orderNoticeService;

    @Bean
    DeviceService deviceService;

    @Bean
    UpdateTask updateTask;

    @Bean
    LoadUserInfoTask loadUserInfoTask;

    private User user;

    private OrderNoticeListAdapter adapter;

    private CommonListView listView;

    /**
     * Replaced by each GetOrderNoticesEvent.
     */
    private ArrayList<OrderDetail> orderList;

    /**
     * Null until GetCityEvent arrives, so every use checks it for null and checks
     * selectedCityPosition against its size.
     */
    private ArrayList<City> cityList;

    /**
     * Starts at 0, the first city, and changes only through the city dialog.
     */
    private int selectedCityPosition;

    /**
     * Starts at 0, so the first back press always shows the tip, because the current time minus 0
     * is far above 2000.
     */
    private long lastBackTime;

    /**
     * False until the first notice request, so the first resume after login always loads notices.
     */
    private boolean isInitialed;


    @AfterViews
    protected void init() {
        initTitle(R.string.title_home_navi);

        layoutCity.setVisibility(View.VISIBLE);
        tvRemindTip.setVisibility(View.GONE);

        // Both calls run asynchronously; their results come back as GetCityEvent and
        // UserInfoLoadedEvent.
        orderTask.getCityList();
        loadUserInfoTask.loadUserInfo();

        // Wraps the layout's list_view with its empty_view, loading_progress and loading_tip, with
        // no retry listener; the list's height is fixed later by setListViewHeight().
        listView = new CommonListView(this, null);

        // A zero divider height makes the divider term in setListViewHeight add nothing.
        listView.getListView().setDividerHeight(0);

        adapter = new OrderNoticeListAdapter(this);

        listView.getListView().setAdapter(adapter);

        listView.setStatus(CommonListView.ListStatus.IDLE);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only OrderDetail items open the detail screen; other item types are ignored.
                Object object = adapter.getItem(position);
                if (object instanceof OrderDetail) {
                    OrderDetail orderDetail = ((OrderDetail) object);
                    OrderDetailActivity_.intent(HomeActivity.this).orderId(orderDetail.getId()).start();
                    // The order is marked read in memory for an immediate redraw, and through the
                    // service so later notice loads keep it read.
                    orderDetail.setReaded(true);
                    adapter.notifyDataSetChanged();
                    orderNoticeService.setOrderNoticeReaded(orderDetail);
                }
            }
        });

        // The result arrives as GetUpdateInfoEvent and is handled below.
        updateTask.checkUpdateInfo(false);
    }

    @Click(R.id.layoutCity)
    public void onLeftNaviClick() {
        SelectCityDialog dialog = new SelectCityDialog(HomeActivity.this);
        dialog.setCityList(cityList);
        dialog.setSelectedPosition(selectedCityPosition);
        dialog.setOnCityItemClick(new SelectCityDialog.OnCityItemClick() {
            @Override
            public void onClick(int position) {
                // Stores the choice so the three booking buttons and later event handlers use this
                // city.
                selectedCityPosition = position;
                tvCity.setText(cityList.get(position).getName());
            }
        });
        dialog.getDialog().show();
    }

    /**
     * 点击加号按钮响应
     */
    @Click(R.id.layoutPlus)
    protected void openPlus() {
        // Guards against the city list not being loaded yet; for example, a 3-city list with
        // position 0 passes the first city's id.
        if (cityList != null && selectedCityPosition < cityList.size()) {
            // orderType is 1 here, 2 for phone booking and 3 for expert booking; the three
            // handlers differ only in this value.
            SelectDepartmentActivity_.intent(this)
                    .cityId(cityList.get(selectedCityPosition).getId())
                    .orderType(1).start();
        } else {
            Toast.makeText(HomeActivity.this, "数据错误。请重新打开应用并确保联网正常。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击电话预约按钮响应
     */
    @Click(R.id.layoutPhoneOrder)
    protected void openPhoneOrder() {
        if (cityList != null && selectedCityPosition < cityList.size()) {
            SelectDepartmentActivity_.intent(this)
                    .cityId(cityList.get(selectedCityPosition).getId())
                    .orderType(2).start();
        } else {
            Toast.makeText(HomeActivity.this, "数据错误。请重新打开应用并确保联网正常。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击预约专家按钮响应
     */
    @Click(R.id.layoutAppointConsultant)
    protected void openConsultant() {
        if (cityList != null && selectedCityPosition < cityList.size()) {
            SelectDepartmentActivity_.intent(this)
                    .cityId(cityList.get(selectedCityPosition).getId())
                    .orderType(3).start();
        } else {
            Toast.makeText(HomeActivity.this, "数据错误。请重新打开应用并确保联网正常。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 响应用户信息获取事件
     *
     * @param event
     */
    public void onEventMainThread(UserInfoLoadedEvent event) {
        user = event.getUser();
    }

    /**
     * 获取订单提醒列表事件处理
     *
     * @param event
     */
    public void onEventMainThread(GetOrderNoticesEvent event) {
        orderList = event.getOrders();

        // The city label shows the city at selectedCityPosition on each notice load.
        if (cityList != null && selectedCityPosition < cityList.size()) {
            tvCity.setText(cityList.get(selectedCityPosition).getName());
        }

        // Read markers kept by the notice service, keyed by order id.
        ArrayList<OrderNoticeReaded> readedList = orderNoticeService.getReadedOrderNoticeList();

        // For each order, scans the read list for a matching id. With orders A, B, C and a stored
        // marker for B, only B becomes read. A null read list skips the inner scan.
        for (int i = 0; i < orderList.size(); i++) {
            for (int j = 0; readedList != null && j < readedList.size(); j++) {
                if (orderList.get(i).getId().equals(readedList.get(j).getOrderId())) {
                    orderList.get(i).setReaded(true);
                    break;
                }
            }
        }

        // Passes the merged list back so the service can update its read-marker data against the
        // current orders.
        orderNoticeService.updateReadedOrderNoticeData(orderList);

        // Rebuilds the adapter from scratch as one group with an empty title, so stale orders from
        // an earlier load disappear.
        adapter.clear();
        adapter.addGroup("", orderList);
        adapter.notifyDataSetChanged();

        // Both branches show the reminder tip; only the list and the empty tip swap visibility.
        if (listView.getListView().getAdapter().getCount() == 0) {
            tvRemindTip.setVisibility(View.VISIBLE);
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.GONE);
            layoutEmptyTip.setVisibility(View.VISIBLE);
        } else {
            tvRemindTip.setVisibility(View.VISIBLE);
            listView.setStatus(CommonListView.ListStatus.IDLE);
            listView.getListView().setVisibility(View.VISIBLE);
            layoutEmptyTip.setVisibility(View.GONE);
            // The list sits inside a ScrollView, so it is given the height of all its rows instead
            // of scrolling on its own.
            setListViewHeight(listView.getListView());
            scrollView.smoothScrollTo(0, 20);
        }
    }

    /**
     * 获取城市列表事件处理
     *
     * @param event
     */
    public void onEventMainThread(GetCityEvent event) {
        cityList = event.getCityList();
        if (cityList != null && selectedCityPosition < cityList.size()) {
            tvCity.setText(cityList.get(selectedCityPosition).getName());
        }
    }

    public void onEventMainThread(GetUpdateInfoEvent event) {
        final int latestVersionCode = event.getLatestVersionCode();
        String info = event.getInfo();
        final String url = event.getUrl();
        final int currentVersionCode = deviceService.getVersionCode();
        // The dialog appears only when the installed version is older. For example, with current 5
        // and latest 7, the dialog shows and the "ver" extra becomes "6".
        if (currentVersionCode < latestVersionCode) {
            TipDialog dialog = new TipDialog(HomeActivity.this);
            dialog.setTipTitle(getString(R.string.tip_new_verison));
            dialog.setTipContent(info);
            dialog.setConfirmName(getString(R.string.text_update_now));
            dialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(HomeActivity.this, APKDownloadService.class);
                    intent.putExtra("ver", String.valueOf(currentVersionCode+1));
                    intent.putExtra("download_url", url);
                    HomeActivity.this.startService(intent);
                }
            });
            dialog.getDialog().show();

        }
    }

    /**
     * 为了使ListView自适应，重新设置ListView的高度
     *
     * @param listView
     */
    private void setListViewHeight(ListView listView) {
        // Sums each row's height. Rows are created fresh with no convertView and measured with
        // MeasureSpec value 0, which is UNSPECIFIED, so each reports its natural height.
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
//            adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
//            计算子项View的宽高
            listItem.measure(0, 0);
//            统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // Divider space is added once between each pair of rows. For example, three rows of 100 px
        // with divider 0 give 300 px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
//        listView.getDividerHeight()获取子项间分隔符占用的高度
//        params.height最后得到ListView的完整高度
        params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The refresh flag is cleared right after the request so later resumes do not refetch;
        // when logged out nothing loads and isInitialed stays false.
        if (userService.isLogin() && (!isInitialed || orderNoticeService.isNeedUpdateHomeContent())) {
            orderTask.getOrderNotices();
            isInitialed = true;
            orderNoticeService.setNeedUpdateHomeContent(false);
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration lets the onEventMainThread handlers receive task results; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        long currTime = System.currentTimeMillis();
        // A second press within 2000 ms exits. For example, a press at 10000 ms shows the tip, and
        // a press at 11500 ms is 1500 ms later, so it calls super.
        if (currTime - lastBackTime > 2000) {
            Toast.makeText(this, R.string.tip_backpressed_info, Toast.LENGTH_SHORT).show();
            lastBackTime = currTime;
        } else {
            super.onBackPressed();
        }
    }
}
