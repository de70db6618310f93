/*
 * Shows a paged, pull-to-refresh list of hospitals, filtered by a city chosen in a drop-down panel
 * and by a search keyword. loadData seeds cityId from LocationUtils and asks the presenter for
 * cities. showCities fills the picker, chooses a city and calls autoRefresh. The refresh handler
 * resets pageIndex to 1 and requests 20 rows, which showHospitals replaces into the adapter, while
 * load-more requests later pages that showMoreHospitals appends. A picker tap, the Enter key and a
 * cleared search box all reload through autoRefresh, so every reload reads the shared cityId,
 * searchKeyword and pageIndex in the same way.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultFilterListBean;
import com.torlelio.customermobile.bean.QuickRegisterHospitalListBean;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.adapter.CityFilterAdapter;
import com.torlelio.customermobile.ui.adapter.HospitalListAdapter;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.quick.register.contract.QuickRegisterHospitalContract;
import com.torlelio.customermobile.ui.quick.register.presenter.QuickRegisterHospitalPresenter;
import com.torlelio.customermobile.util.LocationUtils;
import com.torlelio.customermobile.widget.CustomLoadMoreView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class QuickRegisterHospitalListActivity extends BaseActivity<QuickRegisterHospitalPresenter>
    implements QuickRegisterHospitalContract.QuickRegisterHospitalView {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.ptrFrameLayout) PtrFrameLayout ptrFrameLayout;
  @BindView(R.id.layoutCity) View layoutCity;
  @BindView(R.id.layoutFilterCity) View layoutFilterCity;
  @BindView(R.id.layoutFilter) View layoutFilter;
  @BindView(R.id.layoutFilterDialog) View layoutFilterDialog;
  @BindView(R.id.tvFilterCity) TextView tvFilterCity;
  @BindView(R.id.layoutEmptyTip) View layoutEmptyTip;
  @BindView(R.id.etSearch) EditText etSearch;

  /**
   * Next page to request: set to 1 by a refresh and advanced after each page that arrives, so the
   * first load-more after a refresh asks for page 2.
   */
  private int pageIndex;
  private HospitalListAdapter hospitalAdapter;

  private PullRefreshListView cityListHolder;
  private CityFilterAdapter cityAdapter;

  /**
   * Cached cities; after the first result, later results are copied into this same list object.
   */
  private List<DefaultFilterListBean.DefaultFilterItemBean> cityList;
  /**
   * City filter sent with every hospital request; starts from LocationUtils and is then replaced
   * by showCities or by a tap in the picker.
   */
  private int cityId;

  private InputMethodManager inputMethodManager;
  /**
   * Changes only on Enter or when the box is emptied, so text typed without pressing Enter is not
   * sent with a request.
   */
  private String searchKeyword = "";

  public static void start(Context context) {
    Intent intent = new Intent(context, QuickRegisterHospitalListActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_quick_visit_hospital_list;
  }

  @Override
  public void initViews(View rootView, Bundle savedInstanceState) {

    // Puts focus on the root view so the search field does not start out focused.
    findViewById(R.id.rootView).requestFocus();

    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    cityListHolder = new PullRefreshListView(layoutCity, null);
    cityListHolder.setState(PullRefreshListView.ListState.IDLE);
    cityListHolder.getListView().setDividerHeight(0);
    cityAdapter = new CityFilterAdapter(context);
    cityListHolder.getListView().setAdapter(cityAdapter);
    // A city tap records the choice, updates the tab label and closes the panel with type 0, so
    // the list reloads once the panel is hidden.
    cityListHolder.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DefaultFilterListBean.DefaultFilterItemBean bean =
            (DefaultFilterListBean.DefaultFilterItemBean) parent.getItemAtPosition(position - 1);
        cityAdapter.setSelectedId(bean.getId());
        cityAdapter.notifyDataSetChanged();

        cityId = bean.getId();
        tvFilterCity.setText(bean.getName());

        closeFilterWithRefresh(0);
      }
    });

    ptrFrameLayout.disableWhenHorizontalMove(true);
    ptrFrameLayout.setPtrHandler(new PtrHandler() {

      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always restarts from page 1 with the current city and keyword, 20 rows per
        // page.
        pageIndex = 1;
        presenter.loadHospitals(cityId, searchKeyword, pageIndex, 20);
      }

      @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the recycler view can be pulled down from its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
      }
    });

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    hospitalAdapter = new HospitalListAdapter(this, new ArrayList<>());
    recyclerView.setAdapter(hospitalAdapter);

    hospitalAdapter.setEnableLoadMore(true);
    hospitalAdapter.openLoadAnimation(1);
    hospitalAdapter.setLoadMoreView(new CustomLoadMoreView());
    hospitalAdapter.setPreLoadNumber(1);

    hospitalAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        // Load-more reuses the current pageIndex, which showHospitals or showMoreHospitals has
        // already moved past the last page received.
        presenter.loadHospitals(cityId, searchKeyword, pageIndex, 20);
      }
    }, recyclerView);

    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        QuickRegisterHospitalListBean.QuickRegisterHospitalBean bean =
            (QuickRegisterHospitalListBean.QuickRegisterHospitalBean) adapter.getItem(position);
        // That screen is started for a result with request code 23, and it gets both the hospital
        // bean and its id.
        SelectDeptForQuickRegisterActivity.start(QuickRegisterHospitalListActivity.this, bean,
            bean.getId());
      }
    });

    etSearch.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On Enter the trimmed text becomes the keyword and the list reloads from page 1.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          searchKeyword = etSearch.getText().toString().trim();
          ptrFrameLayout.autoRefresh();
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles it.
        return false;
      }
    });

    etSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A cleared search box reloads the unfiltered list
        if (etSearch.getText().toString().trim().length() == 0) {
          searchKeyword = "";
          ptrFrameLayout.autoRefresh();
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override public void loadData() {
    // Content is shown before any city arrives; the location's city id is both the first filter
    // and the id showCities tries to match.
    showContent();
    cityId = LocationUtils.getCityId();
    presenter.loadCities();
  }

  @Override public void pop() {
    // Back with the filter panel open closes the panel instead of leaving the screen.
    if (layoutFilterDialog.getVisibility() == View.VISIBLE) {
      closeFilterDialog();
      return;
    }
    super.pop();
  }

  /**
   * Unselects the city tab, plays the exit animation, waits 300 ms on a worker thread and then
   * hides the panel.
   */
  public void closeFilterDialog() {
    layoutFilterCity.setSelected(false);
    Animation animation =
        AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
    layoutFilter.startAnimation(animation);
    new Thread(new Runnable() {
      @Override public void run() {

        // Let the exit animation finish before hiding the views
        try {
          Thread.sleep(300);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        // View visibility may only be changed on the main thread, so the hiding is posted to the
        // main looper.
        new Handler(context.getMainLooper()).post(new Runnable() {
          @Override public void run() {
            layoutFilterDialog.setVisibility(View.GONE);
            layoutFilter.setVisibility(View.GONE);
          }
        });
      }
    }).start();
  }

  @OnClick protected void onFilterCityClick() {
    // A second tap on the tab while the panel is open acts as a toggle and closes it.
    if (layoutFilterCity.isSelected() && layoutFilterDialog.getVisibility() == View.VISIBLE) {
      closeFilterDialog();
      layoutFilterCity.setSelected(false);
      return;
    }

    layoutFilterCity.setSelected(true);

    // With no cities cached, this reloads them instead of opening an empty panel. showCities does
    // not open the panel, so a further tap is needed to see it.
    if (cityList == null || cityList.size() == 0) {
      presenter.loadCities();
      return;
    }

    layoutCity.setVisibility(View.VISIBLE);

    // The enter animation plays only when the panel is hidden, so tapping while it is already
    // visible does not replay it.
    if (layoutFilterDialog.getVisibility() != View.VISIBLE) {
      layoutFilterDialog.setVisibility(View.VISIBLE);
      Animation animation =
          AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top);
      layoutFilter.startAnimation(animation);
      layoutFilter.setVisibility(View.VISIBLE);
    }
    showCities(null);
  }

  @OnClick protected void onFilterDialogClick() {
    closeFilterDialog();
  }

  /**
   * Closes the panel like closeFilterDialog; type 0 also starts a refresh after the views are
   * hidden, and any other value only closes the panel.
   */
  private void closeFilterWithRefresh(final int type) {
    layoutFilterCity.setSelected(false);
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
    layoutFilter.startAnimation(animation);
    new Thread(new Runnable() {
      @Override public void run() {

        // Let the exit animation finish before hiding the views
        try {
          Thread.sleep(300);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        new Handler(context.getMainLooper()).post(new Runnable() {
          @Override public void run() {
            layoutFilterDialog.setVisibility(View.GONE);
            layoutFilter.setVisibility(View.GONE);

            if (type == 0) {
              ptrFrameLayout.autoRefresh();
              return;
            }
          }
        });
      }
    }).start();
  }

  @OnClick protected void onNavLeftClick() {
    pop();
  }

  @Override public void inject(ActivityModule activityModule) {
    DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
  }

  @Override public void showCities(List<DefaultFilterListBean.DefaultFilterItemBean> cityList) {

    // A null or empty result is ignored, which keeps the previous cities and skips the refresh.
    if (cityList != null) {

      if (cityList.size() < 1) {
        return;
      }

      // The first result is adopted as given; later results are copied into that same list
      // instance.
      if (this.cityList != null) {
        this.cityList.clear();
        this.cityList.addAll(cityList);
      } else {
        this.cityList = cityList;
      }

      this.cityAdapter.clear();
      this.cityAdapter.addItems("", this.cityList);
      this.cityAdapter.notifyDataSetChanged();

      // Select the current city, falling back to the first one
      for (int i = 0; i < this.cityList.size(); i++) {
        // Example: with ids [10, 20, 30] and a location city of 20, the match at i=1 selects 20.
        // With a location city of 99 nothing matches, so at i=2 the fallback selects the first
        // city, 10.
        if (LocationUtils.getCityId() == this.cityList.get(i).getId()) {
          tvFilterCity.setText(cityList.get(i).getName());
          cityId = cityList.get(i).getId();
          cityAdapter.setSelectedId(cityId);
          break;
        } else if (i == (this.cityList.size() - 1)) {
          tvFilterCity.setText(cityList.get(0).getName());
          cityId = cityList.get(0).getId();
          cityAdapter.setSelectedId(cityId);
        }
      }

      // Loads the first page for the chosen city.
      ptrFrameLayout.autoRefresh();
    }
  }

  @Override public void showHospitals(QuickRegisterHospitalListBean data) {
    // A failed load still ends the pull spinner before the error view is shown.
    if (data == null) {
      ptrFrameLayout.refreshComplete();
      showError();
      return;
    }

    // After a refresh set pageIndex to 1, this makes it 2, so the next load-more asks for page 2.
    pageIndex++;

    hospitalAdapter.setNewData(data.getList());
    ptrFrameLayout.refreshComplete();
    showEmpty();

    // An empty page shows the empty tip in place of the list. Otherwise the list scrolls back to
    // its first row so the new results start at the top.
    if (data.getList().size() == 0) {
      layoutEmptyTip.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      layoutEmptyTip.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      recyclerView.scrollToPosition(0);
    }

    // Hides the keyboard after every result, including one for a search started by Enter.
    inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
  }

  @Override public void showMoreHospitals(QuickRegisterHospitalListBean data) {
    // A null, missing or empty page ends load-more and leaves pageIndex unchanged.
    if (data == null || data.getList() == null || data.getList().size() == 0) {
      hospitalAdapter.loadMoreEnd();
    } else {
      // pageIndex is advanced only when rows arrive, so a retry asks for the same page again.
      pageIndex++;
      hospitalAdapter.addData(data.getList());
      hospitalAdapter.loadMoreComplete();
    }

    inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
  }

  public void initListeners() {
    loadData();
  }
}
