/*
 * Fills one Bundle through chained arg calls and sets it on a new ConsultOrderFragment in build.
 */
package com.torlelio.customermobile.fragment;

import android.os.Bundle;

/**
 * Builds a ConsultOrderFragment with its string arguments.
 */
public class ConsultOrderFragmentBuilder {

    private Bundle args = new Bundle();

    public static ConsultOrderFragmentBuilder builder() {
        return new ConsultOrderFragmentBuilder();
    }

    /**
     * Bundle.putString replaces any earlier value stored under the same key.
     */
    public ConsultOrderFragmentBuilder arg(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public ConsultOrderFragment build() {
        ConsultOrderFragment fragment = new ConsultOrderFragment();
        // Every fragment built from this builder gets this same Bundle.
        fragment.setArguments(args);
        return fragment;
    }
}
