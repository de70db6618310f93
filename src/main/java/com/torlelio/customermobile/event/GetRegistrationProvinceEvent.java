/*
 * Holds a list of filter data typed as List, kept by reference from the constructor and handed
 * back unchanged by the getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.FilterData;

import java.util.List;

public class GetRegistrationProvinceEvent {

	private List<FilterData> filterDataList;

	public GetRegistrationProvinceEvent(List<FilterData> filterDataList) {
		this.filterDataList = filterDataList;
	}

	public List<FilterData> getFilterDataList() {
		return filterDataList;
	}
	
}
