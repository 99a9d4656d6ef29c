package com.fenbelix.manhua.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenbelix.manhua.AppTestCase;
import com.fenbelix.manhua.ui.ComicItemActivity;
import com.fenbelix.manhua.ui.ComicWebViewActivity;
import com.fenbelix.manhua.ui.CommonActivity;
import com.fenbelix.manhua.ui.LoginActivity;
import com.fenbelix.manhua.ui.MainActivity;
import com.fenbelix.manhua.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Exercises the browse screens of the main activity: the category and rank tabs, a paged comic
 * list and the home banner. Most tests start a fresh MainActivity and find fragments through its
 * fragment manager or straight from pager adapters. Checks that need the network wait through the
 * base-class looper helpers. The banner test depends on the banner JSON the app keeps in
 * preferences.
 */
public class BrowseTest extends AppTestCase {

    /**
     * Returns the first attached fragment of the class and fails the test if none is attached.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        for (Fragment fragment : manager.getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static Fragment page(ViewPager pager, int position) {
        // Casts the adapter to FragmentPagerAdapter, so it only works for pagers that use that
        // adapter type, and returns what getItem gives for the position.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    @Test
    public void categoryTabsFollowTheMenuAndSubMenus() {
        MainActivity main = start(MainActivity.class, new Intent());
        CategoryFragment category = find(main.getSupportFragmentManager(), CategoryFragment.class);
        // Seven tabs. Positions 0 and 4 hold nested tab pagers and position 1 holds a single list,
        // so pages differ by type within one pager.
        assertEquals(7, category.mViewPager.getAdapter().getCount());
        assertEquals("玄幻魔法", category.mViewPager.getAdapter().getPageTitle(1));
        assertTrue(page(category.mViewPager, 0) instanceof SecondCategoryFragment);
        assertTrue(page(category.mViewPager, 1) instanceof CategoryContentFragment);
        assertTrue(page(category.mViewPager, 4) instanceof SecondCategoryFragment);

        // The first tab's nested pager has five tabs of its own.
        SecondCategoryFragment ranks = (SecondCategoryFragment) page(category.mViewPager, 0);
        assertEquals("推荐榜", ranks.mViewPager.getAdapter().getPageTitle(0));
        assertEquals(5, ranks.mViewPager.getAdapter().getCount());
    }

    @Test
    public void rankPageHasOneListPerRank() {
        MainActivity main = start(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(com.fenbelix.manhua.R.id.view_pager)).setCurrentItem(1, false);
        RankFragment rank = find(main.getSupportFragmentManager(), RankFragment.class);
        assertEquals(4, rank.mViewPager.getAdapter().getCount());
        assertEquals("收藏榜", rank.mViewPager.getAdapter().getPageTitle(2));
        assertTrue(page(rank.mViewPager, 3) instanceof CategoryContentFragment);
    }

    @Test
    public void comicListPagesToTheEndRefreshesAndOpensAComic() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        CategoryFragment category = find(main.getSupportFragmentManager(), CategoryFragment.class);
        CategoryContentFragment list = (CategoryContentFragment) page(category.mViewPager, 1);
        // Category 1 holds 8 comics, 6 a page: the second page comes when the end shows, the
        // third is empty and ends the list.
        waitFor(() -> list.mRvCategory.getAdapter().getItemCount() >= 6);
        // A scroll far past the end brings the last row into view, which asks for the next page.
        list.mRvCategory.scrollBy(0, 10000);
        waitFor(() -> list.mRvCategory.getAdapter().getItemCount() == 8);
        // A second scroll fetches the empty third page. settle gives that reply time to arrive,
        // and the count must stay at 8.
        list.mRvCategory.scrollBy(0, 10000);
        settle();
        assertEquals(8, list.mRvCategory.getAdapter().getItemCount());

        // Position 7 is the last of the 8 rows; its click opens the detail page with the comic id
        // and title as extras.
        list.mRvCategory.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(ComicItemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("108", open.getStringExtra("comicItemUrl"));
        assertEquals("疾风车手", open.getStringExtra("comicItemTitle"));

        // Calling loadMoreData while the refresh flag is on must leave the list at 8 rows.
        list.mSrlFresh.setRefreshing(true);
        list.loadMoreData();
        settle();
        assertEquals(8, list.mRvCategory.getAdapter().getItemCount());
    }

    @Test
    public void bannerForwardsByType() throws Exception {
        // The first start fetches the banner and caches it under banner_info. The second start
        // reads that cache, so the banner is there at once.
        start(MainActivity.class, new Intent());
        waitFor(() -> SPUtil.getString("banner_info", "").contains("forward_type"));
        MainActivity main = start(MainActivity.class, new Intent());
        CategoryFragment category = find(main.getSupportFragmentManager(), CategoryFragment.class);
        assertEquals(View.VISIBLE, category.banner_area.getVisibility());
        assertEquals(5, category.mFlyBanner.getAdapter().getCount());

        // Each entry's forward type picks the action. Entry 0 opens the in-app web view, 1 starts
        // an outside view of a URL, 2 opens a comic detail, 3 copies a code to the clipboard and
        // then opens a URL, and 4 requires a login.
        tapBanner(category, 0);
        Intent web = nextStarted();
        assertEquals(ComicWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/page/notice", web.getStringExtra("comicItemUrl"));
        tapBanner(category, 1);
        assertEquals("http://127.0.0.1:8765/page/outside", nextStarted().getDataString());
        tapBanner(category, 2);
        assertEquals("101", nextStarted().getStringExtra("comicItemUrl"));
        tapBanner(category, 3);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("http://127.0.0.1:8765/page/gift", nextStarted().getDataString());
        tapBanner(category, 4);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // nextStarted discards an intent left queued by the login flow, so the next tap is checked
        // on its own.
        login("alice", "alice123");
        nextStarted();
        tapBanner(category, 4);
        // The pay intent can come only after a reply, so the test polls until it finds a
        // CommonActivity intent whose URL carries a token query. Each poll uses up one queued
        // intent.
        waitFor(() -> {
            Intent pay = nextStarted();
            return pay != null && pay.getComponent().getClassName().equals(CommonActivity.class.getName())
                    && pay.getStringExtra("comicItemUrl").matches("http://127.0.0.1:8765/pay\\?token=\\w+");
        });

        // Closing hides the whole banner area.
        category.banner_close.performClick();
        assertEquals(View.GONE, category.banner_area.getVisibility());

        // An entry without an image is not shown and must not shift the ones after it.
        SPUtil.put("banner_info", "[{\"banner_forward\":\"999\",\"forward_type\":\"3\"},"
                + "{\"banner_img\":\"http://127.0.0.1:8765/img/banner/3.png\",\"banner_forward\":\"102\",\"forward_type\":\"3\"}]");
        CategoryFragment skipping = find(start(MainActivity.class, new Intent()).getSupportFragmentManager(), CategoryFragment.class);
        // Only the entry with an image is counted, and tapping index 0 reaches its target, 102,
        // not the target of the skipped entry.
        assertEquals(1, skipping.mFlyBanner.getAdapter().getCount());
        tapBanner(skipping, 0);
        assertEquals("102", nextStarted().getStringExtra("comicItemUrl"));
    }

    /**
     * Finds the page that is shown: after a jump without animation, that page's left edge equals
     * the pager's scroll offset.
     */
    private static void tapBanner(CategoryFragment category, int position) throws Exception {
        category.mFlyBanner.setCurrentItem(position, false);
        settle();
        for (int i = 0; i < category.mFlyBanner.getChildCount(); i++) {
            View child = category.mFlyBanner.getChildAt(i);
            if (child.getLeft() == category.mFlyBanner.getScrollX()) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("banner page " + position + " not shown");
    }
}
