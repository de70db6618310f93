/*
 * Wraps a list of service infos; the constructor keeps the caller's list, so the getter returns
 * that same shared instance rather than a copy.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.YZJServiceInfo;

import java.util.ArrayList;

public class GetYZJServiceListEvent {

	private ArrayList<YZJServiceInfo> yzjServiceArrayList;

	public GetYZJServiceListEvent(ArrayList<YZJServiceInfo> yzjServices) {
		this.yzjServiceArrayList = yzjServices;
	}

	public ArrayList<YZJServiceInfo> getYzjServiceArrayList() {
		return yzjServiceArrayList;
	}
	
}
