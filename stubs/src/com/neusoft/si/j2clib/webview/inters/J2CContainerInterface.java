/*
 * Stand-in for the web container library com.neusoft.si.j2clib.webview, which no registry serves:
 * the container that holds the views.
 */
package com.neusoft.si.j2clib.webview.inters;

public interface J2CContainerInterface {

    /** Closes the container. */
    void closeContainer();
}
