package com.fenbelix.manhua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fenbelix.manhua.AppTestCase;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.ucm.UcmManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Tests the search screen, the comic detail page, login, feedback reports and the detail page's ad
 * banner against the local server's data. A detail page opens with a comic id extra and counts as
 * loaded once its back bar shows. Chapter rows are read after forcing a layout. Further chapter
 * pages are requested by scrolling the page's scroll view to its end.
 */
public class DetailTest extends AppTestCase {

    private ComicItemActivity openComic(String id) throws Exception {
        ComicItemActivity detail = start(ComicItemActivity.class, new Intent().putExtra("comicItemUrl", id));
        waitFor(() -> detail.mLlBack.getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String episode(ComicItemActivity detail, int position) {
        // Measuring and laying out into a very tall area gives rows far down the list a view
        // holder, so their positions can be read.
        detail.mRvEpisode.measure(0, 0);
        detail.mRvEpisode.layout(0, 0, 1000, 100000);
        return ((TextView) detail.mRvEpisode.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private static void scrollToBottom(ComicItemActivity detail) throws Exception {
        int before = detail.mRvEpisode.getAdapter().getItemCount();
        // Scrolling to the top first makes the next jump a new arrival at the bottom, so each call
        // can ask for another page.
        detail.mScrollView.scrollTo(0, 0);
        detail.mScrollView.scrollTo(0, 100000);
        // Ends on either more rows or the no-more marker, so a call after the last page does not
        // time out.
        waitFor(() -> detail.mRvEpisode.getAdapter().getItemCount() > before || detail.mLlNoMore.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchShowsMatchesAndOpensOne() throws Exception {
        SearchActivity search = start(SearchActivity.class, new Intent());
        // An empty keyword is refused with a toast before any request is made.
        click(search, R.id.ib_search);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_search, "林青");
        // The keyboard's search action runs the search. The latest toast is still the old prompt,
        // so no new prompt was shown.
        search.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.mRvSearch.getAdapter().getItemCount() == 2);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        // A reply with a non-200 code shows its message as a toast.
        replyWith("{\"code\":500,\"message\":\"服务器维护中\"}", () -> {
            search.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });

        // A keyword passed as an extra starts a search when the screen starts.
        SearchActivity byExtra = start(SearchActivity.class, new Intent().putExtra("keyword", "搞笑"));
        waitFor(() -> byExtra.mRvSearch.getAdapter().getItemCount() == 1);
        byExtra.mRvSearch.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("201", nextStarted().getStringExtra("comicItemUrl"));
    }

    @Test
    public void detailShowsHeaderPagesChaptersAndFlipsOrder() throws Exception {
        ComicItemActivity detail = openComic("101");
        assertEquals("星河旅人", detail.mTvTitle.getText().toString());
        assertEquals("林青", detail.mTvAuthor.getText().toString());
        assertEquals("开始阅读", detail.begin_Button.getText().toString());
        assertEquals(10, detail.mRvEpisode.getAdapter().getItemCount());
        assertEquals("第16话", episode(detail, 0));

        // After the first 10 rows, later pages add 10 and then 5, and the scroll after that only
        // shows the no-more marker.
        scrollToBottom(detail);
        assertEquals(20, detail.mRvEpisode.getAdapter().getItemCount());
        scrollToBottom(detail);
        assertEquals(25, detail.mRvEpisode.getAdapter().getItemCount());
        scrollToBottom(detail);
        assertEquals(View.VISIBLE, detail.mLlNoMore.getVisibility());
        assertEquals(25, detail.mRvEpisode.getAdapter().getItemCount());

        // Flipping the order reloads from the first page in the other direction, so the list drops
        // back to 10 rows starting at chapter 1.
        click(detail, R.id.bt_paixu);
        assertEquals("倒序", detail.mPaixu.getText().toString());
        waitFor(() -> detail.mRvEpisode.getAdapter().getItemCount() == 10);
        assertEquals("第1话", episode(detail, 0));
        assertEquals("第10话", episode(detail, 9));
        // Paging still works after the flip: the next page continues at chapter 11.
        detail.mScrollView.scrollTo(0, 0);
        detail.mScrollView.scrollTo(0, 100000);
        waitFor(() -> detail.mRvEpisode.getAdapter().getItemCount() > 10);
        assertEquals("第11话", episode(detail, 10));

        // Tapping the author opens search with the author's name as the keyword extra.
        detail.mTvAuthor.performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("林青", search.getCharSequenceExtra("keyword").toString());
    }

    @Test
    public void refusedChapterPageLeavesTheOrderToggleWorking() throws Exception {
        // Calls scrollBottom directly to ask for this comic's next chapter page, which the server
        // refuses. The order button must still work afterwards.
        ComicItemActivity detail = openComic("999");
        detail.scrollBottom();
        settle();
        click(detail, R.id.bt_paixu);
        assertEquals("倒序", detail.mPaixu.getText().toString());
    }

    @Test
    public void addFavouriteNeedsALogin() throws Exception {
        ComicItemActivity detail = openComic("102");
        // Without a user, the favourite button opens login instead of sending a request.
        click(detail, R.id.bt_shoucang);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("bob", "bob456");
        click(detail, R.id.bt_shoucang);
        waitFor(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Adding the same comic a second time gives a different toast.
        click(detail, R.id.bt_shoucang);
        waitFor(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginChecksFieldsAndPassword() throws Exception {
        LoginActivity empty = start(LoginActivity.class, new Intent());
        // Empty fields are refused before any request is made.
        click(empty, R.id.bt_login);
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        Activity wrong = login("alice", "nope");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the login screen open and sets no user.
        assertFalse(wrong.isFinishing());
        assertNull(ComicApplication.getmUserBeen());

        Activity right = login("alice", "alice123");
        // A successful login finishes with RESULT_OK and stores the user, with a coin balance of
        // "0".
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertEquals("alice", ComicApplication.getmUserBeen().getUsername());
        assertEquals("0", ComicApplication.getmUserBeen().getCoins());
    }

    @Test
    public void reportIsPostedAndThrottledForThreeSeconds() throws Exception {
        login("alice", "alice123");
        ComicItemActivity detail = openComic("103");
        // Reports are counted from this point, because the server's list is shared with earlier
        // tests.
        int reports = server.reports.size();
        report(detail, 1);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // A second report within three seconds is refused on the client: only two of the three
        // reports reach the server.
        report(detail, 2);
        assertEquals("请勿频繁反馈", ShadowToast.getTextOfLatestToast());

        // Moving the main looper clock forward by 3000 ms ends the throttle period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        report(detail, 0);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.reports.size() == reports + 2);
        // The chosen list item sets the message text, and each report carries the username of the
        // logged-in user.
        assertEquals("章节错误", server.reports.get(reports).getString("msg"));
        assertEquals("alice", server.reports.get(reports).getString("username"));
        assertEquals("更新迟缓", server.reports.get(reports + 1).getString("msg"));
    }

    private static void report(ComicItemActivity detail, int item) {
        click(detail, R.id.bt_fankui);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the item at that index in the dialog's list.
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adBannerShowsOnlyForUsersWithoutCoins() throws Exception {
        // The ad switch comes from remote config, so the test waits until it reads "1" before
        // opening the page.
        waitFor(() -> UcmManager.getInstance().getConfig("ad_config_open_3").equals("1"));
        ComicItemActivity detail = openComic("101");
        View banner = view(detail, R.id.cps_comicitem);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Tapping the ad opens the in-app web view with the ad URL and hides the banner.
        view(detail, R.id.ad_pic).performClick();
        Intent web = nextStarted();
        assertEquals(ComicWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/page/ad", web.getStringExtra("comicItemUrl"));
        assertEquals(View.GONE, banner.getVisibility());

        login("bob", "bob456");
        // After this login, the banner is not visible, in line with the test name: only users
        // without coins see it.
        assertNotEquals(View.VISIBLE, view(openComic("101"), R.id.cps_comicitem).getVisibility());
    }
}
