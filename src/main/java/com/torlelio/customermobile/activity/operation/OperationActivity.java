/*
 * Shows two switchable lists on one screen: doctors for surgery orders and surgery items. Each
 * list has its own ListViewController, adapter and cached data list. The tab methods choose which
 * container is visible and trigger a first load. The load methods mark the adapter busy and ask
 * operationService for data, and the EventBus handlers, run on the main thread, fill the adapter
 * and settle the list state. Item taps check login first, then open the next screen for the chosen
 * doctor or item; results are received between registration in onCreate and removal in onDestroy.
 */
package com.torlelio.customermobile.activity.operation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter4;
import com.torlelio.customermobile.adapter.OperationItemListAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.ListViewController;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.event.DoctorListEvent4;
import com.torlelio.customermobile.event.OperationItemListEvent;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.OperationItem;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The AndroidAnnotations subclass of this activity inflates this layout, binds the annotated
 * fields from it and then calls initViews.
 */
@EActivity(R.layout.activity_operation)
public class OperationActivity extends BaseActivity{

    /**
     * Container handed to doctorListController; showDoctorTab shows it and showOperationItemTab
     * hides it, so after either call exactly one of the two containers is visible.
     */
    @ViewById
    LinearLayout layoutDoctor;
    @ViewById
    LinearLayout layoutOperationItem;

    // 导航栏中的左右显示标签
    @ViewById
    TextView leftNavTab;
    @ViewById
    TextView rightNavTab;

    /**
     * Set only when an item list arrives whose last entry has id 0; until then this and
     * otherOperationName stay null.
     */
    RelativeLayout otherOperationLayout;
    TextView otherOperationName;

    /**
     * Used for both list requests; no return value is read, so the lists are filled only by the
     * event handlers further down.
     */
    @Bean
    CommentService operationService;
    /**
     * Consulted on every list-item tap; a user who is not logged in is sent to login instead of
     * the next screen.
     */
    @Bean
    LoginChecker loginManager;

    // 手术主治医生列表
    private ListViewController doctorListController;
    // 手术医生列表适配器
    private DoctorListAdapter4 doctorAdapter;
    // 主治医生列表数据
    private List<Doctor> doctors;

    // 手术项目列表
    private ListViewController operationItemListController;
    // 手术项目列表适配器
    private OperationItemListAdapter operationItemAdapter;
    // 手术项目列表数据
    private List<OperationItem> operationItems;

