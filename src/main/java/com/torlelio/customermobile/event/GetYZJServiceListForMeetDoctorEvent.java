/*
 * Holds a list of service infos in a type of its own, so a receiver can tell it apart from other
 * holders of the same list type.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.YZJServiceInfo;

import java.util.ArrayList;

public class GetYZJServiceListForMeetDoctorEvent {

	private ArrayList<YZJServiceInfo> yzjServiceArrayList;

	public GetYZJServiceListForMeetDoctorEvent(ArrayList<YZJServiceInfo> yzjServices) {
		this.yzjServiceArrayList = yzjServices;
	}

	public ArrayList<YZJServiceInfo> getYzjServiceArrayList() {
		return yzjServiceArrayList;
	}
}
