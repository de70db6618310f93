package com.torlelio.customermobile.model;

/**
 * 专题tab筛选条件中的科室（见 SpecialTopicTabConditions）
 */
public class FilterDepartment {
}
