// Stand-in for the product's own jsbridge library module (not in the first commit): receives the
// answer to a message.
package com.torlelio.jsbridgelibrary;

public interface CallBackFunction {

    void onCallBack(String data);
}
