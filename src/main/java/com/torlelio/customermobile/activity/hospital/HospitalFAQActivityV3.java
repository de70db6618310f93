/*
 * Shows one FAQ page per hospital menu behind a scrollable row of radio-button tabs. initViews
 * asks hospitalService for the menus; the HospitalMenuListEvent then adds one tab and one fragment
 * per menu and checks tab 0. Tabs and pages drive each other: checking a tab moves the pager, and
 * a selected page checks its tab and scrolls it to the middle of the screen. The search box shows
 * a random article title, which is passed on as the hint of the search screen.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.pager.OrderPagerAdapter;
import com.torlelio.customermobile.activity.base.BaseFragmentActivity;
import com.torlelio.customermobile.activity.search.SearchHospitalFAQActivity_;
import com.torlelio.customermobile.activity.fragment.HospitalFaqFragment_;
import com.torlelio.customermobile.event.HospitalMenuListEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Article;
import com.torlelio.customermobile.model.HospitalMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hospital_faq_v3)
public class HospitalFAQActivityV3 extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    @ViewById
    HorizontalScrollView tabScrollView;

    @ViewById
    RadioGroup tabGroup;

    @ViewById
    ViewPager viewPager;

    @ViewById
    TextView searchText;

    /**
     * Forwarded to every page fragment as an argument.
     */
    @Extra
    int pageId;

    @Extra
    ArrayList<Article> articleList;

    @Bean
    HospitalListBean3 hospitalService;

    private List<HospitalMenu> menuList;

    private OrderPagerAdapter pagerAdapter;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> tabTitles = new ArrayList<String>();

    /**
     * tabId is both the child index and the button id, since tabs are added in menu order with
     * setId(i). Example: a tab at left 600 and 120 wide on a 720-pixel screen gives 600 + 60 - 360
     * = 300, which centres it.
     */
    private void scrollToTab(int tabId) {
        RadioButton radioButton = (RadioButton) tabGroup.getChildAt(tabId);
        // Checking fires onCheckedChanged, which sets the pager to the page already shown.
        // ViewPager returns early for the current item, so no new onPageSelected follows.
        radioButton.setChecked(true);
        int radioButtonLeft = radioButton.getLeft();
        int radioButtonWidth = radioButton.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        super.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int scroll = radioButtonLeft + radioButtonWidth / 2 - screenWidth / 2;
        tabScrollView.smoothScrollTo(scroll, 0);
    }

    /**
     * One fragment per menu, in menu order, so page i matches tab i; tabTitles must already hold
     * the names.
     */
    private void setupPager() {
        for (int i = 0; i < menuList.size(); ++i) {
            Fragment fragment = HospitalFaqFragment_.builder()
                    .arg("menuId", menuList.get(i).getId())
                    .arg("menuName", menuList.get(i).getName())
                    .arg("pageId", pageId)
                    .build();
            fragments.add(fragment);
        }

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 15 pages on each side alive, so swiping between tabs does not rebuild their
        // fragments.
        viewPager.setOffscreenPageLimit(15);
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the checked button's id, which equals its page index.
                viewPager.setCurrentItem(i);
            }
        });
        viewPager.setOnPageChangeListener(this);
        hospitalService.loadHospitalMenus();

        // With no articles the search text keeps its layout default; nextInt(size) picks an index
        // from 0 to size - 1.
        if (articleList != null && !articleList.isEmpty()) {
            Random random = new Random();
            int size = articleList.size();
            searchText.setText(articleList.get(random.nextInt(size)).getTitle());
        }
    }

    @Click(R.id.layoutSearch)
    protected void onSearchClick() {
        SearchHospitalFAQActivity_.intent(this)
                .setSearchHint(searchText.getText().toString().trim()).start();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        scrollToTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // Registered before the subclass sets the layout and initViews requests the menus, so the
        // menu event has a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(HospitalMenuListEvent event) {
        menuList = event.getMenuList();
        // An empty menu list leaves the screen with no tabs and no pages.
        if (menuList.size() == 0) {
            return;
        }
        tabTitles.clear();
        for (int i = 0; i < menuList.size(); ++i) {
            // Inflated without a parent, so the layout params are supplied on addView.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_hospital_menu_tab, null);
            radioButton.setId(i);
            radioButton.setText(menuList.get(i).getName());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabGroup.addView(radioButton, layoutParams);
            tabTitles.add(menuList.get(i).getName());
        }
        // setup pagers
        setupPager();
        // Fires the tab listener, which opens page 0.
        tabGroup.check(0);
    }
}
