/*
 * BusStep that copies the bus line and walk from an existing step and adds flags for list
 * selection and expansion. A null source gives a step with neither value set.
 */
package com.torlelio.customermobile.activity.map;

import com.amap.api.services.route.BusStep;

public class SchemeBusStep extends BusStep{
	private boolean selected = false;
	private boolean expanded = false;
	private boolean lastStep = false;
	private boolean firstStep = false;

	/**
	 * Only the bus line and walk are taken from the source step.
	 */
	public SchemeBusStep(BusStep busSegment) {
		if (busSegment != null) {
			this.setBusLine(busSegment.getBusLine());
			this.setWalk(busSegment.getWalk());
		}

	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return this.selected;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean getExpanded() {
		return this.expanded;
	}

}
