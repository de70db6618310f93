/*
 * Gives one VisitAddress per element of the array passed in; a null array gives an empty list.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 医生的门诊信息（Doctor 的 "addresses"），每个数组元素一项
 */
public class VisitAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only the array's length matters here, since the list gets as many entries as the array has
     * elements.
     */
    public static List<VisitAddress> fromWebJson(JSONArray jsonArray) {
        List<VisitAddress> list = new ArrayList<VisitAddress>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(new VisitAddress());
        }
        return list;
    }
}
