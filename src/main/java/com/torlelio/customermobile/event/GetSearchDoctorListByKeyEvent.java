/*
 * Pairs a search key with a doctor list, both set in the constructor, so a receiver gets the query
 * string and its results in one object.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

import java.util.ArrayList;

public class GetSearchDoctorListByKeyEvent {

	private String searchKey;
	private ArrayList<Doctor> doctorList;
	
	public GetSearchDoctorListByKeyEvent(String searchKey, ArrayList<Doctor> doctorList) {
		this.searchKey = searchKey;
		this.doctorList = doctorList;
	}

	public ArrayList<Doctor> getDoctorList() {
		return doctorList;
	}

	/**
	 * Returns the key exactly as the constructor received it, with no trimming or null check.
	 */
	public String getSearchKey() {
		return searchKey;
	}
	
}
