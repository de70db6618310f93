/*
 * A single read-only field. bookId is null until it is filled in from outside this class.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * Result of creating a casebook: bookId is the id the server gave the new casebook.
 */
public class CasebookBean implements Serializable {

    private String bookId;

    public String getBookId() {
        return bookId;
    }
}
