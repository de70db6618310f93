/*
 * Carries a list of doctors; the constructor keeps the caller's list itself, so the getter returns
 * that same mutable list.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

import java.util.ArrayList;

public class GetRecommendDoctorListEvent {

	private ArrayList<Doctor> doctorArrayList;

	public GetRecommendDoctorListEvent(ArrayList<Doctor> doctors) {
		this.doctorArrayList = doctors;
	}

	public ArrayList<Doctor> getDoctorArrayList() {
		return doctorArrayList;
	}
	
}
