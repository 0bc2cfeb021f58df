/*
 * Stand-in for the JavaScript bridge library com.hyy.jsbridge, which no registry serves:
 * a native handler that a page's call reaches by name.
 */
package com.hyy.jsbridge;

public interface HyyBridgeHandler {

    /** Handles the page's data; the answer goes back through the function. */
    void handler(String data, HyyCallBackFunction function);
}
