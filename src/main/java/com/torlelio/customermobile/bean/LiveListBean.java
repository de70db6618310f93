/*
 * A read-only wrapper whose only field is a list of Live entries.
 */
package com.torlelio.customermobile.bean;

import com.torlelio.customermobile.model.Live;

import java.io.Serializable;
import java.util.List;

/**
 * One page of lives and recorded videos; the list is null when absent.
 */
public class LiveListBean implements Serializable {

    private List<Live> list;

    public List<Live> getList() {
        return list;
    }
}
