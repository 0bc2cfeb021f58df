/*
 * Builds the home tab: a pull-to-refresh scroll page with a banner carousel, a paged grid of menu
 * entries, a one-page grid of four fixed entries, a rotating two-line news ticker, a dismissible
 * scrolling notice, and a toolbar that fades in as the page scrolls. The fragment asks the hosting
 * HomeActivity to load home data, custom functions and news, and reads its entry and news lists.
 * Its public methods initMain, initMenus, initNews and showReadmeByVersion take fresh data and
 * rebuild the matching section. Both entry grids are built in two steps: an AsyncTask prepares the
 * model list in doInBackground and creates the GridViews in onPostExecute, with fragment fields
 * carrying the state between them. The news ticker runs on a Timer started in onResume and
 * cancelled in onPause, and its task posts messages to a main-thread Handler; a separate path
 * fetches a token for the saved user and starts the RPVerify identity check.
 */
package com.neusoft.gopaydl.home.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.david.gradientuilibrary.GradientIconView;
import com.david.gradientuilibrary.GradientTextView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.authen.data.ALITokenResult;
import com.neusoft.gopaydl.authen.net.AuthenNetOperate;
import com.neusoft.gopaydl.base.http.HttpHelper;
import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.base.net.NRestAdapter;
import com.neusoft.gopaydl.base.ui.ObservableScrollView;
import com.neusoft.gopaydl.base.utils.LogUtil;
import com.neusoft.gopaydl.base.utils.StrUtil;
import com.neusoft.gopaydl.city.utils.CityUtils;
import com.neusoft.gopaydl.core.ui.activity.v4.SiHomeFragment;
import com.neusoft.gopaydl.core.ui.view.AutoScrollTextView;
import com.neusoft.gopaydl.core.ui.view.swipetoload.header.TwitterRefreshHeaderView;
import com.neusoft.gopaydl.function.account.LoginModel;
import com.neusoft.gopaydl.function.account.data.AuthDTO;
import com.neusoft.gopaydl.function.account.data.User;
import com.neusoft.gopaydl.function.main.ComBannerEntity;
import com.neusoft.gopaydl.home.HomeActivity;
import com.neusoft.gopaydl.home.SiNewsActivity;
import com.neusoft.gopaydl.home.adapter.HomeEntryGridViewAdapter;
import com.neusoft.gopaydl.home.adapter.HomeMenuGridViewAdapter;
import com.neusoft.gopaydl.home.adapter.HomeMenuViewPagerAdapter;
import com.neusoft.gopaydl.home.data.ComEbDynamicEntity;
import com.neusoft.gopaydl.home.data.GetComNoticeResponse;
import com.neusoft.gopaydl.home.data.HomePageResponseDto;
import com.neusoft.gopaydl.home.data.MainEntryModel;
import com.neusoft.gopaydl.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.gopaydl.main.AdContentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Uses the inherited flags isInit and isLoad and the lazyLoad hook from SiHomeFragment, and casts
 * getActivity() to HomeActivity throughout, so it must be hosted by that activity.
 */
public class MainFragment extends SiHomeFragment {

    private final static String TAG = "MainFragment";

    private View mView;

    private SwipeToLoadLayout swipeLoadView;

    private TwitterRefreshHeaderView twitterRefreshHeaderView;

    private ObservableScrollView observableScrollView;

    private SliderLayout slider;
    private PagerIndicator sliderIndicator;
    /**
     * Banners currently in the slider; initMain compares each refreshed list against it and
     * rebuilds the slider only when the two differ.
     */
    private List<ComBannerEntity> bannerList = new ArrayList<ComBannerEntity>();

    private LinearLayout menuIndicator;
    private ViewPager viewPagerMenu;
    private List<MainEntryModel> menuModelList;
    private List<GridView> menuGridViewList;
    /**
     * Each menu page holds 8 entries, so menuPageCount is the ceiling of entries / 8; for example,
     * 11 entries give 2 pages.
     */
    private final int menuPageSize = 8;
    private int menuPageCount;
    /**
     * Index of the indicator dot currently painted blue; onPageSelected turns this dot grey before
     * painting the newly selected one blue.
     */
    private int menuPageCurrentPageIndex = 0;

    private RelativeLayout frameLayoutAd;

