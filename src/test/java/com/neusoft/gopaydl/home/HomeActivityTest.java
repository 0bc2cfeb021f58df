/*
 * Drives HomeActivity under Robolectric against a local StubServer and checks what its main screen
 * builds from the stub's answers. It covers banners, a paged menu grid with dots, a service grid,
 * a news ticker and a notice, along with the pages that taps open. Tests wait by advancing the
 * main looper until a condition holds. login stores a user, which changes some answers. tearDown
 * closes any activity that was built before it stops the server.
 */
package com.neusoft.gopaydl.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.home.data.MainEntryModel;
import com.neusoft.gopaydl.home.fragments.MainFragment;
import com.neusoft.gopaydl.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.gopaydl.main.AdContentActivity;
import com.neusoft.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Base address of the pages the stub serves; each tapped item must open PAGES plus its file
     * name.
     */
    private static final String PAGES = "http://127.0.0.1:18080/cmcl/hudong/view/";

    private StubServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.PORT);
    }

    @After
    public void tearDown() {
        // controller stays null in tests that never call start, so only an activity that was
        // actually built gets paused, stopped and destroyed.
        if (null != controller) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private void login() {
        // Writes a token and a user into the application's login preferences. Tests call it before
        // start to get a logged-in screen; the refresh test calls it mid-test.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("authDTO", "{\"token\":\"t1\",\"type\":\"bearer\"}")
                .putString("user", "{\"username\":\"张三\",\"idNumber\":\"210202199001011234\"}").commit();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // start returns only once the news bar, the notice, at least one ticker item and the menu
        // adapter are all present, so each test begins from a loaded screen.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(R.id.layoutNews).isShown() && view(R.id.layoutReadme).isShown()
                        && ((ViewGroup) view(R.id.viewFlipperNews)).getChildCount() > 0
                        && null != pager(R.id.viewPagerMenu).getAdapter();
            }
        });
    }

    /**
     * Checks once, then runs up to 400 rounds of advancing the looper clock 50 ms plus a 20 ms
     * real sleep. This lets both delayed posts and the stub's background answers get through
     * before the assert.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        boolean finished = done.call();
        for (int i = 0; i < 400 && !finished; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            finished = done.call();
        }
        assertTrue(finished);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private ViewPager pager(int id) {
        return view(id);
    }

    private ListAdapter shownPage(int pagerId) {
        // Reads the adapter of the pager's first child, which these tests take as the page on
        // show.
        return ((GridView) pager(pagerId).getChildAt(0)).getAdapter();
    }

    private static View cell(ListAdapter adapter, int position) {
        // Builds a fresh cell with no parent, so a test can click a cell without the grid having
        // laid it out.
        return adapter.getView(position, null, null);
    }

    private Intent awaitStarted() throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so it is kept in started for the
                // caller.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return null != started[0];
            }
        });
        return started[0];
    }

    private static void assertOpens(Intent intent, Class<?> activityClass, String url, String title) {
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        boolean web = activityClass == AppSiWebViewActivity.class;
        // Web pages get the URL and title under the INTENT_PARAM_ extras, while AdContentActivity
        // gets them under AdContentUrl and title.
        assertEquals(url, intent.getStringExtra(web ? "INTENT_PARAM_URL" : "AdContentUrl"));
        assertEquals(title, intent.getStringExtra(web ? "INTENT_PARAM_TITLE" : "title"));
    }

    private void assertDot(ViewGroup dots, int index, int drawable) {
        // Compares constant states because getDrawable builds a new Drawable on each call; a
        // shared constant state shows the dot's background came from that resource.
        assertSame(activity.getDrawable(drawable).getConstantState(),
                dots.getChildAt(index).findViewById(R.id.imageView).getBackground().getConstantState());
    }

    private String flipperTexts() {
        ViewFlipper flipper = view(R.id.viewFlipperNews);
        View item = flipper.getCurrentView();
        return ((TextView) item.findViewById(R.id.textViewContent1)).getText() + "|"
                + ((TextView) item.findViewById(R.id.textViewContent2)).getText();
    }

    @Test
    public void homeScreenLoadsBannersMenuEntriesNewsAndNotice() throws Exception {
        start();
        // The stub gives two banners and a two-page menu whose first page holds eight entries.
        assertEquals(2, ((ViewGroup) view(R.id.slider_indicator)).getChildCount());
        ViewPager menu = pager(R.id.viewPagerMenu);
        assertEquals(2, menu.getAdapter().getCount());
        ViewGroup dots = view(R.id.menu_indicator);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.isShown());
        ListAdapter first = shownPage(R.id.viewPagerMenu);
        assertEquals(8, first.getCount());
        assertEquals("养老保险", ((MainEntryModel) first.getItem(0)).getTitle());
        menu.setCurrentItem(1);
        assertDot(dots, 0, R.drawable.ico_circle_gray);
        assertDot(dots, 1, R.drawable.ico_circle_blue);
        ListAdapter second = shownPage(R.id.viewPagerMenu);
        assertEquals("更多服务", ((MainEntryModel) second.getItem(1)).getTitle());
        // A null title marks a blank filler cell after the last real entry.
        assertNull(((MainEntryModel) second.getItem(2)).getTitle());
        assertEquals(4, shownPage(R.id.viewPagerMulti).getCount());
        assertEquals("医保电子凭证全面推广使用|养老金资格认证可在手机上办理", flipperTexts());
        assertEquals("本周六凌晨0点至6点系统维护，期间暂停线上业务办理。",
                ((TextView) view(R.id.textViewReadme)).getText().toString());

        view(R.id.imageViewReadme).performClick();
        assertFalse(view(R.id.layoutReadme).isShown());

        View toolbar = view(R.id.toolbar);
        // Scrolled down, the toolbar must be opaque white; back at the top, the alpha byte masked
        // by 0xFF000000 must be zero.
        view(R.id.swipe_target).scrollTo(0, 2000);
        assertEquals(Color.WHITE, ((ColorDrawable) toolbar.getBackground()).getColor());
        view(R.id.swipe_target).scrollTo(0, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) toolbar.getBackground()).getColor() & 0xFF000000);
    }

    @Test
    public void newsTickerMovesOnToTheNextTwoTitlesWrappingToTheFirst() throws Exception {
        start();
        assertEquals("医保电子凭证全面推广使用|养老金资格认证可在手机上办理", flipperTexts());
        // Sleeps a little over 2 s of real time, then one idle lets the ticker step. The new pair
        // must start with the title not shown before and wrap back to the first title of the
        // earlier pair.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026年度社保缴费基数调整通知|医保电子凭证全面推广使用", flipperTexts());
    }

    @Test
    public void pullToRefreshReloadsKeepingUnchangedBanners() throws Exception {
        start();
        final SwipeToLoadLayout swipe = view(R.id.swipeLoadView);
        final ViewGroup slider = view(R.id.slider);
        View slide = slider.getChildAt(0);
        // Starts a reload by hand; the refresh header must show while it runs.
        swipe.setRefreshing(true);
        assertTrue(view(R.id.swipe_refresh_header).isShown());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        // The same child instance must remain, so an unchanged banner list is not rebuilt by the
        // refresh.
        assertSame(slide, slider.getChildAt(0));

        login();
        swipe.setRefreshing(true);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After login, the refresh must bring a third banner and then hide the header.
                return ((ViewGroup) view(R.id.slider_indicator)).getChildCount() == 3;
            }
        });
        assertFalse(view(R.id.swipe_refresh_header).isShown());
    }

    @Test
    public void bannerTapRunsAFunctionByIdOpensALongUrlOrDoesNothing() throws Exception {
        login();
        start();
        ViewGroup slider = view(R.id.slider);
        slider.getChildAt(0).performClick();
        // Logged in, the first banner must open its page in the web view.
        assertOpens(awaitStarted(), AppSiWebViewActivity.class, PAGES + "yanglao.html", "养老保险");

        // Advancing the clock 9 s lets the slider move on, so the same child slot is expected to
        // hold a banner that opens an AdContentActivity page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        slider.getChildAt(0).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertOpens(ad, AdContentActivity.class, PAGES + "ad_ecard.html", "电子社保卡申领");
        // Building AdContentActivity from that intent checks that the activity takes its title
        // from the extra.
        assertEquals("电子社保卡申领", Robolectric.buildActivity(AdContentActivity.class, ad).setup().get().getTitle());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        slider.getChildAt(0).performClick();
        // The sleep and idle give any background work started by the tap time to launch an
        // activity, so the null proves this banner does nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cellsSearchNewsAndNoticeOpenTheirPages() throws Exception {
        start();
        cell(shownPage(R.id.viewPagerMenu), 1).performClick();
        assertOpens(shadowOf(activity).getNextStartedActivity(), AppSiWebViewActivity.class, PAGES + "yiliao.html", "医疗保险");
        cell(shownPage(R.id.viewPagerMulti), 2).performClick();
        assertOpens(shadowOf(activity).getNextStartedActivity(), AppSiWebViewActivity.class,
                PAGES + "laws_regulations.html", "政策法规");
        view(R.id.imageViewMultiSearch).performClick();
        assertOpens(shadowOf(activity).getNextStartedActivity(), AppSiWebViewActivity.class, PAGES + "zonghelan.html", "搜索");

        // Tapping the notice text must open it and also hide the notice bar.
        view(R.id.textViewReadme).performClick();
        assertOpens(shadowOf(activity).getNextStartedActivity(), AdContentActivity.class, PAGES + "notice.html", "系统公告");
        assertFalse(view(R.id.layoutReadme).isShown());

        view(R.id.layoutNews).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiNewsActivity.class.getName(), news.getComponent().getClassName());
        // The news page loads its own list from the stub and must show three titles.
        Activity newsActivity = Robolectric.buildActivity(SiNewsActivity.class, news).setup().get();
        final ListView list = newsActivity.findViewById(R.id.listViewNews);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        assertEquals("2026年度社保缴费基数调整通知", list.getAdapter().getItem(0));
    }

    @Test
    public void getTokenVerifiesTheStoredUser() throws Exception {
        login();
        start();
        MainFragment fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fragmentMain);
        // The token check reports only to the log, so the test waits for a MainFragment line that
        // starts with the failure shown.
        fragment.getToken();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainFragment")) {
                    if (item.msg.startsWith("onFinish: -1 msg:AUDIT_NOT")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aFewMenuEntriesFillOneRowWithBlanksAndNoDots() throws Exception {
        // A different cityId makes the stub return a short menu. The menu must fit one page: four
        // cells with the last a blank that is not clickable and has an invisible icon, no dots,
        // and the pager one row tall.
        RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).edit().putString("cityId", "210300").commit();
        start();
        assertEquals(1, pager(R.id.viewPagerMenu).getAdapter().getCount());
        ListAdapter cells = shownPage(R.id.viewPagerMenu);
        assertEquals(4, cells.getCount());
        View blank = cell(cells, 3);
        assertFalse(blank.isClickable());
        assertEquals(View.INVISIBLE, blank.findViewById(R.id.imageViewIcon).getVisibility());
        assertFalse(view(R.id.menu_indicator).isShown());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.main_menu_item_height),
                pager(R.id.viewPagerMenu).getLayoutParams().height);
    }

    @Test
    public void iconCodesFallBackToTheDefault() {
        MainEntryModel model = new MainEntryModel();
        // With no code set, the default icon is returned. Empty, "01" and "999" must fall back to
        // it too, while "0" maps to the more icon and "1002" maps to its own.
        assertEquals(R.drawable.ico_homemenu_default, model.getIconResId());
        for (String code : new String[]{"", "01", "999"}) {
            model.setIcon(code);
            // The code is the assert message, so a failure names the code that did not fall back.
            assertEquals(code, R.drawable.ico_homemenu_default, model.getIconResId());
        }
        model.setIcon("0");
        assertEquals(R.drawable.ico_homemenu_more, model.getIconResId());
        model.setIcon("1002");
        assertEquals(R.drawable.ico_homeentry_1002, model.getIconResId());
    }
}
