/*
 * Drives a three-tab filter bar (hospital, department, date) above a drop-down panel and reports
 * each choice through EventBus. The setters configure the bean, then start builds the list views.
 * A tab click either closes the open panel or shows that tab's list. Hospitals and departments are
 * fetched over HTTP only when no cached list with entries exists. An item click stores the choice
 * in hospitalId, departmentId or date, relabels the tab, and closes the panel; once the panel is
 * hidden, it posts an event whose type depends on isSearch. Picking a hospital clears
 * departmentList, so the next department tab reloads for that hospital.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DepartmentListAdapter;
import com.torlelio.customermobile.adapter.DepartmentPartListAdapter;
import com.torlelio.customermobile.adapter.FilterDateListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.CalendarVerticalDialog;
import com.torlelio.customermobile.event.UpdateDepartmentEvent;
import com.torlelio.customermobile.event.UpdateDepartmentSearchEvent;
import com.torlelio.customermobile.event.UpdateHospitalEvent;
import com.torlelio.customermobile.event.UpdateHospitalSearchEvent;
import com.torlelio.customermobile.event.UpdateSortFieldEvent;
import com.torlelio.customermobile.event.UpdateSortFieldSearchEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.FilterDate;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.http.OrderService;
import com.torlelio.customermobile.service.http.SearchService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * AndroidAnnotations bean bound to its root context's views. The setters must run before start,
 * because start reads scope and isSearchExpert.
 */
@EBean
public class DoctorFilterTask {
    /**
     * When true, start hides the whole filter bar and builds none of the lists or adapters.
     */
    private boolean isSearchExpert; // 是否医生搜索
    /**
     * Chooses between the plain and the Search variants of each update event posted by
     * updateHospital, updateDepartment, updateDateTime and updateDate.
     */
    private boolean isSearch; // 是否是搜索页面的筛选视图,如首页用到筛选则不是，搜索页用到筛选则是

    @RootContext
    Context context;

    @ViewById
    LinearLayout layoutAllFilter;

    @ViewById
    RelativeLayout layoutFilterHospital;
    @ViewById
    RelativeLayout layoutFilterDepartment;
    @ViewById
    RelativeLayout layoutFilterOrder;

    @ViewById
    LinearLayout layoutFilter;
    @ViewById
    LinearLayout layoutFilterDialog;

    @ViewById
    LinearLayout layoutHospital;
    private CommonListView hospitalCommonListView;
    private DepartmentListAdapter hospitalAdapter;
    private ArrayList<SubDepartment> hospitalList;

    @ViewById
    LinearLayout layoutDepartment;
    private ListView partsListView;
    private CommonListView departmentCommonListView;
    private DepartmentPartListAdapter partDeptApdater;
    private DepartmentListAdapter subDeptAdapter;
    private ArrayList<Department> departmentList;

    @ViewById
    LinearLayout layoutSortField;
    private CommonListView filterDateCommonListView;
    private FilterDateListAdapter filterDateAdapter;
    private ArrayList<FilterDate> filterDateList;

    @ViewById
    TextView tvFilterHospital;
    @ViewById
    TextView tvFilterDepartment;
    @ViewById
    TextView tvFilterSortField;

    @Bean
    SearchService searchService;
    @Bean
    OrderService orderService;

