package com.neusoft.gopaydl.message;

import android.app.Activity;
import android.os.Bundle;

import com.neusoft.gopaydl.R;

/**
 * The message centre that an opened push notification leads to.
 */
public class MessageCategoryListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.message_category_title);
    }
}
