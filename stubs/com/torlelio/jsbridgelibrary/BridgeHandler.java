// Stand-in for the product's own jsbridge library module (not in the first commit): a handler the
// page calls by name through BridgeWebView.
package com.torlelio.jsbridgelibrary;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
