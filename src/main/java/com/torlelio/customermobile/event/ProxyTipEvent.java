/*
 * Holds a header string and a list of item strings, both kept by reference with no null or empty
 * check, so an empty list passes through as is.
 */
package com.torlelio.customermobile.event;

import java.util.List;

public class ProxyTipEvent {

    private String header;
    private List<String> items;

    public ProxyTipEvent(String header, List<String> items) {
        this.header = header;
        this.items = items;
    }

    public String getHeader() {
        return header;
    }

    public List<String> getItems() {
        return items;
    }
}
