/*
 * One read-only int with no setter or constructor.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * Result whose item is a single int; item reads 0 when the payload omits it.
 */
public class DefaultIntBean implements Serializable {

    private int item;

    public int getItem() {
        return item;
    }
}
