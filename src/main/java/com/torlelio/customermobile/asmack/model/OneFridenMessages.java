package com.torlelio.customermobile.asmack.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了好友消息的item
 */
public class OneFridenMessages {


    /**
     * 消息序列
     */
    public List<Msg> MessageList = new ArrayList<Msg>();

    /**
     * 未读消息
     */
    public int NewMessageCount = 0;
}
