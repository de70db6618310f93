/*
 * Carries one int menu id, fixed at construction.
 */
package com.torlelio.customermobile.event;

public class MenuSelectedEvent {

    private int menuId;

    public MenuSelectedEvent(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }
}
