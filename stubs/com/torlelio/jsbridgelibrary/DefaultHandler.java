// Stand-in for the product's own jsbridge library module (not in the first commit): the handler for
// messages sent with no handler name; it answers with an empty string.
package com.torlelio.jsbridgelibrary;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
