/*
 * Groups the three filter lists for the topic tab: cities, hospitals and departments. The
 * constructor sets them once, and they are read only through getters; the class has no setters.
 */
package com.torlelio.customermobile.model;

import java.util.List;

/**
 * 专题tab列表的筛选条件
 */
public class SpecialTopicTabConditions {
	private List<FilterCity> filterCityList;
	private List<FilterHospital> filterHospitalList;
	private List<FilterDepartment> filterDepartmentList;
	
	/**
	 * Stores the given list references as they are, so later changes to those lists show through
	 * the getters; null arguments are kept as null.
	 */
	public SpecialTopicTabConditions(List<FilterCity> filterCityList, List<FilterHospital> filterHospitalList, List<FilterDepartment> filterDepartmentList){
		this.filterCityList = filterCityList;
		this.filterHospitalList = filterHospitalList;
		this.filterDepartmentList = filterDepartmentList;
	}

	public List<FilterCity> getFilterCityList() {
		return filterCityList;
	}

	public List<FilterDepartment> getFilterDepartmentList() {
		return filterDepartmentList;
	}

	public List<FilterHospital> getFilterHospitalList() {
		return filterHospitalList;
	}
}