    /**
    * 加载医生数据
    */
    private void loadDoctors(boolean isRefresh, boolean isMore) {
        // isMore false covers the first load and pull-to-refresh: load-more is turned back on and
        // a busy state is shown. A load-more call leaves the state alone. E.g. onRefresh passes
        // (true,false) and gets REFRESH; the first tab open passes (false,false) and gets LOADING.
        if (!isMore) {
            doctorListController.getListView().setLoadMoreEnabled(true);
            if (!isRefresh) {
                doctorListController.setState(PullRefreshListView.ListState.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                doctorListController.setState(PullRefreshListView.ListState.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        // The state change above happens even when a request is already running; this guard only
        // stops a second request. onEventMainThread(DoctorListEvent4) is what clears the flag, so
        // until it runs every further call returns here.
        if (doctorAdapter.isLoading()) {
            return;
        }
        // The flag is set before the request, so a call that comes in before the result arrives is
        // rejected.
        doctorAdapter.setLoading(true);
        operationService.getOperationDoctors();
    }

    /**
    * 加载手术项目数据
    */
    private void loadOperationItems(boolean isRefresh, boolean isMore) {
        // Same flow as loadDoctors, with the item list's controller and adapter;
        // onEventMainThread(OperationItemListEvent) clears this flag.
        if (!isMore) {
            operationItemListController.getListView().setLoadMoreEnabled(true);
            if (!isRefresh) {
                operationItemListController.setState(PullRefreshListView.ListState.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                operationItemListController.setState(PullRefreshListView.ListState.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
        if (operationItemAdapter.isLoading()) {
            return;
        }
        operationItemAdapter.setLoading(true);
        operationService.getOperationItems();
    }


    /**
     * Swaps the two labels' backgrounds and text colours; showOperationItemTab applies the reverse
     * styles.
     */
    private void showDoctorTab(){
        layoutDoctor.setVisibility(View.VISIBLE);
        layoutOperationItem.setVisibility(View.GONE);

        leftNavTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        leftNavTab.setTextColor(getResources().getColor(R.color.white));

        rightNavTab.setBackgroundResource(R.drawable.bg_circle_corner_white_nav_right);
        rightNavTab.setTextColor(getResources().getColor(R.color.green_v2));

        // Loads only while doctors is still null, so switching back to this tab after a result,
        // even an empty one, keeps the list already shown.
        if(doctors==null) {
            loadDoctors(false, false);
        }
    }

    private void showOperationItemTab(){
        layoutDoctor.setVisibility(View.GONE);
        layoutOperationItem.setVisibility(View.VISIBLE);

        leftNavTab.setBackgroundResource(R.drawable.bg_circle_corner_white_nav_left);
        leftNavTab.setTextColor(getResources().getColor(R.color.green_v2));

        rightNavTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        rightNavTab.setTextColor(getResources().getColor(R.color.white));

        // Same lazy first load as the doctor tab, keyed on operationItems being null.
        if(operationItems==null)
        {
            loadOperationItems(false, false);
        }
    }


    /**
     * Runs once the views are bound. Both controllers and adapters must exist before showDoctorTab
     * at the end, because that call may reach loadDoctors, which uses them.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        // Every callback funnels into loadDoctors; the two flags only decide whether a busy state
        // is shown, as traced there.
        doctorListController = new ListViewController(layoutDoctor, new PullRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDoctors(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDoctors(true, false);
            }

            @Override
            public void onLoadMore() {
                loadDoctors(false, true);
            }
        });
        // Refresh and load-more start off. loadDoctors turns load-more back on for a non-paging
        // load, and the result handler turns it off again.
        doctorListController.getListView().setLoadMoreEnabled(false);
        doctorListController.getListView().setRefreshEnabled(false);
        doctorListController.getListView().setDividerHeight(0);
        doctorAdapter = new DoctorListAdapter4(this);
        doctorAdapter.setShowFee(true);
        doctorListController.getListView().setAdapter(doctorAdapter);

        doctorListController.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // Login is checked on each tap, so a user who logs in later can tap again without
                // reopening this screen.
                if (loginManager.isLoggedIn()) {

                    Object item = listView.getItemAtPosition(position-1); // Notice listview heard
                    // The shifted lookup can land on a row that is not a Doctor; then the tap does
                    // nothing.
                    if(item instanceof Doctor)
                    {
                        Doctor doctor=(Doctor)item;

                        // 进入确认医生信息是否正确的界面
                        ConfirmOperationOrderWithoutItemActivity_.intent(context).setConsultantId(doctor.getConsultantId()).start();
                    }
                } else {
                    // The tapped doctor is not remembered; after login the user has to tap again.
                    LoginActivity_.intent(context).start();
                }
            }
        });

        // Mirrors the doctor list wiring, with loadOperationItems as the target.
        operationItemListController = new ListViewController(layoutOperationItem, new PullRefreshListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOperationItems(false, false);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOperationItems(true, false);
            }

            @Override
            public void onLoadMore() {
                loadOperationItems(false, true);
            }
        });

        operationItemListController.getListView().setLoadMoreEnabled(false);
        operationItemListController.getListView().setRefreshEnabled(false);
        operationItemListController.getListView().setDividerHeight(0);
        operationItemAdapter = new OperationItemListAdapter(this);
        operationItemListController.getListView().setAdapter(operationItemAdapter);
        operationItemListController.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                if (loginManager.isLoggedIn()) {

                    Object item = listView.getItemAtPosition(position-1); // Notice listview heard
                    // Only OperationItem rows open the per-item doctor list, passing id and name.
                    // The id-0 entry never reaches the adapter, and its footer row has its own
                    // click handler.
                    if(item instanceof OperationItem)
                    {
                        OperationItem operation=(OperationItem)item;

                        // 进入查看某一手术项目推荐医生列表界面
                        DoctorListByOperationItemActivity_.intent(context).setItemId(operation.getId()).setItemName(operation.getName()).start();
                    }
                } else {
                    LoginActivity_.intent(context).start();
                }
            }
        });

        // The doctor tab is the initial tab, and showing it issues the first doctor request.
        showDoctorTab();
    }

    //response the tab click event
    @Click(R.id.tvNavLeft)
    protected void onDoctorTabClick(){
        showDoctorTab();
    }

    //response the tab click event
    @Click(R.id.tvNavRight)
    protected void onOperationItemTabClick(){
        showOperationItemTab();
    }

    /**
     * In the annotated subclass, views are bound and initViews runs only after this method
     * returns, so registration comes before the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件总线EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, result events no longer reach this instance's views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the whole doctor list with the event's content. No paging is kept, so load-more is
     * disabled and both the refresh and load-more indicators are closed. The empty state is chosen
     * from the list view's adapter count, so zero doctors shows the no-content tip.
     */
    public void onEventMainThread(DoctorListEvent4 event) {
        doctors = event.getDoctors();

        doctorAdapter.setLoading(false);
        doctorAdapter.clear();
        doctorAdapter.setItems("", doctors);
        doctorListController.getListView().setLoadMoreEnabled(false);
        doctorListController.getListView().onRefreshComplete();
        doctorListController.getListView().onLoadMoreComplete();
        doctorListController.getListView().requestLayout();

        if (doctorListController.getListView().getAdapter().getCount() > 0) {
            doctorListController.setState(PullRefreshListView.ListState.IDLE);
        } else {
            doctorListController.setState(PullRefreshListView.ListState.EMPTY, R.string.tip_xlistview_no_content);
        }
    }

    /**
     * When the last entry has id 0, it moves out of the adapter into a footer row with its own
     * click target. E.g. five items whose last has id 0: the footer shows the fifth item's name
     * and the adapter gets the first four. An empty list, or one whose last id is not 0, goes to
     * the adapter unchanged.
     */
    public void onEventMainThread(OperationItemListEvent event) {
        operationItems = event.getOperationItems();
        OperationItem lastItem;
        // size is read before any removal, so size-1 is the last index both for get and for remove
        // below.
        int size=operationItems.size();
        if(size>0){
            lastItem=operationItems.get(size-1);

            // 去除最后一项“其它项目”
            if(lastItem.getId()==0){

                View view = getLayoutInflater().inflate(R.layout.layout_other_operation, null);
                // The footer is attached to the list view, not to the adapter, so clear() and
                // setItems() below leave it in place.
                operationItemListController.getListView().addFooterView(view);
                otherOperationLayout=(RelativeLayout)view.findViewById(R.id.layoutOtherOperation);
                otherOperationName=(TextView)view.findViewById(R.id.tvOtherOperationName);

                otherOperationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转到其它手术下单界面
                        OtherOperationOrderActivity_.intent(context).start();
                    }
                });
                // 显示最后一项“其它项目”
                otherOperationLayout.setVisibility(View.VISIBLE);
                // The footer text comes from the entry that is about to be removed.
                otherOperationName.setText(lastItem.getName());
                // Removed from operationItems, the same list that is handed to the adapter next.
                operationItems.remove(size-1);
            }
        }

        // From here on the flow matches the doctor handler.
        operationItemAdapter.setLoading(false);
        operationItemAdapter.clear();
        operationItemAdapter.setItems("", operationItems);
        operationItemListController.getListView().setLoadMoreEnabled(false);
        operationItemListController.getListView().onRefreshComplete();
        operationItemListController.getListView().onLoadMoreComplete();
        operationItemListController.getListView().requestLayout();

        if (operationItemListController.getListView().getAdapter().getCount() > 0) {
            operationItemListController.setState(PullRefreshListView.ListState.IDLE);
        } else {
            operationItemListController.setState(PullRefreshListView.ListState.EMPTY, R.string.tip_xlistview_no_content);
        }
    }
}
