/*
 * Root page view that adds a press-back-twice-to-exit guard. When the current view has its
 * back-replace flag set, back goes straight to the parent. Otherwise only a second press within
 * 2000 ms goes to the parent; an earlier press shows a toast and starts the timing window.
 */
package com.neusoft.gopaydl.jtcweb.subs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;

public class RootTenView extends AppTenView {
    public RootTenView(J2CContainerInterface j2CContainerInterface, Context context, JSONObject jsonObject){
        super(j2CContainerInterface, context, jsonObject);
        this.context = context;
    }

    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts at 0, so the first press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long firstPressedTime;// 用来存储第一次用户点击的时间

    @Override
    public void tellBackPressed() {
        // The context must be a TenBaseSiWebViewActivity, or this cast throws.
        if (((TenBaseSiWebViewActivity) getmContext()).tenViewNow.BACK_REPLACE_FLAG) {
            super.tellBackPressed();
        } else {
            // Example: a press at 10000 ms toasts and stores 10000; a press at 11500 gives 1500 <
            // 2000 and goes to the parent; a press at 12500 instead toasts again and restarts the
            // window.
            if (System.currentTimeMillis() - firstPressedTime < 2000) {
                super.tellBackPressed();
            } else {
                Toast.makeText(getmContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                firstPressedTime = System.currentTimeMillis();
            }
        }
    }
}
