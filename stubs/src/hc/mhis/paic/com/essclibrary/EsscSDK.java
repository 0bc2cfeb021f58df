/*
 * Stand-in for the electronic social security card platform SDK (essclibrary), which no registry serves.
 * The real SDK opens the platform's page at the URL and reports the user's action as JSON. Here startSdk
 * keeps the URL and the callback; whoever plays the platform's page reads getUrl() and answers through
 * onResult(json), e.g. {"actionType":"001","signNo":"..."}.
 */
package hc.mhis.paic.com.essclibrary;

import android.content.Context;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class EsscSDK {

    private static final EsscSDK INSTANCE = new EsscSDK();

    private String url;
    private ESSCCallBack callBack;

    public static EsscSDK getInstance() {
        return INSTANCE;
    }

    public void startSdk(Context context, String url, ESSCCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    public void closeSDK() {
        url = null;
        callBack = null;
    }

    /** The page that is open, or null when the SDK is closed. */
    public String getUrl() {
        return url;
    }

    /** The platform's page answers with its JSON result. */
    public void onResult(String json) {
        if (null != callBack) {
            callBack.onESSCResult(json);
        }
    }
}
