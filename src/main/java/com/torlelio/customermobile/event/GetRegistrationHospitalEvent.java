/*
 * Carries registration hospitals typed as the List interface, so any List implementation is
 * accepted; the getter returns the very list that was passed in.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RegistrationHospital;

import java.util.List;

public class GetRegistrationHospitalEvent {

	private List<RegistrationHospital> registrationHospitalList;

	public GetRegistrationHospitalEvent(List<RegistrationHospital> hospitals) {
		this.registrationHospitalList = hospitals;
	}

	public List<RegistrationHospital> getRegistrationHospitalList() {
		return registrationHospitalList;
	}
	
}
