/*
 * Carries a single doctor object, set once in the constructor and never replaced afterwards.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;

public class GetYZJDoctorInfoEvent {

	private Doctor doctor;

	public GetYZJDoctorInfoEvent(Doctor doctor) {
		this.doctor = doctor;
	}

	public Doctor getDoctor() {
		return doctor;
	}

}
