/*
 * Stand-in for the electronic social security card platform SDK (essclibrary), which no registry serves:
 * the listener that receives the platform's JSON result.
 */
package hc.mhis.paic.com.essclibrary.listener;

public interface ESSCCallBack {

    void onESSCResult(String result);
}
