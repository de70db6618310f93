// Stand-in for the product's own plugin module (not in the first commit).
package com.torlelio.plugin.event;

/**
 * Result of a payment made through the plugin, posted on the EventBus.
 */
public class PluginPayResultEvent {

    private String result;

    public PluginPayResultEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
