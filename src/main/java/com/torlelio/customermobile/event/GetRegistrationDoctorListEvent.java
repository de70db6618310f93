/*
 * Holds a list of registration doctors set once in the constructor; with no setter the reference
 * cannot be swapped, though the list itself stays mutable.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RegistrationDoctor;

import java.util.ArrayList;

public class GetRegistrationDoctorListEvent {

	private ArrayList<RegistrationDoctor> doctorList;

	public GetRegistrationDoctorListEvent(ArrayList<RegistrationDoctor> doctorList) {
		this.doctorList = doctorList;
	}

	public ArrayList<RegistrationDoctor> getDoctorList() {
		return doctorList;
	}
	
}
