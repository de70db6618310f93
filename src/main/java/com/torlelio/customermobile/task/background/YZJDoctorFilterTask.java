/*
 * Drives a hospital and department filter bar with a drop-down panel. On the first open of each
 * tab it fetches the list through YZJService, adds an "all" entry with id "0", and keeps the
 * result in hospitalList or departmentList; later opens reuse the kept list. Picking a hospital
 * clears departmentList, so the next department open fetches again using the new hospitalId and
 * hospitalName. Each pick updates the tab label and plays the closing animation. After a 300 ms
 * delay, the panel is hidden on the main looper and an EventBus event carrying the chosen id is
 * posted.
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

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DepartmentListAdapter;
import com.torlelio.customermobile.adapter.DepartmentPartListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.UpdateYZJDepartmentEvent;
import com.torlelio.customermobile.event.UpdateYZJHospitalEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.http.YZJService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EBean
public class YZJDoctorFilterTask{
	@RootContext
	Context context;
	@Bean
	YZJService yzjService;
	@ViewById
	LinearLayout layoutFilterDialog, layoutFilter, layoutAllFilter; //底部弹窗，弹窗布局, 左侧布局（包括左侧列表）
	@ViewById
	LinearLayout layoutHospital, layoutDepartment;			//医院，科室布局
	@ViewById
	RelativeLayout layoutFilterHospital, layoutFilterDepartment, layoutFilterTime; 	//底部弹窗左边布局
	@ViewById
	TextView tvFilterHospital, tvFilterDepartment, tvFilterTime; 	//底部弹窗左测文本

	private CommonListView hospitalCommonListView;		//医院列表
	private CommonListView departmentCommonListView; 	//科室list view
	private ListView partsListView; 					//主科室

	private ArrayList<SubDepartment> hospitalList;		//医院数据列表
	private DepartmentListAdapter hospitalAdapter;		//医院adapter

	private int hospitalId;								//存储医院的选择id
	private int departmentId; 							//存储科室的选择id
	private String date; 								//存储选择的时间

	private ArrayList<Department> departmentList; 		//科室数据列表
	private DepartmentPartListAdapter partDeptApdater; 	//左边科室列表适配器
	private DepartmentListAdapter subDeptAdapter; 	//右边科室列表适配器
	private String hospitalName = "";
	private String deptName;
	/**
	 * Passed unchanged to both the hospital and the department requests, so it should be set
	 * before either tab is opened.
	 */
	private Const.YzjScope yzjScope;

	public void setYzjScope(Const.YzjScope yzjScope) {
		this.yzjScope = yzjScope;
	}

	@AfterViews
	protected void init() {
		//hospital list view
		hospitalCommonListView = new CommonListView(layoutHospital, null);
		hospitalCommonListView.setStatus(CommonListView.ListStatus.IDLE);
		hospitalCommonListView.getListView().setDividerHeight(0);
		hospitalAdapter = new DepartmentListAdapter(context);
		hospitalAdapter.setShowDivider(true);
		hospitalCommonListView.getListView().setAdapter(hospitalAdapter);
		hospitalCommonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The hospital adapter is keyed by the id string, while the sub-department adapter
				// below is keyed by name.
				SubDepartment subDepartment = (SubDepartment) parent.getItemAtPosition(position);
				hospitalAdapter.setSelected(subDepartment.getId());
				hospitalAdapter.notifyDataSetChanged();

				if(departmentList != null) {
					// Emptying the department list makes the next department tab open take the
					// network branch, because its cache check needs size != 0.
					departmentList.clear();
				}
				// The id "0" is the prepended "all" row, so hospitalId 0 means no hospital filter,
				// and the label falls back to the generic text.
				hospitalId = Integer.parseInt(subDepartment.getId());
				hospitalName = subDepartment.getName();
				if (hospitalId == 0){
					tvFilterHospital.setText(context.getString(R.string.text_hospital));
				}else {
					tvFilterHospital.setText(hospitalName);
				}
				// The department label is reset because any earlier department choice belonged to
				// the previous hospital.
				tvFilterDepartment.setText(context.getString(R.string.text_department));
				dismissFilterDialog(0);

			}
		});

		//department list view
		partsListView = (ListView) layoutDepartment.findViewById(R.id.parts_list_view);
		departmentCommonListView = new CommonListView(layoutDepartment, null);
		departmentCommonListView.setStatus(CommonListView.ListStatus.IDLE);
		departmentCommonListView.getListView().setDividerHeight(0);
		partsListView.setDividerHeight(0);
		partDeptApdater = new DepartmentPartListAdapter(context);
		partsListView.setAdapter(partDeptApdater);
		partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Department department = (Department) parent.getItemAtPosition(position);
				partDeptApdater.setSelected(department.getId());
				partDeptApdater.notifyDataSetChanged();

				subDeptAdapter.clear();
				// The tapped row position is used as an index into departmentList, the same list
				// the parts adapter was filled from.
				subDeptAdapter.addGroup("", departmentList.get(position).getSubDepartments());
				subDeptAdapter.setSelected("");
				subDeptAdapter.notifyDataSetChanged();
			}
		});

		subDeptAdapter = new DepartmentListAdapter(context);
		subDeptAdapter.setShowDivider(true);
		departmentCommonListView.getListView().setAdapter(subDeptAdapter);
		departmentCommonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SubDepartment subDepartment = (SubDepartment) parent.getItemAtPosition(position);
				// The sub-department adapter is keyed by name, not id.
				subDeptAdapter.setSelected(subDepartment.getName());
				subDeptAdapter.notifyDataSetChanged();
				if (subDepartment.getId().equals("0")) {
					tvFilterDepartment.setText(context.getString(R.string.text_department));
				}else {
					tvFilterDepartment.setText(subDepartment.getName());
				}
				departmentId = Integer.parseInt(subDepartment.getId());
				// Row 0 is the "all" entry, so tapping it gives departmentId 0 and an empty
				// deptName.
				deptName = position == 0 ? "" : subDepartment.getName();
				dismissFilterDialog(1);
			}
		});

	}


	/**
	 * 过滤医院筛选处理
	 */
	@Click(R.id.layoutFilterHospital)
	protected void onFilterHospitalClick() {
		// A second tap on the active tab while the panel is visible closes it. Otherwise this tab
		// is marked active and the other two are cleared.
		if(layoutFilterHospital.isSelected() && layoutFilterDialog.getVisibility() == View.VISIBLE) {
			dismissFilterDialog();
			layoutFilterHospital.setSelected(false);
		} else {
			layoutFilterHospital.setSelected(true);
			layoutFilterDepartment.setSelected(false);
			layoutFilterTime.setSelected(false);
			//判断数据是否是缓存，不进行影响新数据获取
			if(hospitalList != null && hospitalList.size() != 0) {
				// A null argument only shows the panel and keeps the adapter's current rows.
				updateHospitalContent(null);
			} else {//进行网络数据获取
				// The handler is installed on the shared service before the request it is meant to
				// answer.
				yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
					@Override
					public void onSuccess(JSONObject json) {
						final ArrayList<SubDepartment> hospitals = new ArrayList<>();
						SubDepartment subDepartment = new SubDepartment();
						//处理数据如全部医院
						subDepartment.setId("0");
						subDepartment.setName(context.getString(R.string.text_all));
						hospitals.add(subDepartment);
						hospitals.addAll(SubDepartment.parseYZJHospitalList(json.optJSONArray("list")));
						updateHospitalContent(hospitals);

					}
				});
				yzjService.getYZJHospital(yzjScope, 1, 10000);
			}

		}
	}


	/**
	 * 过滤科室筛选处理
	 */
	@Click(R.id.layoutFilterDepartment)
	protected void onFilterDepartmentClick() {
		if(layoutFilterDepartment.isSelected() && layoutFilterDialog.getVisibility() == View.VISIBLE) {
			dismissFilterDialog();
			layoutFilterDepartment.setSelected(false);
		} else {
			layoutFilterHospital.setSelected(false);
			layoutFilterDepartment.setSelected(true);
			layoutFilterTime.setSelected(false);
			//判断数据是否是缓存，不进行影响新数据获取
			if(departmentList != null && departmentList.size() != 0) {
				updateDepartmentContent(null);
			} else {//进行网络数据获取
				yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
					@Override
					public void onSuccess(JSONObject json) {
					// The whole response becomes one top-level Department holding every
					// sub-department. Its name is prefixed with hospitalName, which stays "" until
					// a hospital is picked.
					final ArrayList<Department> departments = new ArrayList<>();
						Department department = new Department();
						department.setId(0);
						department.setName(hospitalName + context.getString(R.string.text_all_department));
						ArrayList<SubDepartment> subDepartments = new ArrayList<>();
						SubDepartment subDepartment = new SubDepartment();
						subDepartment.setId("0");
						subDepartment.setName(context.getString(R.string.text_all));
						subDepartments.add(subDepartment);
						subDepartments.addAll(SubDepartment.fromWebJson(json.optJSONArray("list")));
						department.setSubDepartments(subDepartments);
						departments.add(department);
						updateDepartmentContent(departments);
					}
				});
				// Uses the current hospitalId, which is 0 until a hospital row has been tapped.
				yzjService.getYZJDepartment(hospitalId, yzjScope);
			}
		}
	}


	/**
	 * 过滤器弹窗点击
	 *
	 */
	@Click(R.id.layoutFilterDialog)
	protected void onFilterDialogClick() {
		// Closes the panel without posting any event, so the previous filter stays in effect.
		dismissFilterDialog();
	}



	/**
	 * 更新过滤器列表内容
	 *
	 */
	private void updateHospitalContent(final ArrayList<SubDepartment> hospList) {
		layoutHospital.setVisibility(View.VISIBLE);
		layoutDepartment.setVisibility(View.GONE);
		// The opening animation runs only when the panel is hidden, so switching tabs while it is
		// open swaps content without replaying it.
		if(layoutFilterDialog.getVisibility() != View.VISIBLE) { //打开弹出框
			layoutFilterDialog.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top);
			layoutFilter.startAnimation(anim);
			layoutFilter.setVisibility(View.VISIBLE);
		}
		//集合内容处理
		if(hospList != null && hospList.size() > 1) {
			// Later loads refill the existing list instance instead of replacing the reference.
			if(hospitalList != null) {
				hospitalList.clear();
				hospitalList.addAll(hospList);
			} else {
				hospitalList = hospList;
			}
			hospitalAdapter.clear();
			hospitalAdapter.addGroup("", hospitalList);
			hospitalAdapter.notifyDataSetChanged();
		}

	}


	/**
	 * 更新过滤器列表内容
	 *
	 */
	private void updateDepartmentContent(final ArrayList<Department> deptList) {
		layoutHospital.setVisibility(View.GONE);
		layoutDepartment.setVisibility(View.VISIBLE);
		if(layoutFilterDialog.getVisibility() != View.VISIBLE) { //打开弹出框
			layoutFilterDialog.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_in_from_top);
			layoutFilter.startAnimation(anim);
			layoutFilter.setVisibility(View.VISIBLE);
		}
		//集合内容处理
		if(deptList != null && deptList.size() != 0) {
			if(departmentList != null) {
				departmentList.clear();
				departmentList.addAll(deptList);
			} else {
				departmentList = deptList;
			}
			//默认选中第一个科室
			partDeptApdater.clear();
			partDeptApdater.addGroup("", departmentList);
			// The first department is selected by default, and its sub-departments fill the
			// right-hand list.
			partDeptApdater.setSelected(departmentList.get(0).getId());
			partDeptApdater.notifyDataSetChanged();

			subDeptAdapter.clear();
			subDeptAdapter.addGroup("", departmentList.get(0).getSubDepartments());
			subDeptAdapter.notifyDataSetChanged();

			subDeptAdapter.setSelected("");
		}

	}



	/**
	 * 关闭过滤器弹窗
	 */
	public void dismissFilterDialog() {
		layoutFilterHospital.setSelected(false);
		layoutFilterDepartment.setSelected(false);
		layoutFilterTime.setSelected(false);
		// Clears all three tab highlights and starts the closing animation. The views themselves
		// are hidden only after the delay below.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
		layoutFilter.startAnimation(anim);
		// A background thread sleeps 300 ms and then posts to the main looper, because views may
		// only be changed on the UI thread.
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
						layoutFilterDialog.setVisibility(View.GONE);
						layoutFilter.setVisibility(View.GONE);
					}
				});
			}
		}).start();
	}


	/**
	 * Same closing sequence as the public overload. It also selects which filter event to post
	 * once the panel is hidden: 0 posts the hospital event, 1 posts the department event, and any
	 * other value posts nothing.
	 */
	private void dismissFilterDialog(final int updateTabPosition) {
		layoutFilterHospital.setSelected(false);
		layoutFilterDepartment.setSelected(false);
		layoutFilterTime.setSelected(false);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_out_to_top);
		layoutFilter.startAnimation(anim);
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
						layoutFilterDialog.setVisibility(View.GONE);
						layoutFilter.setVisibility(View.GONE);
						// The event is posted only after the panel is gone, 300 ms after the pick.
						switch (updateTabPosition) {
							case 0:
								updateHospital();
								break;
							case 1:
								updateDepartment();
								break;
							default:
								break;

						}

					}
				});
			}
		}).start();
	}

	/**
	 * 发送筛选更新事件
	 *
	 */
	private void updateHospital() {
		// Carries hospitalId, which is 0 when the "all" row was chosen.
		EventBus.getDefault().post(new UpdateYZJHospitalEvent(hospitalId));
	}

	private void updateDepartment() {
		// Receives departmentId together with deptName. deptName is "" for the "all" row, and it
		// stays null if no sub-department has been picked yet.
		EventBus.getDefault().post(new UpdateYZJDepartmentEvent(departmentId, deptName));
	}

}
