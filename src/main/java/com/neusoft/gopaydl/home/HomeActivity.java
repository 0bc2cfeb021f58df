/*
 * Acts as the home screen's controller. onCreate sets up the login store, inflates the layout,
 * finds the MainFragment declared in it and asks for the version notice. Each loader builds a
 * fresh HomeDataFetchUnify proxy through createFetch and sends one request. On success it stores
 * the result in a field or passes it straight to the fragment, then calls the matching fragment
 * method; failures are logged, and only the home-data loader still tells the fragment. The stored
 * menu and news lists are exposed by getters, and executeFunc turns an entry's event into a page
 * launch.
 */
package com.neusoft.gopaydl.home;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.base.http.HttpHelper;
import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.base.net.NRestAdapter;
import com.neusoft.gopaydl.base.utils.LogUtil;
import com.neusoft.gopaydl.city.utils.CityUtils;
import com.neusoft.gopaydl.function.account.LoginModel;
import com.neusoft.gopaydl.function.account.data.AuthDTO;
import com.neusoft.gopaydl.home.data.ComEbDynamicEntity;
import com.neusoft.gopaydl.home.data.GetComNoticeResponse;
import com.neusoft.gopaydl.home.data.HomePageResponseDto;
import com.neusoft.gopaydl.home.data.MainEntryModel;
import com.neusoft.gopaydl.home.fragments.MainFragment;
import com.neusoft.gopaydl.jtcweb.subs.activity.AppSiWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The program's start: holds the home screen (MainFragment), loads its data from the server and runs
 * the functions that its entries name.
 */
public class HomeActivity extends Activity {

    /**
     * Tag for every failure logged here.
     */
    private static final String TAG = "HomeActivity";

    /** The event type of a function that opens its eventContent as a page. */
    public static final String EVENT_TYPE_WEB = "3y";

    /**
     * The home screen's server calls.
     */
    public interface HomeDataFetchUnify {

        /**
         * Carries the bearer header only when createFetch(true) found a stored login.
         */
        @GET("/home/page")
        void getHomeData(NCallback<HomePageResponseDto> callback);

        @GET("/home/page/nologin")
        void getHomeDataWithoutLogin(NCallback<HomePageResponseDto> callback);

        /**
         * cityId is filled from CityUtils.getCityId in loadDiyFunc.
         */
        @GET("/home/entries/{cityId}")
        void getDiyEntryList(@Path("cityId") String cityId, NCallback<List<MainEntryModel>> callback);

        @GET("/home/entries/{cityId}/all")
        void getAllEntryList(@Path("cityId") String cityId, NCallback<List<MainEntryModel>> callback);

        @GET("/home/news")
        void getNews(NCallback<List<ComEbDynamicEntity>> callback);

        /**
         * version is the app's versionName, read in loadNotice.
         */
        @GET("/home/notice")
        void getNoticeByVersion(@Query("version") String version, NCallback<GetComNoticeResponse> callback);
    }

    /**
     * Set in onCreate; every callback uses it without a null check.
     */
    private MainFragment mainFragment;

    /**
     * Starts empty, so getDiyEntryList never returns null before the first load; a successful
     * non-null response replaces it whole, and a failure keeps the old list.
     */
    private List<MainEntryModel> diyEntryList = new ArrayList<MainEntryModel>();

