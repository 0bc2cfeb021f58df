/*
 * Stand-in for the web container library com.neusoft.si.j2clib.webview, which no registry serves:
 * the activity that shows a page. It reads the page's URL, title, whether the title is hidden and the
 * view's id ("root" unless given) from the intent, and shows the view that genTenView builds.
 */
package com.neusoft.si.j2clib.webview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

public abstract class TenBaseSiWebViewActivity extends Activity implements J2CContainerInterface {

    /** The view shown now. */
    public TenView tenViewNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("INTENT_PARAM_TITLE");
        String id = intent.getStringExtra("INTENT_PARAM_ID");
        ActionBar actionBar = getActionBar();
        if (intent.getBooleanExtra("INTENT_PARAM_HIDDEN_TITLE", false)) {
            if (null != actionBar) {
                actionBar.hide();
            }
        } else if (null != title) {
            setTitle(title);
        }
        JSONObject settings = new JSONObject();
        settings.put("id", null == id ? "root" : id);
        settings.put("url", intent.getStringExtra("INTENT_PARAM_URL"));
        settings.put("title", title);
        tenViewNow = genTenView(this, this, settings);
        setContentView(tenViewNow);
    }

    protected abstract TenView genTenView(J2CContainerInterface jcci, Context context, JSONObject jsonObject);

    @Override
    public void onBackPressed() {
        tenViewNow.tellBackPressed();
    }

    @Override
    public void closeContainer() {
        finish();
    }
}
