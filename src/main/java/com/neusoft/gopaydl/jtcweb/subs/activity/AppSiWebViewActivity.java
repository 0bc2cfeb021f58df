/*
 * Web container activity that is started with a URL and a title in its extras and builds its
 * content views from JSON descriptions. A description whose id is "root" gets a view with
 * press-back-twice-to-exit handling; every other description gets the plain bridge view. The
 * static starters differ only in which extras they set. One of them appends the login token and
 * the insured person's ID number and name to the URL as query parameters.
 */
package com.neusoft.gopaydl.jtcweb.subs.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.gopaydl.function.account.LoginModel;
import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;
import com.neusoft.gopaydl.insurance.utils.InsuranceUtils;
import com.neusoft.gopaydl.jtcweb.subs.view.AppTenView;
import com.neusoft.gopaydl.jtcweb.subs.view.RootTenView;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

import java.text.MessageFormat;

public class AppSiWebViewActivity extends TenBaseSiWebViewActivity {
    private final String TAG = "JTJAppSiWebViewActivity";
    /**
     * Always asks for the title bar to be shown.
     */
    public static void startJ2CActivity(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, AppSiWebViewActivity.class);
        intent.putExtra("INTENT_PARAM_URL", url);
        intent.putExtra("INTENT_PARAM_TITLE", title);
        intent.putExtra("INTENT_PARAM_HIDDEN_TITLE", false);
        context.startActivity(intent);
    }

    public static void startJ2CActivity(Context context, String url, String title, boolean isHiddenTitle) {
        Intent intent = new Intent();
        intent.setClass(context, AppSiWebViewActivity.class);
        intent.putExtra("INTENT_PARAM_URL", url);
        intent.putExtra("INTENT_PARAM_TITLE", title);
        intent.putExtra("INTENT_PARAM_HIDDEN_TITLE", isHiddenTitle);
        context.startActivity(intent);
    }

    @Override
    protected TenView genTenView(J2CContainerInterface jcci, Context context, JSONObject jsonObject) {
        // Only the description whose id is exactly "root" gets RootTenView; a missing id fails the
        // equals test and falls to AppTenView.
        if ("root".equals(jsonObject.getString("id")))
        {
            RootTenView view = new RootTenView(this, this, jsonObject);
            // Both view types are sized to fill their FrameLayout parent.
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return view;
        }
        else
        {
            AppTenView view = new AppTenView(this, this, jsonObject);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return view;
        }
    }

    public static final String INTENT_PARAM_ID = "INTENT_PARAM_ID";

    /**
     * Here the boolean only decides whether query parameters are appended; no hidden-title extra
     * is put into the intent.
     */
    public static void startActivityWithParams(Context context, String url, String title, boolean isHiddenTitle) {

        String jzPrefix = "";
        if(isHiddenTitle){
            PersonInfoEntity insurance= InsuranceUtils.getInsurance(context);
            // With no stored insurance record the URL is used unchanged.
            if(insurance != null){
                jzPrefix = MessageFormat.format("?tokenid={0}&aac002={1}&aac003={2}",
                        LoginModel.readLoginAuthDTO().getToken(), insurance.getIdCardNo(), insurance.getName());
            }
        }

        Intent intent = new Intent();
        intent.setClass(context, AppSiWebViewActivity.class);
        intent.putExtra("INTENT_PARAM_URL", url+jzPrefix);
        intent.putExtra("INTENT_PARAM_TITLE", title);
        // The ID extra is always set to an empty string here.
        intent.putExtra(INTENT_PARAM_ID, "");
        context.startActivity(intent);
    }

}