    /**
     * Starts empty and is replaced on each successful load, with a null response stored as an
     * empty list, so it is never null.
     */
    private List<ComEbDynamicEntity> newsList = new ArrayList<ComEbDynamicEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loadNotice, whose createFetch reads the stored login through LoginModel.
        LoginModel.Instance(this);
        setContentView(R.layout.activity_home);
        // Needs setContentView first, because the fragment is only found once the layout that
        // declares it is inflated.
        mainFragment = (MainFragment) getFragmentManager().findFragmentById(R.id.fragmentMain);
        loadNotice();
    }

    /**
     * Builds a new proxy on each call from the base URL in HttpHelper. withLogin adds an
     * authenticator only when a stored AuthDTO exists, so a token "abc" is sent as "bearer abc";
     * with no login the proxy is unauthenticated.
     */
    private HomeDataFetchUnify createFetch(boolean withLogin) {
        NRestAdapter<HomeDataFetchUnify> adapter = new NRestAdapter<HomeDataFetchUnify>(this,
                HttpHelper.loadBaseHttpUrl(this), HomeDataFetchUnify.class);
        AuthDTO authDTO = LoginModel.readLoginAuthDTO();
        if (withLogin && null != authDTO) {
            adapter.setAuthenticator("bearer " + authDTO.getToken());
        }
        return adapter.create();
    }

    /**
     * The home data of the logged-in user; isRefresh rebuilds the banners when they changed.
     */
    public void loadHomeDatas(final boolean isRefresh) {
        loadHomeDatas(createFetch(true), true, isRefresh);
    }

    public void loadHomeDatasWithoutLogin(final boolean isRefresh) {
        loadHomeDatas(createFetch(false), false, isRefresh);
    }

    /**
     * A null proxy ends the call silently, and the fragment is not refreshed.
     */
    private void loadHomeDatas(HomeDataFetchUnify fetch, boolean withLogin, final boolean isRefresh) {
        if (null == fetch) {
            return;
        }
        NCallback<HomePageResponseDto> callback = new NCallback<HomePageResponseDto>(this, HomePageResponseDto.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, HomePageResponseDto response) {
                mainFragment.initMain(response, isRefresh);
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                LogUtil.e(TAG, message);
                // On failure the fragment still gets initMain, with null in place of the response.
                mainFragment.initMain(null, isRefresh);
            }
        };
        // The endpoint follows withLogin, not the header: loadHomeDatas(true) with no stored login
        // still calls /home/page without one.
        if (withLogin) {
            fetch.getHomeData(callback);
        } else {
            fetch.getHomeDataWithoutLogin(callback);
        }
    }

    /**
     * The menu entries of the current city, then the fragment's menu.
     */
    public void loadDiyFunc() {
        HomeDataFetchUnify fetch = createFetch(false);
        if (null == fetch) {
            return;
        }
        // A TypeReference gives the decoder the generic List type, which a Class object cannot
        // carry.
        fetch.getDiyEntryList(CityUtils.getCityId(this), new NCallback<List<MainEntryModel>>(this, new TypeReference<List<MainEntryModel>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, List<MainEntryModel> response) {
                // A null response keeps the old list and skips initMenus; a failure only logs.
                if (null != response) {
                    diyEntryList = response;
                    mainFragment.initMenus();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                LogUtil.e(TAG, message);
            }
        });
    }

    /**
     * The news, then the fragment's ticker.
     */
    public void loadNews() {
        HomeDataFetchUnify fetch = createFetch(false);
        if (null == fetch) {
            return;
        }
        fetch.getNews(new NCallback<List<ComEbDynamicEntity>>(this, new TypeReference<List<ComEbDynamicEntity>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, List<ComEbDynamicEntity> response) {
                // Unlike the menu, a null response still refreshes the ticker, with an empty list.
                newsList = null == response ? new ArrayList<ComEbDynamicEntity>() : response;
                mainFragment.initNews();
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                LogUtil.e(TAG, message);
            }
        });
    }

    /**
     * The notice for this app version, shown when the server has one.
     */
    private void loadNotice() {
        HomeDataFetchUnify fetch = createFetch(false);
        if (null == fetch) {
            return;
        }
        String version;
        try {
            // Reads this app's own versionName; if the package lookup fails, no request is sent.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        fetch.getNoticeByVersion(version, new NCallback<GetComNoticeResponse>(this, GetComNoticeResponse.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, GetComNoticeResponse response) {
                // With no notice the fragment is left alone.
                if (null != response) {
                    mainFragment.showReadmeByVersion(response);
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                LogUtil.e(TAG, message);
            }
        });
    }

    /**
     * Returns the field itself, so the caller sees the same list object the loader stored.
     */
    public List<MainEntryModel> getDiyEntryList() {
        return diyEntryList;
    }

    public List<ComEbDynamicEntity> getNewsList() {
        return newsList;
    }

    /**
     * Runs a function: the event type "3y" opens eventContent as a page under title.
     */
    public void executeFunc(String eventType, String eventContent, String title) {
        // Calling equals on the constant lets a null eventType reach the else branch; any type but
        // the page type is only logged.
        if (EVENT_TYPE_WEB.equals(eventType)) {
            AppSiWebViewActivity.startJ2CActivity(this, eventContent, title);
        } else {
            LogUtil.e(TAG, "unknown event type " + eventType);
        }
    }
}
