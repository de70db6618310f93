/*
 * Bundles a search key with a doctor list, both fixed at construction; keeping the key beside the
 * list lets a receiver match results to the string that produced them.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

import java.util.ArrayList;

public class GetSearchDoctorListEvent {

	private String searchKey;
	private ArrayList<Doctor> doctorList;
	
	public GetSearchDoctorListEvent(String searchKey, ArrayList<Doctor> doctorList) {
		this.searchKey = searchKey;
		this.doctorList = doctorList;
	}

	public ArrayList<Doctor> getDoctorList() {
		return doctorList;
	}

	public String getSearchKey() {
		return searchKey;
	}
	
}
