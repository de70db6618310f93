/*
 * City entry for a city list. id, name and code are read-only here; capital alone can be changed
 * afterwards, which lets the index letter be filled in after parsing.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * A city: id, name and its pinyin code. capital is the index letter, which the city list fills
 * in from the code (or the name) when the payload has none.
 */
public class CityBean implements Serializable {

    private int id;
    private String name;
    private String code;
    /**
     * Null until it is set from the payload or through setCapital.
     */
    private String capital;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }
}