    /**
     * City used for the hospital search and for the city-wide department request.
     */
    private int cityId;
    /**
     * A value of 0 means the "all" entry, whose id is "0". It also decides whether departments are
     * loaded for the whole city or for one hospital.
     */
    private int hospitalId;
    private int departmentId;
    /**
     * Used in the department tab to title the single part as this hospital's "all departments".
     */
    private String hospitalName;
    /**
     * Compared with "phone" to hide the date tab and to choose phoneDepts over visitDepts. It must
     * be non-null before start runs, since scope.equals is called on it.
     */
    private String scope;
    /**
     * Set from FilterDate.getTime: "" for the "all" entry, otherwise yyyy-MM-dd.
     */
    private String date;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setIsSearchExpert(boolean isSearchExpert) {
        this.isSearchExpert = isSearchExpert;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * Runs after the views are injected and wires up each list panel. Nothing is set up when
     * isSearchExpert is true.
     */
    @AfterViews
    public void start() {
        // 是否隐藏筛选视图
        if (isSearchExpert) {
            layoutAllFilter.setVisibility(android.view.View.GONE);
        } else {

            // The hospital panel reuses DepartmentListAdapter with SubDepartment rows; the fetched
            // hospitals are wrapped as SubDepartment.
            hospitalCommonListView = new CommonListView(layoutHospital, null);
            hospitalCommonListView.setStatus(CommonListView.ListStatus.IDLE);
            hospitalCommonListView.getListView().setDividerHeight(0);
            hospitalAdapter = new DepartmentListAdapter(context);
            // 绘制分隔线
            hospitalAdapter.setShowDivider(true);
            hospitalCommonListView.getListView().setAdapter(hospitalAdapter);
            hospitalCommonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                    SubDepartment sub = (SubDepartment) parent.getItemAtPosition(position);
                    hospitalAdapter.setSelected(sub.getId());
                    hospitalAdapter.notifyDataSetChanged();

                    // Emptying the cached departments makes onFilterDepartmentClick refetch them
                    // for the newly chosen hospital instead of showing the previous hospital's
                    // list.
                    if (departmentList != null) {
                        departmentList.clear();
                    }

                    // The id is a numeric string; the synthetic "all" entry has id "0", which
                    // parses to 0 and restores the default tab label below.
                    hospitalId = Integer.parseInt(sub.getId());
                    hospitalName = sub.getName();
                    if (hospitalId == 0) {
                        tvFilterHospital.setText(context.getString(R.string.text_hospital));
                    } else {
                        tvFilterHospital.setText(hospitalName);
                    }
                    // The department label is reset because its list will be reloaded for the new
                    // hospital.
                    tvFilterDepartment.setText(context.getString(R.string.text_department));

                    // Tab index 0 makes the delayed hide post the hospital event.
                    dismissFilterDialog(0);
                }
            });

            // The department panel is two-level: a parts list on the left and a sub-department
            // list driven by the selected part.
            partsListView = (ListView)layoutDepartment.findViewById(R.id.parts_list_view);
            departmentCommonListView = new CommonListView(layoutDepartment, null);
            departmentCommonListView.setStatus(CommonListView.ListStatus.IDLE);
            departmentCommonListView.getListView().setDividerHeight(0);
            partsListView.setDividerHeight(0);
            partDeptApdater = new DepartmentPartListAdapter(context);
            partsListView.setAdapter(partDeptApdater);
            partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                    Department department = (Department) parent.getItemAtPosition(position);
                    partDeptApdater.setSelected(department.getId());
                    partDeptApdater.notifyDataSetChanged();