    private LinearLayout layoutNews;
    private ViewFlipper viewFlipperNews;
    /**
     * Created in initEvent on the main thread, so handleMessage runs on the UI thread even though
     * the timer task that sends to it runs on the Timer's thread.
     */
    private Handler handlerNews;
    /**
     * Timer and task are both null when no ticker is running; initNews starts one only in that
     * state, and onPause restores it.
     */
    private Timer timerNews;
    private TimerTask timerTaskNews;
    /**
     * Index of the news item in the ticker's second line; setView starts counting from the item
     * after it.
     */
    private int currNewsPos;

    private RelativeLayout layoutHeaderMulti;
    private ViewPager viewPagerMulti;
    private List<MainEntryModel> multiEntryList;
    private List<GridView> multiGridViewList;
    /**
     * multiEntryList is padded with blank models until its size is a multiple of this value.
     */
    private final int multiPageSize = 2;
    private ImageView imageViewMultiSearch;

    /**
     * Cache of every entry available for the city, filled on demand the first time a banner
     * carrying a short code is tapped.
     */
    private List<MainEntryModel> totalEntryList;

    private Toolbar toolbar;

    /**
     * Scroll distance, in pixels, over which the toolbar goes from transparent to opaque; set once
     * after the slider is laid out.
     */
    private int moveHeight;

    /**
     * Kept for the AsyncTask onPostExecute callbacks, which inflate the grid pages and indicator
     * dots.
     */
    private LayoutInflater inflater;

    private RelativeLayout layoutReadme;
    private ImageView imageViewReadme;
    private AutoScrollTextView textViewReadme;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initView binds the views that initData, initEvent and
        // initToolbarListener all use, so it must run first.
        mView = inflater.inflate(R.layout.fragment_home_main, container, false);
        initView();
        initData();
        initEvent();
        initToolbarListener();

