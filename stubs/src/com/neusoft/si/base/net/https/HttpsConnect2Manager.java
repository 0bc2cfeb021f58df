/*
 * Stand-in for the maker's com.neusoft.si.base.net.https.HttpsConnect2Manager, which no registry serves.
 * The maker's one sets up HTTPS for the hosts of the given array resource; the stand-in server on this
 * machine speaks plain HTTP, so there is nothing to set up.
 */
package com.neusoft.si.base.net.https;

import android.content.Context;

public class HttpsConnect2Manager {

    public static void init(Context context, int httpsArrayId) {
    }
}
