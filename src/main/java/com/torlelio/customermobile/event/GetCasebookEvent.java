/*
 * Wraps a List of Casebook records; the constructor accepts any List implementation and keeps the
 * same instance for the getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Casebook;

import java.util.List;

/**
 * 获取健康档案信息
 */
public class GetCasebookEvent {

    private List<Casebook> casebookList;// List<健康档案信息>

    public GetCasebookEvent(List<Casebook> casebookList) {
        this.casebookList = casebookList;
    }

    public List<Casebook> getCasebookList() {
        return casebookList;
    }
}