                    // Refills the sub-department list from departmentList at the same position.
                    // This relies on the parts adapter rows matching departmentList order, as
                    // loaded in updateDepartmentContent.
                    subDeptAdapter.clear();
                    subDeptAdapter.addGroup("", departmentList.get(position).getSubDepartments());
                    // Every part built here starts with an "all" sub-entry of id "0", so this
                    // highlights it.
                    subDeptAdapter.setSelected("0");
                    subDeptAdapter.notifyDataSetChanged();
                }
            });

            subDeptAdapter = new DepartmentListAdapter(context);
            departmentCommonListView.getListView().setAdapter(subDeptAdapter);
            departmentCommonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                    SubDepartment sub = (SubDepartment) parent.getItemAtPosition(position);
                    subDeptAdapter.setSelected(sub.getId());
                    subDeptAdapter.notifyDataSetChanged();
                    if (sub.getId().equals("0")) {
                        tvFilterDepartment.setText(context.getString(R.string.text_department));
                    } else {
                        tvFilterDepartment.setText(sub.getName());
                    }
                    // Id "0" gives departmentId 0, which is the value reported for "all".
                    departmentId = Integer.parseInt(sub.getId());

                    // Tab index 1 makes the delayed hide post the department event.
                    dismissFilterDialog(1);
                }
            });

            // With the phone scope the date tab is hidden and its list is never built, so
            // filterDateAdapter stays null.
            if (scope.equals("phone")) {
                layoutFilterOrder.setVisibility(View.GONE);
            } else {
                filterDateCommonListView = new CommonListView(layoutSortField, null);
                filterDateCommonListView.setStatus(CommonListView.ListStatus.IDLE);
                filterDateCommonListView.getListView().setDividerHeight(0);
                filterDateAdapter = new FilterDateListAdapter(context);

                filterDateList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();

                // 从昨天开始，第一项为"全部"
                long now = new Date().getTime();
                // 86,400,000 ms is one day and fits in an int. Subtracting it puts the calendar at
                // yesterday, so entry 0 carries yesterday's date but shows "all".
                long oneDay = 86400 * 1000;
                calendar.setTimeInMillis(now - oneDay);
                // Builds nine entries. Index i holds the date i-1 days from today: 0 is "all"
                // (time ""), 1 today, 2 tomorrow, 3 the day after, 4 to 7 are shown as MM月dd日 for
                // 3 to 6 days ahead, and 8 is "other". For example, i=5 is titled with the date
                // four days from today.
                for (int i = 0; i < 9; i++) {
                    Date date = calendar.getTime();
                    FilterDate filterDate = new FilterDate();
                    filterDate.setId(i);
                    if (i == 0) {
                        filterDate.setTitle(context.getString(R.string.text_all));
                    } else if (i == 1) {
                        filterDate.setTitle(context.getString(R.string.text_today));
                    } else if (i == 2) {
                        filterDate.setTitle(context.getString(R.string.text_tomorrow));
                    } else if (i == 3) {
                        filterDate.setTitle(context.getString(R.string.text_after_tomorrow));
                    } else if (i == 8) {
                        filterDate.setTitle(context.getString(R.string.text_other));
                    } else {
                        filterDate.setTitle(DateDisplay.formatDate2String(date, "MM月dd日"));
                    }
                    if (i == 0) {
                        filterDate.setTime("");
                    } else {
                        // Entry 8 also gets a date seven days ahead, but clicking it opens the
                        // calendar and never reads this time.
                        filterDate.setTime(DateDisplay.formatDate2String(date, "yyyy-MM-dd"));
                    }
                    filterDateList.add(filterDate);
                    // Advances one calendar day per entry after the current one is built.
                    calendar.add(Calendar.DATE, 1);
                }

                filterDateAdapter.clear();
                filterDateAdapter.addGroup("", filterDateList);
                filterDateCommonListView.getListView().setAdapter(filterDateAdapter);
                filterDateAdapter.notifyDataSetChanged();
                filterDateCommonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        FilterDate sub = (FilterDate) parent.getItemAtPosition(position);
                        filterDateAdapter.setSelected(sub.getId());
                        filterDateAdapter.notifyDataSetChanged();
                        // The entry is recognised by comparing its title with the localized
                        // strings, not by its id.
                        if (sub.getTitle().equals(context.getString(R.string.text_all))) {
                            tvFilterSortField.setText(context.getString(R.string.text_filter_date));
                        } else if(sub.getTitle().equals(context.getString(R.string.text_other))) {
                            // "Other" opens the date picker and returns before storing date or
                            // closing. updateDate then reports and closes the panel itself.
                            showCalendarView();
                            return;
                        } else {
                            tvFilterSortField.setText(sub.getTitle());
                        }
                        date = sub.getTime();

                        // Tab index 2 makes the delayed hide post the date event.
                        dismissFilterDialog(2);
                    }
                });
            }
        }
    }

    /**
     * Toggle: if this tab is already selected and the panel is showing, the click closes the
     * panel; otherwise this tab becomes the only selected one and its list is shown.
     */
    @Click(R.id.layout_filter_hospital)
    protected void onFilterHospitalClick() {
        if (layoutFilterHospital.isSelected() && layoutFilterDialog.getVisibility() == android.view.View.VISIBLE) {
            dismissFilterDialog();
            layoutFilterHospital.setSelected(false);
        } else {
            layoutFilterHospital.setSelected(true);

            layoutFilterDepartment.setSelected(false);
            layoutFilterOrder.setSelected(false);
            // A non-empty cache is shown as is, by passing null. Otherwise the list is requested
            // and shown from the response callback.
            if (hospitalList != null && hospitalList.size() != 0) {
                updateHospitalContent(null);
            } else {
                // The handler is replaced before each request so the response lands in this tab's
                // callback, because searchService is shared with the department tab.
                searchService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        ArrayList<SubDepartment> hos = new ArrayList<SubDepartment>();
                        // Prepends a synthetic "all" entry with id "0" ahead of the hospitals
                        // parsed from the response's "list" array.
                        SubDepartment all = new SubDepartment();
                        all.setPosition(0);
                        all.setId("0");
                        all.setName(context.getString(R.string.text_all));
                        hos.add(all);
                        hos.addAll(SubDepartment.fromWebJson(json.optJSONArray("list")));
                        updateHospitalContent(hos);
                    }
                });
                searchService.searchHospital(scope, cityId);
            }
        }
    }

    /**
     * Same toggle rule as the hospital tab. The cache is skipped only when departmentList is null
     * or empty, which a new hospital choice causes.
     */
    @Click(R.id.layout_filter_department)
    protected void onFilterDepartmentClick() {
        if (layoutFilterDepartment.isSelected() && layoutFilterDialog.getVisibility() == android.view.View.VISIBLE) {
            dismissFilterDialog();
            layoutFilterDepartment.setSelected(false);
        } else {
            layoutFilterHospital.setSelected(false);
            layoutFilterDepartment.setSelected(true);

            layoutFilterOrder.setSelected(false);
            if (departmentList != null && departmentList.size() != 0) {
                updateDepartmentContent(null);
            } else {
                // With no hospital chosen, the request asks for all departments of the city.
                // Otherwise it asks for the chosen hospital's info and reads that hospital's
                // departments from it.
                if (hospitalId == 0) {
                    // 未选医院：按城市获取全部科室
                    orderService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                        @Override
                        public void onSuccess(JSONObject json) {
                            ArrayList<Department> dept = new ArrayList<Department>();
                            // Prepends an "all" part with id 0 whose only sub-entry is "all" with
                            // id "0", ahead of the parts parsed from the "list" array.
                            Department all = new Department();
                            all.setId(0);
                            all.setName(context.getString(R.string.text_all));
                            ArrayList<SubDepartment> subs = new ArrayList<SubDepartment>();
                            SubDepartment allSub = new SubDepartment();
                            allSub.setPosition(0);
                            allSub.setId("0");
                            allSub.setName(context.getString(R.string.text_all));
                            subs.add(allSub);
                            all.setSubDepartments(subs);
                            dept.add(all);
                            dept.addAll(Department.fromWebJson(json.optJSONArray("list")));
                            updateDepartmentContent(dept);
                        }
                    });
                    orderService.getDepartmentList(cityId, 1);
                } else {
                    // 已选医院：获取该医院的科室
                    searchService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
                        @Override
                        public void onSuccess(JSONObject json) {
                            // Builds a single part titled with the hospital name. Its sub-entries
                            // are "all" followed by the hospital's department list chosen by
                            // scope.
                            ArrayList<Department> dept = new ArrayList<Department>();
                            Department all = new Department();
                            all.setId(0);
                            all.setName(hospitalName + context.getString(R.string.text_all_department));
                            ArrayList<SubDepartment> subs = new ArrayList<SubDepartment>();
                            SubDepartment allSub = new SubDepartment();
                            allSub.setPosition(0);
                            allSub.setId("0");
                            allSub.setName(context.getString(R.string.text_all));
                            subs.add(allSub);
                            if (scope.equals("phone")) {
                                subs.addAll(SubDepartment.fromWebJson(json.optJSONObject("item").optJSONArray("phoneDepts")));
                            } else {
                                subs.addAll(SubDepartment.fromWebJson(json.optJSONObject("item").optJSONArray("visitDepts")));
                            }
                            all.setSubDepartments(subs);
                            dept.add(all);
                            updateDepartmentContent(dept);
                        }
                    });
                    searchService.getHospitalInfo(hospitalId);
                }
            }
        }
    }

    /**
     * Same toggle rule as the other tabs. The date list is built in start, so this only switches
     * panels and opens the panel if it is hidden.
     */
    @Click(R.id.layout_filter_order)
    protected void onFilterOrderClick() {
        if (layoutFilterOrder.isSelected() && layoutFilterDialog.getVisibility() == android.view.View.VISIBLE) {
            dismissFilterDialog();
            layoutFilterOrder.setSelected(false);
        } else {
            layoutFilterHospital.setSelected(false);
            layoutFilterDepartment.setSelected(false);
            layoutFilterOrder.setSelected(true);

            layoutHospital.setVisibility(android.view.View.GONE);
            layoutDepartment.setVisibility(android.view.View.GONE);
            layoutSortField.setVisibility(android.view.View.VISIBLE);

            // The slide-in animation runs only when the panel was hidden; switching tabs while it
            // is open just swaps the visible list.
            if (layoutFilterDialog.getVisibility() != View.VISIBLE) {
                layoutFilterDialog.setVisibility(android.view.View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top);
                layoutFilter.startAnimation(animation);
                layoutFilter.setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    /**
     * Tapping the panel outside the lists closes it without posting any event.
     */
    @Click(R.id.layout_filter_dialog)
    protected void onFilterDialogClick() {
        dismissFilterDialog();
    }

    /**
     * 更新医院列表展示内容
     */
    private void updateHospitalContent(ArrayList<SubDepartment> hos) {
        // Shows the hospital list and hides the other two panels, opening the panel with the
        // slide-in animation if needed.
        layoutHospital.setVisibility(android.view.View.VISIBLE);
        layoutDepartment.setVisibility(android.view.View.GONE);
        layoutSortField.setVisibility(android.view.View.GONE);

        if (layoutFilterDialog.getVisibility() != View.VISIBLE) {
            layoutFilterDialog.setVisibility(android.view.View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top);
            layoutFilter.startAnimation(animation);
            layoutFilter.setVisibility(android.view.View.VISIBLE);
        }

        // Only a list with more than the single "all" entry replaces the cache. A null argument,
        // or a response with no hospitals, leaves the current contents shown.
        if (hos != null && hos.size() > 1) {
            // Refilling the existing list in place keeps the same list object for later calls.
            if (hospitalList != null) {
                hospitalList.clear();
                hospitalList.addAll(hos);
            } else {
                hospitalList = hos;
            }

            hospitalAdapter.clear();
            hospitalAdapter.addGroup("", hospitalList);
            hospitalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新科室列表展示内容
     */
    private void updateDepartmentContent(ArrayList<Department> dept) {
        layoutHospital.setVisibility(android.view.View.GONE);
        layoutDepartment.setVisibility(android.view.View.VISIBLE);
        layoutSortField.setVisibility(android.view.View.GONE);

        if (layoutFilterDialog.getVisibility() != View.VISIBLE) {
            layoutFilterDialog.setVisibility(android.view.View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top);
            layoutFilter.startAnimation(animation);
            layoutFilter.setVisibility(android.view.View.VISIBLE);
        }

        // Unlike the hospital list, one entry is enough here, because the per-hospital response
        // always yields exactly one part.
        if (dept != null && dept.size() != 0) {
            if (departmentList != null) {
                departmentList.clear();
                departmentList.addAll(dept);
            } else {
                departmentList = dept;
            }

            partDeptApdater.clear();
            partDeptApdater.addGroup("", departmentList);
            // Selects the first part and fills the right-hand list with its sub-departments, so
            // the panel opens on "all".
            partDeptApdater.setSelected(departmentList.get(0).getId());
            partDeptApdater.notifyDataSetChanged();

            subDeptAdapter.clear();
            subDeptAdapter.addGroup("", departmentList.get(0).getSubDepartments());
            subDeptAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deselects every tab, starts the slide-out animation, and hides the panel 300 ms later. No
     * event is posted.
     */
    public void dismissFilterDialog() {
        layoutFilterHospital.setSelected(false);
        layoutFilterDepartment.setSelected(false);
        layoutFilterOrder.setSelected(false);
        Animation dialog_out_to_top = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
        layoutFilter.startAnimation(dialog_out_to_top);
        // The hide is delayed on a worker thread and then posted back to the main looper, because
        // views may only be changed on the UI thread; the animation plays while the panel stays
        // visible.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        layoutFilterDialog.setVisibility(android.view.View.GONE);
                        layoutFilter.setVisibility(android.view.View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Same delayed close as the public method. Once the panel is hidden, on the main thread, it
     * reports the tab given by updateTabPosition: 0 hospital, 1 department, 2 date.
     */
    private void dismissFilterDialog(final int updateTabPosition) {
        layoutFilterHospital.setSelected(false);
        layoutFilterDepartment.setSelected(false);
        layoutFilterOrder.setSelected(false);
        Animation dialog_out_to_top = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
        layoutFilter.startAnimation(dialog_out_to_top);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        layoutFilterDialog.setVisibility(android.view.View.GONE);
                        layoutFilter.setVisibility(android.view.View.GONE);
                        switch (updateTabPosition) {
                            case 0:
                                updateHospital();
                                break;
                            case 1:
                                updateDepartment();
                                break;
                            // Case 2 runs into default, which only breaks, so nothing further
                            // happens.
                            case 2:
                                updateDateTime();
                            default:
                                break;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the stored hospitalId, where 0 means all, as the home or search variant of the event
     * according to isSearch.
     */
    private void updateHospital() {
        if (!isSearch) {
            EventBus.getDefault().post(new UpdateHospitalEvent(hospitalId));
        } else {
            EventBus.getDefault().post(new UpdateHospitalSearchEvent(hospitalId));
        }
    }

    private void updateDepartment() {
        if (!isSearch) {
            EventBus.getDefault().post(new UpdateDepartmentEvent(departmentId));
        } else {
            EventBus.getDefault().post(new UpdateDepartmentSearchEvent(departmentId));
        }
    }

    /**
     * Posts the stored date string, "" for all or yyyy-MM-dd, as the plain or search sort-field
     * event.
     */
    private void updateDateTime() {
        if (!isSearch) {
            EventBus.getDefault().post(new UpdateSortFieldEvent(date));
        } else {
            EventBus.getDefault().post(new UpdateSortFieldSearchEvent(date));
        }
    }

    /**
     * Opens the vertical calendar dialog. Only a date selection has an effect, through updateDate;
     * closing the dialog does nothing.
     */
    private void showCalendarView() {
        CalendarVerticalDialog calendarDialog = new CalendarVerticalDialog(context);
        calendarDialog.setOnCalendarDialogCloseListener(new CalendarVerticalDialog.OnCalendarDialogCloseListener() {
            public void onClose() {
            }
        });
        calendarDialog.setOnCalendarDateSelectListener(new CalendarVerticalDialog.OnCalendarDateSelectListener() {
            public void onSelectDate(Date date) {
                updateDate(date);
            }
        });
        calendarDialog.getDialog().show();
    }

    /**
     * Labels the tab with the picked day as MM月dd日 and posts the same day as yyyy-MM-dd directly,
     * then closes the panel through the overload that posts no further event.
     */
    private void updateDate(Date date) {
        tvFilterSortField.setText(DateDisplay.formatDate2String(date, "MM月dd日"));
        if (!isSearch) {
            EventBus.getDefault().post(new UpdateSortFieldEvent(DateDisplay.formatDate2String(date, "yyyy-MM-dd")));
        } else {
            EventBus.getDefault().post(new UpdateSortFieldSearchEvent(DateDisplay.formatDate2String(date, "yyyy-MM-dd")));
        }
        dismissFilterDialog();
    }
}
