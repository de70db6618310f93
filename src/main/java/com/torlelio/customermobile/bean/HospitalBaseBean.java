/*
 * Shared base for the hospital beans: an id, a type code, and a name with a fallback.
 */
package com.torlelio.customermobile.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class HospitalBaseBean implements Serializable{

    protected int id;//其他选择地点使用的字段
    protected String name;
    protected int type;//1:综合；2:专科
    protected String hospitalName;//就诊卡使用的字段

    public int getId(){
        return id;
    }

    public String getName(){
        // TextUtils.isEmpty is true for null or "". So name "" with hospitalName "X" returns "X",
        // and if both are empty the result is hospitalName, which may be null.
        if(TextUtils.isEmpty(name)){
            return hospitalName;
        }
        return name;
    }

    public int getType(){
        return type;
    }


}
