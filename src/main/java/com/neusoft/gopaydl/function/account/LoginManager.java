/*
 * Runs an action only when logged in; otherwise it shows a short toast and drops the action.
 */
package com.neusoft.gopaydl.function.account;

import android.content.Context;
import android.widget.Toast;

import com.neusoft.gopaydl.R;

/**
 * 登录门：已登录时执行操作，否则提示登录
 */
public class LoginManager {

    public static void run(Context context, LoginAgent agent) {
        // Calling Instance first also sets the static instance that hasLogin reads through.
        if (LoginModel.Instance(context).hasLogin()) {
            agent.execute();
        } else {
            Toast.makeText(context, R.string.login_first, Toast.LENGTH_SHORT).show();
        }
    }
}
