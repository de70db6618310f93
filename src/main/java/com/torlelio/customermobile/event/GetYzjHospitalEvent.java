/*
 * Holds a list of hospitals passed in at construction; the getter returns the same list instance,
 * not a copy.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.YZJHospital;

import java.util.ArrayList;

/**
 * 远程门诊医院
 */
public class GetYzjHospitalEvent {

	private ArrayList<YZJHospital> hospitals;

	public GetYzjHospitalEvent(ArrayList<YZJHospital> hospitals) {
		this.hospitals = hospitals;
	}

	public ArrayList<YZJHospital> getHospitals() {
		return hospitals;
	}
	
}
