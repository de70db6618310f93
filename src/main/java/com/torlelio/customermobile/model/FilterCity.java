package com.torlelio.customermobile.model;

/**
 * 专题tab筛选条件中的城市（见 SpecialTopicTabConditions）
 */
public class FilterCity {
}
