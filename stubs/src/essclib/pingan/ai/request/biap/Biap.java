/*
 * Stand-in for the card platform SDK's Biap entry (essclib), which no registry serves: the platform's main
 * page URL, read from the setting essc_main_url (res/values/ecard.xml) of the running application.
 */
package essclib.pingan.ai.request.biap;

import android.app.AppGlobals;

import com.neusoft.gopaydl.R;

public class Biap {

    private static final Biap INSTANCE = new Biap();

    public static Biap getInstance() {
        return INSTANCE;
    }

    public String getMainUrl() {
        return AppGlobals.getInitialApplication().getString(R.string.essc_main_url);
    }
}
