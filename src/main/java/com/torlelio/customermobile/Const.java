/*
 * Holds the YzjScope enum, the fixed set of service kinds the app distinguishes.
 */
package com.torlelio.customermobile;

/**
 * 常量定义
 */
public class Const {

    /**
     * 医之键服务类型
     */
    public enum YzjScope {
        QUICK_HOSPITAL,
        QUICK_OPERATION,
        MEET_FAMOUS_DOCTOR,
        CONSULTATION_REMOTE,
        CONSULTATION_DOOR2DOOR,
        BOOK_BUILDING
    }
}