        isInit = true;
        // Signed-in users and guests go through different HomeActivity loaders.
        if (LoginModel.hasLogin()) {
            ((HomeActivity) getActivity()).loadHomeDatas(true);
        } else {
            ((HomeActivity) getActivity()).loadHomeDatasWithoutLogin(true);
        }
        // Functions and news are requested 300 ms later; the null check covers a fragment that was
        // detached within that delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                ((HomeActivity) getActivity()).loadDiyFunc();
                ((HomeActivity) getActivity()).loadNews();
            }
        }, 300);

        isLoad = true;

        // Auto-cycling starts 100 ms after view creation, with 8000 ms before the first slide and
        // 8000 ms between slides.
        if (slider != null) {
            slider.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slider.startAutoCycle(8000, 8000, true);
                }
            }, 100);
        }

        return mView;
    }

    @Override
    protected void initView() {
        swipeLoadView = (SwipeToLoadLayout) mView.findViewById(R.id.swipeLoadView);
        twitterRefreshHeaderView = (TwitterRefreshHeaderView) mView.findViewById(R.id.swipe_refresh_header);

        observableScrollView = (ObservableScrollView) mView.findViewById(R.id.swipe_target);

        slider = (SliderLayout) mView.findViewById(R.id.slider);
        sliderIndicator = (PagerIndicator) mView.findViewById(R.id.slider_indicator);

        menuIndicator = (LinearLayout) mView.findViewById(R.id.menu_indicator);
        viewPagerMenu = (ViewPager) mView.findViewById(R.id.viewPagerMenu);

        frameLayoutAd = (RelativeLayout) mView.findViewById(R.id.frameLayoutAd);

        layoutNews = (LinearLayout) mView.findViewById(R.id.layoutNews);
        viewFlipperNews = (ViewFlipper) mView.findViewById(R.id.viewFlipperNews);

        layoutHeaderMulti = (RelativeLayout) mView.findViewById(R.id.layoutHeaderMulti);
        viewPagerMulti = (ViewPager) mView.findViewById(R.id.viewPagerMulti);
        imageViewMultiSearch = (ImageView) mView.findViewById(R.id.imageViewMultiSearch);

        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);

        layoutReadme = (RelativeLayout) mView.findViewById(R.id.layoutReadme);
        imageViewReadme = (ImageView) mView.findViewById(R.id.imageViewReadme);
        textViewReadme = (AutoScrollTextView) mView.findViewById(R.id.textViewReadme);

        // Inflater bound to the activity, used later by both grid-building tasks.
        inflater = LayoutInflater.from(getActivity());

        // The slider shows each slide for 7000 ms of transition time and draws its page dots in
        // the layout's own indicator.
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        slider.setDuration(7000);
        slider.setCustomIndicator(sliderIndicator);

        // Only pull-down refresh is enabled; load-more at the bottom is off.
        swipeLoadView.setLoadMoreEnabled(false);
        swipeLoadView.setRefreshEnabled(true);
    }

    @Override
    protected void initData() {
        totalEntryList = new ArrayList<MainEntryModel>();
        // Builds the menu grid now if HomeActivity already holds entries, and the fixed
        // multi-entry grid in every case.
        initMenus();
        initHolderMulti();
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initEvent() {
        layoutHeaderMulti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A pull reloads home data, functions and news; each entry grid is rebuilt here only when
        // its list or pages are missing or empty, for example when the first initMenus call found
        // no entries.
        swipeLoadView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (LoginModel.hasLogin()) {
                    ((HomeActivity) getActivity()).loadHomeDatas(true);
                } else {
                    ((HomeActivity) getActivity()).loadHomeDatasWithoutLogin(true);
                }
                ((HomeActivity) getActivity()).loadDiyFunc();
                ((HomeActivity) getActivity()).loadNews();

                if (menuModelList == null || menuModelList.isEmpty() || menuGridViewList == null || menuGridViewList.isEmpty()) {
                    initMenus();
                }
                if (multiEntryList == null || multiEntryList.isEmpty() || multiGridViewList == null || multiGridViewList.isEmpty()) {
                    initHolderMulti();
                }
            }
        });

        layoutNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SiNewsActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Message code 1 is the only one handled; each one advances the ticker by one step.
        handlerNews = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //在这里实现的了跳转到下一条公告的功能
                    moveNext();
                }
            }
        };

        imageViewMultiSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search page at a fixed path under the loaded base URL, with the title
                // "搜索".
                AppSiWebViewActivity.startJ2CActivity(getActivity(), HttpHelper.loadCmclHttpUrl(getActivity()) + "/hudong/view/zonghelan.html", "搜索", false);
            }
        });
    }

    /**
     * May be called before onCreateView, hence the null checks; a hidden tab stops the carousel
     * and drops any refresh spinner that is still showing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (slider != null) {
                slider.startAutoCycle(8000, 8000, true);
            }
        } else {
            if (slider != null) {
                slider.stopAutoCycle();
            }
            if (swipeLoadView != null) {
                swipeLoadView.setRefreshing(false);
            }
        }
    }

    @Override
    public void onPause() {
        // Both references are set to null after cancelling so that initNews, called from onResume,
        // sees that no ticker is running and starts a new one.
        if (timerNews != null) {
            timerNews.cancel();
            timerNews = null;
        }
        if (timerTaskNews != null) {
            timerTaskNews.cancel();
            timerTaskNews = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // On resume only signed-in users get a home data reload; the ticker restarts in every case
        // through initNews.
        if (LoginModel.hasLogin()) {
            ((HomeActivity) getActivity()).loadHomeDatas(false);
        }
        initNews();
        super.onResume();
    }

    /**
     * Same loads as onCreateView, without the delay and with false instead of true passed to the
     * home data loaders.
     */
    @Override
    protected void lazyLoad() {
        if (LoginModel.hasLogin()) {
            ((HomeActivity) getActivity()).loadHomeDatas(false);
        } else {
            ((HomeActivity) getActivity()).loadHomeDatasWithoutLogin(false);
        }
        ((HomeActivity) getActivity()).loadDiyFunc();
        ((HomeActivity) getActivity()).loadNews();
    }

    /**
     * A null response shows the default banner image as the ad frame background; a non-null one
     * rebuilds the slider only when isRefresh is true and the banner list differs element by
     * element from the one shown.
     */
    public void initMain(HomePageResponseDto response, boolean isRefresh) {

        if (response != null) {
            if (isRefresh && !bannerList.equals(response.getBannerList())) {
                bannerList.clear();
                bannerList.addAll(response.getBannerList());
                if (bannerList != null && bannerList.size() > 0) {
                    // Cycling is stopped and every slide removed before the new banners are added,
                    // so old and new slides never mix.
                    slider.stopAutoCycle();
                    slider.removeAllSliders();
                    // Clears the default banner background once real banners are present.
                    frameLayoutAd.setBackgroundResource(0);
                    for (final ComBannerEntity comBannerEntity : bannerList) {
                        DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                        sliderView.setOnImageLoadListener(new BaseSliderView.ImageLoadListener() {
                            @Override
                            public void onStart(BaseSliderView target) {
                                // While an image loads, the slide shows the loading placeholder.
                                target.image(R.drawable.pic_ad_loading);
                            }

                            @Override
                            public void onEnd(boolean result, BaseSliderView target) {

                            }
                        });
                        sliderView.image(comBannerEntity.getImageUrl());
                        sliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                        sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // A banner with no detail value does nothing when tapped.
                                if (StrUtil.isEmpty(comBannerEntity.getDetailUrl())) {
                                    return;
                                }

                                // A value of at most 4 characters is treated as an entry id and
                                // looked up in the full entry list; for example, a 4-character
                                // code is passed to loadServiceTotalFuncDoById, while a
                                // 5-character or longer value opens AdContentActivity with that
                                // value as the URL.
                                if (comBannerEntity.getDetailUrl().length() <= 4) {//如果长度小于5，则是系统特约功能
                                    loadServiceTotalFuncDoById(comBannerEntity.getDetailUrl());
                                    return;
                                }

                                Intent intent = new Intent();
                                intent.putExtra("AdContentUrl", comBannerEntity.getDetailUrl());
                                intent.putExtra("title", comBannerEntity.getTitle());
                                intent.setClass(getActivity(), AdContentActivity.class);
                                startActivity(intent);
                            }
                        });
                        // Both a missing and a failed image fall back to the default banner
                        // picture.
                        sliderView.empty(R.drawable.banner_home);
                        sliderView.error(R.drawable.banner_home);

                        slider.addSlider(sliderView);
                    }
                    // Cycling resumes only when there are at least two banners, 1 s after the
                    // rebuild; a single banner stays still.
                    slider.stopAutoCycle();
                    if (bannerList.size() > 1) {
                        slider.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (slider != null) {
                                    slider.startAutoCycle(8000, 8000, true);
                                }
                            }
                        }, 1000);
                    }
                }
            }
        } else {
            if (frameLayoutAd != null) {
                frameLayoutAd.setBackgroundResource(R.drawable.banner_home);
            }
        }

        // Ends the pull-to-refresh spinner on every call, whether or not the slider changed.
        if (swipeLoadView != null) {
            swipeLoadView.setRefreshing(false);
        }
    }

    /**
     * Does nothing when HomeActivity has no entries; otherwise it clears the pager and the
     * indicator dots before the task adds new ones, so repeated calls do not stack dots.
     */
    public void initMenus() {
        List<MainEntryModel> entryList = ((HomeActivity) getActivity()).getDiyEntryList();
        if (entryList != null && entryList.size() > 0) {
            if (viewPagerMenu != null) {
                viewPagerMenu.removeAllViews();
            }
            if (menuIndicator != null) {
                menuIndicator.removeAllViews();
            }
            new MainInitAsyncTask().execute(entryList);
        }
    }

    /**
     * An empty news list hides the ticker; a non-empty one shows it and starts a timer unless one
     * is already running.
     */
    public void initNews() {
        List<ComEbDynamicEntity> newsList = ((HomeActivity) getActivity()).getNewsList();
        if (newsList.isEmpty()) {
            layoutNews.setVisibility(View.GONE);
        } else {
            layoutNews.setVisibility(View.VISIBLE);
            if (timerNews == null && timerTaskNews == null) {
                //初始值默认为0
                currNewsPos = 0;
                timerNews = new Timer();
                timerTaskNews = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = 1;
                        handlerNews.sendMessage(message);
                    }
                };
                // First tick fires at once, then one every 2000 ms, each sending message code 1 to
                // handlerNews.
                timerNews.schedule(timerTaskNews, 0, 2000);
            }
        }
    }

    //下一条公告
    private void moveNext() {
        //为viewflipper去添加下一个View进来
        setView(currNewsPos);
        //同时将动画效果也进行设置（这里一定先添加view，再显示动画效果);
        viewFlipperNews.setInAnimation(getActivity(), R.anim.push_bottom_in5);
        viewFlipperNews.setOutAnimation(getActivity(), R.anim.push_top_out5);
        // setView has already appended the next child, so showNext animates to the new item.
        viewFlipperNews.showNext();
    }

    //设置虚拟器展示动画中间的subview
    private void setView(int position) {
        // Requires a non-empty news list, since it reads at least one item.
        List<ComEbDynamicEntity> newsList = ((HomeActivity) getActivity()).getNewsList();

        View view = getLayoutInflater().inflate(R.layout.view_home_news_item, null);
        TextView textViewContent1 = (TextView) view.findViewById(R.id.textViewContent1);

        // Both lines advance from currNewsPos and wrap to 0 past the end; with 3 items and
        // currNewsPos 0, the lines show items 1 and 2 and currNewsPos becomes 2, and the next tick
        // shows items 0 and 1. With a single item, both lines show item 0.
        int pos = position + 1;
        if (pos > newsList.size() - 1) {
            pos = 0;
        }

        textViewContent1.setText(newsList.get(pos).getTitle());

        TextView textViewContent2 = (TextView) view.findViewById(R.id.textViewContent2);
        pos++;
        if (pos > newsList.size() - 1) {
            pos = 0;
        }
        textViewContent2.setText(newsList.get(pos).getTitle());

        // Drops the oldest child once more than two exist, so the flipper holds at most three
        // views after the add.
        if (viewFlipperNews.getChildCount() > 2) {
            viewFlipperNews.removeViewAt(0);
        }
        viewFlipperNews.addView(view, viewFlipperNews.getChildCount());

        this.currNewsPos = pos;
    }

    /**
     * Clears old pages before the task builds the fixed entry grid again.
     */
    private void initHolderMulti() {
        if (viewPagerMulti != null) {
            viewPagerMulti.removeAllViews();
        }
        new MainInitAsyncTaskMulti().execute();
    }

    public void showReadmeByVersion(final GetComNoticeResponse response) {
        // Waits 300 ms and skips the notice if the fragment has been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                showReadme(response);
            }
        }, 300);
    }

    private void showReadme(final GetComNoticeResponse response) {
        layoutReadme.setVisibility(View.VISIBLE);
        textViewReadme.setText(response.getContent());
        // The scrolling text is initialised with the window manager before scrolling starts.
        textViewReadme.init(getActivity().getWindowManager());
        textViewReadme.startScroll();

        // The close icon stops the scroll and hides the notice.
        imageViewReadme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewReadme.stopScroll();
                layoutReadme.setVisibility(View.GONE);
            }
        });

        // Tapping the text opens the notice detail when it has a URL, and in every case stops and
        // hides the notice.
        textViewReadme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StrUtil.isNotEmpty(response.getDetailUrl())) {
                    Intent intent = new Intent();
                    intent.putExtra("AdContentUrl", response.getDetailUrl());
                    intent.putExtra("title", response.getTitle());
                    intent.setClass(getActivity(), AdContentActivity.class);
                    startActivity(intent);
                }
                textViewReadme.stopScroll();
                layoutReadme.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses the cached full entry list when it has items; otherwise it fetches every entry for the
     * current city id, refills the cache and then runs the lookup, so the first tap can act only
     * after the request succeeds.
     */
    private void loadServiceTotalFuncDoById(final String moduleCode) {
        if (totalEntryList != null && totalEntryList.size() > 0) {
            doServerFuncById(moduleCode);
        } else {
            HomeActivity.HomeDataFetchUnify homeDataFetchUnify = new NRestAdapter<>(
                    getActivity(),
                    HttpHelper.loadBaseHttpUrl(getActivity()),
                    HomeActivity.HomeDataFetchUnify.class)
                    .create();
            // 检测null
            if (homeDataFetchUnify == null) {
                // If the REST adapter could not be created, the tap is ignored.
                return;
            }
            homeDataFetchUnify.getAllEntryList(CityUtils.getCityId(getActivity()), new NCallback<List<MainEntryModel>>(getActivity(), new TypeReference<List<MainEntryModel>>() {
            }) {

                @Override
                public void onSuccess(int statusCode, List<Header> headers, List<MainEntryModel> entryList) {
                    // A null result leaves the cache unchanged and runs nothing; a failure is only
                    // logged.
                    if (entryList != null) {
                        totalEntryList.clear();
                        totalEntryList.addAll(entryList);
                        doServerFuncById(moduleCode);
                    }
                }

                @Override
                public void onFailure(int statusCode, List<Header> headers, int errCode, String message, Throwable throwable) {
                    LogUtil.e(ServiceFragment.class.getSimpleName(), message);
                }
            });
        }
    }

    /**
     * Scans the cache for the first entry whose id equals the code and passes its event type,
     * content and title to HomeActivity.executeFunc; with no match nothing happens. The code is
     * non-empty here because the banner click checks it first.
     */
    private void doServerFuncById(final String moduleCode) {
        for (MainEntryModel mainEntryModel : totalEntryList) {
            if (moduleCode.equals(mainEntryModel.getId())) {
                ((HomeActivity) getActivity()).executeFunc(mainEntryModel.getEventType(), mainEntryModel.getEventContent(), mainEntryModel.getTitle());
                break;
            }
        }

    }

    /**
     * Runs in two steps: doInBackground builds menuModelList and menuPageCount, then onPostExecute
     * on the UI thread turns them into one GridView per page.
     */
    @SuppressLint("StaticFieldLeak")
    class MainInitAsyncTask extends AsyncTask<List<MainEntryModel>, Integer, Void> {
        @Override
        protected Void doInBackground(List<MainEntryModel> entryLists[]) {
            publishProgress(0);

            menuModelList = new ArrayList<MainEntryModel>();
            menuModelList.clear();

            int size = entryLists[0].size();
            for (int i = 0; i < size; i++) {
                // The menu list holds clones of HomeActivity's entries.
                MainEntryModel mainEntryModel = (MainEntryModel) entryLists[0].get(i).clone();
                menuModelList.add(mainEntryModel);
            }

            // For example, 8 entries give 1 page and 9 give 2.
            menuPageCount = (int) Math.ceil(menuModelList.size() * 1.0 / menuPageSize);

            int num = 0;
            // Lists of at most 4 entries are padded with blank models up to 4, so 3 entries get 1
            // blank. Longer lists are padded by size modulo (pages × 8), so exactly 16 entries
            // fill two pages and get none.
            if (menuModelList.size() <= 4) {
                num = 4 - menuModelList.size();
            } else {
                num = menuModelList.size() % (menuPageCount * menuPageSize);
            }
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    MainEntryModel mainEntryModel = new MainEntryModel();
                    menuModelList.add(mainEntryModel);
                }
            }

            publishProgress(100);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            menuGridViewList = new ArrayList<GridView>();

            // Each page's adapter receives the whole list plus its page index and page size;
            // indicator dots are inflated only when there is more than one page.
            for (int i = 0; i < menuPageCount; i++) {
                GridView gridView = (GridView) inflater.inflate(R.layout.view_home_menu_gridview, viewPagerMenu, false);
                gridView.setAdapter(new HomeMenuGridViewAdapter(getActivity(), menuModelList, i, menuPageSize));
                gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                menuGridViewList.add(gridView);
                if (menuPageCount > 1) {
                    View view = inflater.inflate(R.layout.view_home_menu_indicator, null);
                    menuIndicator.addView(view);
                }
            }

            // The pager is one item row tall for at most 4 padded entries and two rows tall
            // otherwise.
            ViewGroup.LayoutParams layoutParams = viewPagerMenu.getLayoutParams();
            if (menuModelList.size() <= 4) {
                layoutParams.height = (int) getResources().getDimension(R.dimen.main_menu_item_height);
            } else {
                layoutParams.height = (int) (getResources().getDimension(R.dimen.main_menu_item_height) * 2);
            }
            viewPagerMenu.setLayoutParams(layoutParams);

            viewPagerMenu.setAdapter(new HomeMenuViewPagerAdapter(menuGridViewList));

            // With two or more dots, the first starts blue and the page listener moves the blue
            // dot; with one or none, the indicator is hidden.
            if (menuIndicator.getChildCount() > 1) {
                menuIndicator.setVisibility(View.VISIBLE);
                View childView = menuIndicator.getChildAt(0);
                View imageView = childView.findViewById(R.id.imageView);
                imageView.setBackgroundResource(R.drawable.ico_circle_blue);

                viewPagerMenu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        View childView = menuIndicator.getChildAt(menuPageCurrentPageIndex);
                        if (childView != null) {
                            View imageView = childView.findViewById(R.id.imageView);
                            imageView.setBackgroundResource(R.drawable.ico_circle_gray);
                        }

                        childView = menuIndicator.getChildAt(position);
                        if (childView != null) {
                            View imageView = childView.findViewById(R.id.imageView);
                            imageView.setBackgroundResource(R.drawable.ico_circle_blue);
                        }

                        menuPageCurrentPageIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                menuIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds four fixed entries with localized titles and pages under the loaded base URL, pads
     * them to a multiple of 2 (4 % 2 = 0, so no blanks are added), then shows them as a single
     * grid page.
     */
    @SuppressLint("StaticFieldLeak")
    class MainInitAsyncTaskMulti extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            publishProgress(0);

            multiEntryList = new ArrayList<MainEntryModel>();
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_0), getString(R.string.main_entry_desp_0), "1002",
                    getString(R.string.main_title_multi), HttpHelper.loadCmclHttpUrl(getActivity()) + "/hudong/view/news.html", "3y", 1));
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_1), getString(R.string.main_entry_desp_1), "1003",
                    getString(R.string.main_title_multi), HttpHelper.loadCmclHttpUrl(getActivity()) + "/hudong/view/informations.html", "3y", 2));
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_2), getString(R.string.main_entry_desp_2), "1004",
                    getString(R.string.main_title_multi), HttpHelper.loadCmclHttpUrl(getActivity()) + "/hudong/view/laws_regulations.html", "3y", 3));
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_3), getString(R.string.main_entry_desp_3), "1005",
                    getString(R.string.main_title_multi), HttpHelper.loadCmclHttpUrl(getActivity()) + "/hudong/view/livelihood_hot.html", "3y", 4));

            int num = (multiEntryList.size()) % multiPageSize;

            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    MainEntryModel mainEntryModel = new MainEntryModel();
                    multiEntryList.add(mainEntryModel);
                }
            }

            publishProgress(100);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            multiGridViewList = new ArrayList<GridView>();
            GridView gridView = (GridView) inflater.inflate(R.layout.view_home_entry_gridview, viewPagerMulti, false);
            gridView.setAdapter(new HomeEntryGridViewAdapter(getActivity(), multiEntryList, false));
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            multiGridViewList.add(gridView);

            viewPagerMulti.setAdapter(new HomeMenuViewPagerAdapter(multiGridViewList));
        }
    }

    /**
     * With no toolbar there is no fade effect; otherwise the refresh header is linked to the
     * toolbar, and the fade begins after the first layout.
     */
    private void initToolbarListener() {
        if (toolbar == null) {
            return;
        }

        twitterRefreshHeaderView.setTitleView(toolbar);
        final RelativeLayout layoutLine = (RelativeLayout) toolbar.findViewById(R.id.layoutLine);
        final GradientTextView textViewTitle = (GradientTextView) toolbar.findViewById(R.id.textViewTitle);
        final GradientIconView imageViewMsg = (GradientIconView) toolbar.findViewById(R.id.toolbarHomeMsg);
        final GradientIconView imageViewScan = (GradientIconView) toolbar.findViewById(R.id.toolbarHomeScan);

        // Heights are only known after layout; the listener removes itself so moveHeight is
        // computed once.
        slider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                slider.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // moveHeight is the slider height minus the toolbar height minus 50 px, so the
                // toolbar becomes opaque shortly before the slider scrolls under it.
                moveHeight = (slider.getHeight() - toolbar.getHeight()) - 50;

                observableScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // At the top, the toolbar is fully transparent; within moveHeight, the
                        // alpha scales linearly, so with moveHeight 400 and y 100 the scale is
                        // 0.25 and the background alpha is (int) 63.75 = 63; past moveHeight,
                        // everything is opaque.
                        if (y <= 0) {
                            toolbar.setVisibility(View.VISIBLE);
                            toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            layoutLine.setBackgroundColor(Color.argb(0, 221, 221, 221));
                            textViewTitle.setTextViewAlpha(0);
                            imageViewMsg.setIconAlpha(0);
                            imageViewScan.setIconAlpha(0);
                        } else if (y > 0 && y <= moveHeight) {
                            toolbar.setVisibility(View.VISIBLE);
                            float scale = (float) y / moveHeight;
                            float alpha = 255 * scale;
                            toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            layoutLine.setBackgroundColor(Color.argb((int) alpha, 221, 221, 221));
                            textViewTitle.setTextViewAlpha(scale);
                            imageViewMsg.setIconAlpha(scale);
                            imageViewScan.setIconAlpha(scale);
                        } else {
                            toolbar.setVisibility(View.VISIBLE);
                            toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            layoutLine.setBackgroundColor(Color.argb(255, 221, 221, 221));
                            textViewTitle.setTextViewAlpha(1);
                            imageViewMsg.setIconAlpha(1);
                            imageViewScan.setIconAlpha(1);
                        }
                    }
                });
            }
        });

    }

    /**
     * Initialises LoginModel before reading the saved auth record; returns null when none is
     * stored.
     */
    protected String requestGetToken() {
        LoginModel.Instance(getActivity());
        AuthDTO authDTO = LoginModel.readLoginAuthDTO();
        if (authDTO != null) {
            return authDTO.getToken();
        }
        return null;
    }

    /**
     * Same lookup as requestGetToken, returning the saved login type instead.
     */
    protected String getLoginType() {
        LoginModel.Instance(getActivity());
        AuthDTO authDTO = LoginModel.readLoginAuthDTO();
        if (authDTO != null) {
            return authDTO.getType();
        }
        return null;
    }

    /**
     * Builds the header value as "bearer " followed by the saved token.
     */
    private String getAuthenticator() {
        String type = "bearer";
        String token = requestGetToken();
        return new StringBuilder(type).append(" ").append(token).toString();
    }

    /**
     * Sends the saved user's username and id number with the bearer header; on success the
     * returned token starts identity verification, and on failure a toast asks the user to retry.
     * It returns quietly if the adapter or the saved user is missing.
     */
    public void getToken() {
        AuthenNetOperate netOperate = new NRestAdapter<>(getActivity(),
                HttpHelper.loadNetHallHttpUrl(getActivity()),
                AuthenNetOperate.class).setAuthenticator(getAuthenticator()).create();
        if (netOperate == null)
            return;
        User user = LoginModel.readBaseUserGF();
        if (user == null)
            return;
        netOperate.getToken(user.getUsername(), user.getIdNumber(), new retrofit.Callback<ALITokenResult>() {
            @Override
            public void success(ALITokenResult aliTokenResult, Response response) {
                Log.d(TAG, "success");
                goToRPVerify(aliTokenResult.getToken());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "failure: " + error.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "token获取失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    //跳转至实名认证页面
    private void goToRPVerify(final String token) {
        // RPVerify.start is called through runOnUiThread; onFinish logs the code and message, then
        // checks the result against AUDIT_PASS, AUDIT_FAIL and AUDIT_NOT, returning at the first
        // match.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RPVerify.start(getActivity(), token, new RPEventListener() {
                    @Override
                    public void onFinish(RPResult auditStatus, String code, String message) {
                        Log.d(TAG, "onFinish: " + code + " msg:" + message);
                        if (auditStatus == RPResult.AUDIT_PASS) {
                            String url = "javascript:J2C.aliFaceSuccess('{" + "\"code\":\"" + code + "\",\"state\":\"success\"" + "}')";
                            return;
                        }

                        if (auditStatus == RPResult.AUDIT_FAIL) {
                            String url = "javascript:J2C.aliFaceSuccess('{" + "\"code\":\"" + code + "\",\"state\":\"success\"" + "}')";
                            Log.d(TAG, "onFinish2: " + url);

                            return;
                        }

                        if (auditStatus == RPResult.AUDIT_NOT) {
                            String url = "javascript:J2C.aliFaceSuccess('{" + "\"code\":\"" + code + "\",\"state\":\"success\"" + "}')";
                            Log.d(TAG, "onFinish3: " + url);

                            return;
                        }

                    }
                });
            }
        });
    }
}
