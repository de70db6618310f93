/*
 * Holds the CommentType enum, whose only value is SecKill.
 */
package com.torlelio.customermobile;

/**
 * 常量定义
 */
public class Constants {

    /**
     * 评价类型
     */
    public enum CommentType {
        SecKill
    }
}
