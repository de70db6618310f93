/*
 * Shows one pager tab per date in the dateList extra, each tab holding a doctor-list fragment for
 * the same hospital and department. init fills two parallel arrays with a two-digit month-day
 * title and the epoch-millisecond time of each date. It sizes the fragment and flag arrays to
 * match, then builds the adapter; an empty list shows the empty tip and stops first. getItem and
 * instantiateItem both pack the extras, plus that position's title and timestamp, into the
 * fragment's arguments. Each page selection notifies the adapter, so the pager re-queries every
 * page through getItemPosition.
 */
package com.torlelio.customermobile.activity.registration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseFragmentActivity;
import com.torlelio.customermobile.model.FilterDate;
import com.torlelio.customermobile.service.http.RegistrationService;
import com.torlelio.customermobile.util.DateDisplay;
import com.torlelio.viewpageindicator.TabPageIndicator;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 号源信息界面显示
 */
@EActivity(R.layout.activity_new_registration_doctor_list_selected_by_date)
public class NewRegistrationDoctorListSelectedByDateActivity extends BaseFragmentActivity {
    private FragmentPagerAdapter indicatorAdapter;
    //存放各日期的标题
    private String[] TITLE;
    /**
     * Holds Date.getTime() millisecond values at the same index as the title text in TITLE; it is
     * passed to each page as "dateline".
     */
    private long[] TITLE_DATES;
    @Extra
    String hospitalId;
    @Extra
    String hospitalName;
    @Extra
    String departmentId;
    @Extra
    String departmentName;
    @Extra
    String website;
    @ViewById
    ViewPager pager;
    @ViewById
    LinearLayout layoutContent,layoutEmptyTip;
    @Extra
    ArrayList<FilterDate> dateList;
    @Bean
    RegistrationService registrationService;
    private TabPageIndicator indicator;
    private int currentPosition;

    /**
     * A true entry makes instantiateItem replace that position's fragment with a fresh one.
     * getItem and instantiateItem both reset it to false.
     */
    private boolean[] fragmentsUpdateFlag;
    /**
     * Latest fragment created for each position, indexed like TITLE.
     */
    private Fragment[] fragments;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(departmentName);

        // dateList is a required extra. With zero dates the method returns before TITLE, the
        // arrays or the adapter exist, so the pager is never given an adapter.
        if(dateList.size() == 0){
            layoutContent.setVisibility(View.GONE);
            layoutEmptyTip.setVisibility(View.VISIBLE);
            return;
        }
        TITLE = new String[dateList.size()];
        TITLE_DATES = new long[dateList.size()];
        for (int i = 0;i < dateList.size() ; i++){
            TITLE[i] = DateDisplay.formatDate2String(dateList.get(i).getDate(),"MM-dd");
            TITLE_DATES[i] = dateList.get(i).getDate().getTime();
        }


        // Both arrays share dateList's size, so every pager position has a slot in each.
        fragments = new Fragment[dateList.size()];
        fragmentsUpdateFlag = new boolean[dateList.size()];

        initAdapter();
    }

    private void initAdapter() {
        indicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(indicatorAdapter);
        // The indicator is looked up by id here rather than injected, and only after the pager has
        // its adapter, because setViewPager reads the pager's adapter.
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                //先通知数据已经改变，这样就会调用getItemPosition方法
                indicatorAdapter.notifyDataSetChanged();
                // The position is recorded only after the change notification, then indicator and
                // pager are both moved to it so the tab highlight and the page stay in step.
                currentPosition = position;
                indicator.setCurrentItem(currentPosition);
                pager.setCurrentItem(currentPosition);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Builds each date's fragment from the activity's extras and the TITLE and TITLE_DATES arrays.
     * It can swap a fragment in place when its update flag is set.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        /**
         * Kept for the manual transaction in instantiateItem, which the base class's own
         * transaction does not cover.
         */
        private FragmentManager fm;
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment with the pager's tag for this
            // position is already in the FragmentManager.
            Fragment itemFragment;
            itemFragment = new RegistrationDoctorIndicatorItemFragment_();
            Bundle bundle = new Bundle();
            bundle.putString("hospitalId",hospitalId);
            bundle.putString("hospitalName",hospitalName);
            bundle.putString("departmentId",departmentId);
            bundle.putString("departmentName",departmentName);
            bundle.putString("website",website);
            // "date" carries the display text and "dateline" carries the millisecond value of the
            // same date.
            bundle.putString("date", TITLE[position]);
            bundle.putLong("dateline",TITLE_DATES[position]);
            itemFragment.setArguments(bundle);
            fragments[position] = itemFragment;
            // For any valid position the modulo gives the position itself, e.g. position 2 of 5
            // gives 2.
            fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
            return itemFragment;
        }

        //始终返回POSITION_NONE，使notifyDataSetChanged时重新创建页面
        @Override
        public int getItemPosition(Object object) {
                return POSITION_NONE;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo maps an out-of-range index back into the array, e.g. 3 titles and
            // position 4 give index 1. TITLE is never empty here because init returns before the
            // adapter exists when there are no dates.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class either reattaches the fragment it finds by tag or adds the one
            // returned by getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The tag is read before the fragment is removed, so the replacement can be registered
            // under it.
            String fragmentTag = fragment.getTag();
            if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
                //如果这个fragment需要更新
                FragmentTransaction ft = fm.beginTransaction();
                //移除旧的fragment
                ft.remove(fragment);
                //换成新的fragment
                fragment = new RegistrationDoctorIndicatorItemFragment_();
                Bundle bundle = new Bundle();
                bundle.putString("hospitalId",hospitalId);
                bundle.putString("hospitalName",hospitalName);
                bundle.putString("departmentId",departmentId);
                bundle.putString("departmentName",departmentName);
                bundle.putString("website",website);
                bundle.putString("date", TITLE[position]);
                bundle.putLong("dateline",TITLE_DATES[position]);
                fragment.setArguments(bundle);
                fragments[position] = fragment;
                //添加新fragment时必须用前面获得的tag，这点很重要
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
                //复位更新标志
                fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
            }

            // The pager tracks whatever object is returned here, so it must be the replacement
            // when a swap happened.
            return fragment;
        }
    }

}
