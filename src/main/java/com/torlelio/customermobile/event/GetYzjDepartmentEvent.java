/*
 * Wraps a list of departments; the stored reference is the caller's own list, so the getter
 * returns that same mutable list, not a copy.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Department;

import java.util.ArrayList;

/**
 * 获取远程门诊科室
 */
public class GetYzjDepartmentEvent {

	private ArrayList<Department> departments;

	public GetYzjDepartmentEvent(ArrayList<Department> departments) {
		this.departments = departments;
	}

	public ArrayList<Department> getDepartments() {
		return departments;
	}
	
}
