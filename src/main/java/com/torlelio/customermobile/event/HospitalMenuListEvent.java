/*
 * Carries a list of HospitalMenu items; the constructor keeps the given reference, so an empty or
 * null list passes through unchanged.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalMenu;
import java.util.List;

public class HospitalMenuListEvent {

    private List<HospitalMenu> menuList;

    public HospitalMenuListEvent(List<HospitalMenu> menuList) {
        this.menuList = menuList;
    }

    public List<HospitalMenu> getMenuList() {
        return menuList;
    }
}
