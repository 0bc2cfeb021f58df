/*
 * Stand-in for the JavaScript bridge library com.hyy.jsbridge, which no registry serves:
 * the callback that carries a handler's answer back to the page.
 */
package com.hyy.jsbridge;

public interface HyyCallBackFunction {

    void onCallBack(String data);
}
