/*
 * Two rating kinds: COMMON and CONSULT.
 */
package com.torlelio.customermobile.constant;

/**
 * 评价类型
 */
public enum CommentType {
    COMMON,
    CONSULT
}
