/*
 * Fetches the proxy doctor list in a single request and groups it by each name's first pinyin
 * letter. Each group is handed to DoctorAdapter as a section, and the tapped doctor is returned to
 * the caller as the "doctor" extra. loadData issues the request and showDoctors consumes the
 * response. On success it either shows the empty layout or sorts the list, builds the letter
 * groups and sets the adapter. Failures show an error state and a toast.
 */
package com.torlelio.customermobile.ui.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.ProxyDoctorListBean;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.proxy.adapter.DoctorAdapter;
import com.torlelio.customermobile.ui.proxy.contract.SelectDoctorContract.SelectDoctorView;
import com.torlelio.customermobile.ui.proxy.presenter.SelectDoctorPresenter;
import com.torlelio.customermobile.util.PinyinUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择代理医生
 */
public class SelectDoctorActivity extends BaseActivity<SelectDoctorPresenter> implements SelectDoctorView {
    @BindView(R.id.common_listview)
    View layoutContent;
    @BindView(R.id.layoutEmpty)
    View layoutEmpty;
    /**
     * Created in code in initViews rather than bound from the layout; only its inner list is
     * configured and given the adapter.
     */
    private PullRefreshListView listView;//代理医生列表
    private DoctorAdapter doctorAdapter;//代理医生列表适配器

    public static void start(Activity who, int requestCode) {
        who.startActivityForResult(new Intent(who, SelectDoctorActivity.class), requestCode);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);//设置返回按键
        ((TextView) findViewById(R.id.tvNavTitle)).setText("选择医生");//设置标题
        listView = new PullRefreshListView(this, null);
        // Index mode is turned on for the list that later receives the per-letter groups built in
        // showDoctors.
        listView.getListView().setIndexableEnabled(true);
        listView.getListView().setFocusable(true);
        listView.getListView().setDividerHeight(0);
        doctorAdapter = new DoctorAdapter(this);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before lookup, so tapped row n reads item
                // n-1. Rows whose item is not a doctor bean are ignored.
                Object obj = parent.getItemAtPosition(position - 1);// 当前选中的行对象
                if (obj instanceof ProxyDoctorListBean.ProxyDoctorBean) {
                    ProxyDoctorListBean.ProxyDoctorBean bean = (ProxyDoctorListBean.ProxyDoctorBean) obj;
                    Intent intent = new Intent();
                    // The whole bean travels in the Intent, so ProxyDoctorBean has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("doctor", bean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void showDoctors(ProxyDoctorListBean sBean) {
        Toast toast;
        if (sBean != null) {
            if (sBean.isSuccess()) {
                showEmpty();
                // A successful response is expected to carry a non-null list. An empty list swaps
                // to layoutEmpty instead of the list.
                if (sBean.getList().size() == 0) {
                    layoutContent.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    layoutContent.setVisibility(View.VISIBLE);
                    layoutEmpty.setVisibility(View.GONE);
                    List<ProxyDoctorListBean.ProxyDoctorBean> all_doctors = sBean.getList();
                    // Sorts the response list in place by capital. A missing capital is first
                    // filled from the name's first pinyin letter, so sorting also writes capitals
                    // back into the beans.
                    Collections.sort(all_doctors, new Comparator<ProxyDoctorListBean.ProxyDoctorBean>() {
                        @Override
                        public int compare(ProxyDoctorListBean.ProxyDoctorBean o1, ProxyDoctorListBean.ProxyDoctorBean o2) {
                            if (o1.getCapital() == null) {
                                o1.setCapital(PinyinUtil.getFirstLetter(o1.getName()));
                            }
                            if (o2.getCapital() == null) {
                                o2.setCapital(PinyinUtil.getFirstLetter(o2.getName()));
                            }
                            return o1.getCapital().compareTo(o2.getCapital());
                        }
                    });
                    // Always true here because the empty case was handled above; the guard keeps
                    // the get(0) below in range.
                    if (all_doctors.size() > 0) {
                        int lastCapitalIndex = 0;
                        LinkedList<ProxyDoctorListBean.ProxyDoctorBean> group = new LinkedList<ProxyDoctorListBean.ProxyDoctorBean>();
                        // Walks the sorted list and starts a new group whenever the letter
                        // changes. Letters A, A, B, C produce groups A(2), B(1), C(1). The letter
                        // is recomputed from the name rather than read from capital.
                        String lastCapital = PinyinUtil.getFirstLetter(all_doctors.get(lastCapitalIndex).getName());
                        group.add(all_doctors.get(lastCapitalIndex));
                        for (int i = 1; i < all_doctors.size(); i++) {
                            String currentCapital = PinyinUtil.getFirstLetter(all_doctors.get(i).getName());
                            if (lastCapital.equals(currentCapital)) {
                                group.add(all_doctors.get(i));
                            } else {
                                doctorAdapter.addGroup(lastCapital, group);
                                // The same LinkedList is cleared and refilled for the next letter
                                // after being passed to addGroup.
                                group.clear();
                                group.add(all_doctors.get(i));
                                lastCapital = currentCapital;
                            }
                        }
                        // Flushes the last run, which the loop never hands over because it only
                        // adds a group when the letter changes.
                        if (group.size() > 0) {
                            doctorAdapter.addGroup(lastCapital, group);
                        }
                    }
                    //显示数据
                    listView.getListView().setAdapter(doctorAdapter);
                    // Checked after the adapter is attached: any group gives the idle state, none
                    // gives the empty state with its message.
                    if (doctorAdapter.getCount() > 0) {
                        listView.setState(PullRefreshListView.ListState.IDLE);
                    } else {
                        listView.setState(PullRefreshListView.ListState.EMPTY, "暂无审核通过的代理医生");
                    }
                }
            } else {
                // On failure the server's message is used if present, otherwise tip_result_error;
                // a null response takes the same fallback.
                if (!TextUtils.isEmpty(sBean.getFailDesc())) {
                    showError();
                    toast = Toast.makeText(context, sBean.getFailDesc(), Toast.LENGTH_SHORT);
                } else {
                    showError();
                    toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        } else {
            showError();
            toast = Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    @Override
    public void inject(ActivityModule activityModule) {
        DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
    }

    /**
     * Left empty; this screen fills its list only in showDoctors.
     */
    @Override
    public void onDoctorsLoaded(ProxyDoctorListBean sBean) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_proxy_doctor;
    }

    @Override
    public void loadData() {
        // Switches to the content state before the request, so reload after an error leaves the
        // error state right away.
        showContent();
        presenter.getProxyDoctorList(1, 1, 10000);
    }

    @Override
    public void reload() {
        loadData();
    }

    @OnClick
    protected void onNavLeftClick() {
        // Closes through the base pop without setting a result.
        super.pop();
    }
}
