/*
 * Shows a doctor list for one department as nine swipeable tabs: an all-dates tab, seven
 * consecutive day tabs starting today, and a last tab that opens a calendar dialog instead of a
 * list. Each tab's fragment receives the city, department, order type, tab label, timestamp and
 * tab index as arguments. Picking a calendar date rewrites the seven day tabs from that date and
 * flags every tab for rebuilding. Because getItemPosition reports every page as changed, each
 * data-set change re-runs instantiateItem, which swaps flagged cached fragments for fresh ones
 * carrying the new dates.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseFragmentActivity;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.dialog.CalendarVerticalDialog;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;
import com.torlelio.viewpageindicator.TabPageIndicator;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 医生选号
 */
@EActivity(R.layout.activity_doctor_selected_by_date)
public class DoctorSelectedByDateListActivity extends BaseFragmentActivity {
    @Extra
    int cityId;
    @Extra
    String departmentId;
    @Extra
    String departmentName;
    @Extra
    int orderType;

    @Bean
    OrderTask task;

    /**
     * Indexed by tab: 0 is the all tab, 1 to 7 are days, 8 is the calendar tab; TITLE_DATES keeps
     * each day tab's millisecond timestamp and stays 0 for tabs 0 and 8.
     */
    private String[] TITLE = new String[9];
    private long[] TITLE_DATES = new long[9];
    /**
     * True means the cached fragment at that index has stale arguments and must be replaced the
     * next time it is instantiated.
     */
    private boolean fragmentsUpdateFlag[] = new boolean[9];
    private Fragment[] fragments = new Fragment[9];

    @ViewById
    ViewPager pager;

    private TabPageIndicator indicator;
    private FragmentPagerAdapter indicatorAdapter;
    private MyViewPagerAdapter viewPagerAdapter;

    @AfterViews
    protected void init() {
        enableBackButton();

        initTitle(departmentName);

        TITLE[0] = getString(R.string.text_all);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // Runs TITLE.length - 2 = 7 times, filling indices 1 to 7 with today and the next six
        // days; Calendar.add handles month and year rollover.
        for (int i = 0; i < (TITLE.length - 2); i++) {
            TITLE[i + 1] = DateDisplay.formatDate2String(calendar.getTime(), "MM-dd");
            TITLE_DATES[i + 1] = calendar.getTime().getTime();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        TITLE[TITLE.length - 1] = getString(R.string.text_other);

        indicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(indicatorAdapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The calendar tab shows no list, so currentPosition is left unchanged here and
                // the dialog's close handler can return to the tab seen before.
                if (position == TITLE.length - 1) {
                    showCalendarView();
                }
                else {
                    // With POSITION_NONE this rebuilds the pages, so any fragments flagged by a
                    // date change get replaced.
                    indicatorAdapter.notifyDataSetChanged();
                    currentPosition = position;
                    indicator.setCurrentItem(currentPosition);
                    pager.setCurrentItem(currentPosition);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Opens the date picker; closing returns to the last list tab, and choosing a date rewrites
     * the day tabs.
     */
    private void showCalendarView() {
        CalendarVerticalDialog dialog = new CalendarVerticalDialog(DoctorSelectedByDateListActivity.this);
        dialog.setOnCalendarDialogCloseListener(new CalendarVerticalDialog.OnCalendarDialogCloseListener() {
            @Override
            public void onClose() {
                // The pager is still on the calendar tab after the swipe, so it is moved back to
                // the remembered list tab.
                pager.setCurrentItem(currentPosition);
                indicator.setCurrentItem(currentPosition);
            }
        });
        dialog.setOnCalendarDateSelectListener(new CalendarVerticalDialog.OnCalendarDateSelectListener() {
            @Override
            public void onSelectDate(Date date) {
                updateTabDate(date);
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Same seven-day fill as in init, but starting from the chosen date; the timestamps keep that
     * date's time of day.
     */
    private void updateTabDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int i = 0; i < (TITLE.length - 2); i++) {
            Date indicatorDate = calendar.getTime();
            TITLE[i + 1] = DateDisplay.formatDate2String(indicatorDate, "MM-dd");
            TITLE_DATES[i + 1] = calendar.getTime().getTime();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Every tab is flagged, not only the day tabs, so that every cached fragment is rebuilt
        // with the current labels and timestamps.
        for (int i = 0; i < fragmentsUpdateFlag.length; i++) {
            fragmentsUpdateFlag[i] = true;
        }

        indicatorAdapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();

        //默认选中第一个
        currentPosition = 1;
        indicator.setCurrentItem(currentPosition);
    }

    /**
     * Index of the last selected list tab; starts at 0, the all tab.
     */
    private int currentPosition;

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Reached through super.instantiateItem only when no fragment is cached for this
            // position. Integer.parseInt throws NumberFormatException unless departmentId holds a
            // decimal integer, so that extra must be numeric.
            Fragment fragment = new DoctorIndicatorItemFragment_();
            Bundle bundle = new Bundle();

            bundle.putInt("cityId", cityId);
            bundle.putInt("departmentId", Integer.parseInt(departmentId));
            bundle.putInt("orderType", orderType);
            bundle.putString("date", TITLE[position]);
            bundle.putLong("dateline", TITLE_DATES[position]);
            bundle.putInt("tabPosition", position);

            fragment.setArguments(bundle);
            //加入到新的列表中
            fragments[position] = fragment;
            // A fragment built here already carries current arguments, so its flag is cleared;
            // this keeps instantiateItem from replacing it straight away.
            fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes the pager destroy and re-instantiate all pages on
            // notifyDataSetChanged, which is how new dates reach the tabs.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment already registered under this position's tag, or a new one from
            // getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();

            // The stale fragment is removed and the new one is added under the same tag, so the
            // adapter's next lookup by tag finds the replacement. The commit is scheduled rather
            // than run at once.
            if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);

                fragment = new DoctorIndicatorItemFragment_();
                Bundle bundle = new Bundle();
                bundle.putInt("cityId", cityId);
                bundle.putInt("departmentId", Integer.parseInt(departmentId));
                bundle.putInt("orderType", orderType);
                bundle.putString("date", TITLE[position]);
                bundle.putLong("dateline", TITLE_DATES[position]);
                bundle.putInt("tabPosition", position);

                fragment.setArguments(bundle);

                fragments[position] = fragment;
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
                fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
            }

            return fragment;
        }
    }
}
