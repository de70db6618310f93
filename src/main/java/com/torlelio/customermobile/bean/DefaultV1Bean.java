/*
 * Holds a single success flag that is read-only here and false unless filled from outside.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class DefaultV1Bean implements Serializable {

    /**
     * success : true
     */

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
