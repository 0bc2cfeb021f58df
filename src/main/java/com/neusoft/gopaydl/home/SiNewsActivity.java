/*
 * Shows the news titles in a simple list. onCreate binds an empty ArrayAdapter to the ListView,
 * builds its own HomeDataFetchUnify proxy and requests the news, and the callback appends one row
 * per title.
 */
package com.neusoft.gopaydl.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.base.http.HttpHelper;
import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.base.net.NRestAdapter;
import com.neusoft.gopaydl.base.utils.LogUtil;
import com.neusoft.gopaydl.home.data.ComEbDynamicEntity;

import java.util.List;

import retrofit.client.Header;

/**
 * The list of news titles.
 */
public class SiNewsActivity extends Activity {

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_si_news);
        // The adapter starts empty; rows appear only when the response arrives.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listViewNews)).setAdapter(adapter);

        // No authenticator is set, so the news request goes without a login header, as in
        // HomeActivity.loadNews.
        HomeActivity.HomeDataFetchUnify fetch = new NRestAdapter<HomeActivity.HomeDataFetchUnify>(this,
                HttpHelper.loadBaseHttpUrl(this), HomeActivity.HomeDataFetchUnify.class).create();
        if (null == fetch) {
            return;
        }
        fetch.getNews(new NCallback<List<ComEbDynamicEntity>>(this, new TypeReference<List<ComEbDynamicEntity>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, List<ComEbDynamicEntity> response) {
                // A null response or a failure leaves the list empty; a failure is only logged.
                if (null != response) {
                    for (ComEbDynamicEntity news : response) {
                        // ArrayAdapter.add notifies the list by default, so each title shows
                        // without an explicit refresh.
                        adapter.add(news.getTitle());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                LogUtil.e(SiNewsActivity.class, message);
            }
        });
    }
}
