/*
 * Carries steps as a list of string lists; neither the outer nor the inner lists are copied.
 */
package com.torlelio.customermobile.event;

import java.util.List;

public class OrderConfigEvent {

    private List<List<String>> steps;

    public OrderConfigEvent(List<List<String>> steps) {
        this.steps = steps;
    }

    public List<List<String>> getSteps() {
        return steps;
    }
}
