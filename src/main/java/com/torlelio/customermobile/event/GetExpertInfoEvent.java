/*
 * Wraps one ExpertInfo object, passed in at construction and returned unchanged by the getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.ExpertInfo;

/**
 * 获取一个专家信息
 */
public class GetExpertInfoEvent {
    private ExpertInfo expertInfo;

    public GetExpertInfoEvent(ExpertInfo expertInfo) {
        this.expertInfo = expertInfo;
    }

    public ExpertInfo getExpertInfo() {
        return expertInfo;
    }
}
