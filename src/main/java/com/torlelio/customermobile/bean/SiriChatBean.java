/*
 * A chat row that the multi-type list adapter can sort by layout. Unlike the server beans, every
 * field has a setter, because the screen builds each row itself before adding it to the list.
 */
package com.torlelio.customermobile.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the voice assistant chat. itemType picks the row layout: 0 the user's sentence,
 * 1 and 5 reply texts, 2/3/4 the doctor/hospital/disease card of answerBean, 6 the row added
 * after an unclear question. index is the row's position when it was added.
 */
public class SiriChatBean implements MultiItemEntity, Serializable {

    /**
     * Set by the caller; this class does not keep it in step if rows are later inserted or
     * removed.
     */
    private int index;
    private int itemType;
    private String chat;
    /**
     * Only card rows need this; for plain text rows it can stay null.
     */
    private SiriChatResultBean.SiriChatResultAnswerBean answerBean;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The list adapter calls this to choose the layout, so it must match one of the layout kinds
     * the adapter registers.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public SiriChatResultBean.SiriChatResultAnswerBean getAnswerBean() {
        return answerBean;
    }

    public void setAnswerBean(SiriChatResultBean.SiriChatResultAnswerBean answerBean) {
        this.answerBean = answerBean;
    }
}
