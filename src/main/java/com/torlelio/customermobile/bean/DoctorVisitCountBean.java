/*
 * Wraps three visit counts under item. The outer getter returns null until item is set, and the
 * inner counts start at 0.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class DoctorVisitCountBean implements Serializable {

    /**
     * item : {"directorCount":0,"majorCount":0,"secondDirectorCount":0}
     */

    private DoctorVisitItemCountBean item;

    public DoctorVisitItemCountBean getItem() {
        return item;
    }

    public void setItem(DoctorVisitItemCountBean item) {
        this.item = item;
    }

    /**
     * Plain int counters with no sum or check. A total must be added by the caller: directorCount
     * 2, majorCount 3 and secondDirectorCount 1 give 6.
     */
    public static class DoctorVisitItemCountBean implements Serializable {
        /**
         * directorCount : 0
         * majorCount : 0
         * secondDirectorCount : 0
         */

        private int directorCount;
        /**
         * An absent value leaves the Java default of 0, so it reads the same as a real zero.
         */
        private int majorCount;
        private int secondDirectorCount;

        public int getDirectorCount() {
            return directorCount;
        }

        public int getMajorCount() {
            return majorCount;
        }

        public int getSecondDirectorCount() {
            return secondDirectorCount;
        }

        public void setDirectorCount(int directorCount) {
            this.directorCount = directorCount;
        }

        public void setMajorCount(int majorCount) {
            this.majorCount = majorCount;
        }

        public void setSecondDirectorCount(int secondDirectorCount) {
            this.secondDirectorCount = secondDirectorCount;
        }
    }
}
