/*
 * Holds a list of doctors; the reference is stored as given and returned unchanged, so sender and
 * receiver share it.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

import java.util.ArrayList;

public class GetYZJDoctorListEvent {

	private ArrayList<Doctor> doctors;

	public GetYZJDoctorListEvent(ArrayList<Doctor> doctors) {
		this.doctors = doctors;
	}

	public ArrayList<Doctor> getDoctors() {
		return doctors;
	}

}
