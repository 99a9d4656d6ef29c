package com.fenbelix.manhua.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.fenbelix.manhua.AppTestCase;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.ui.ComicItemActivity;
import com.fenbelix.manhua.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Covers the favourites and history pages of the main activity. showPage starts a fresh
 * MainActivity, moves its pager to the given page and returns the attached fragment. Favourites
 * are created through the comic detail screen after a login, as a user would create them. History
 * is seeded by writing the JSON that the app keeps in the history preferences file.
 */
public class FavouritesHistoryTest extends AppTestCase {

    private static <T extends Fragment> T showPage(int page, Class<T> cls) throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static void addFavourite(String id) throws Exception {
        ComicItemActivity detail = start(ComicItemActivity.class, new Intent().putExtra("comicItemUrl", id));
        // The test takes ll_back becoming visible as the sign that the detail has loaded, so the
        // favourite button acts on loaded data.
        waitFor(() -> detail.findViewById(R.id.ll_back).getVisibility() == android.view.View.VISIBLE);
        detail.findViewById(R.id.bt_shoucang).performClick();
        // Waiting for the success toast means the next call starts only after the server has
        // stored this favourite.
        waitFor(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesFailuresEndTheLoadingDialog() throws Exception {
        // With no user logged in, the page first shows a login prompt.
        ShoucangFragment favourites = showPage(3, ShoucangFragment.class);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A reply with code 200 but no data must still end in a toast and leave no loading dialog
        // open.
        replyWith("{\"code\":200,\"message\":\"OK\"}", () -> {
            int toasts = ShadowToast.shownToastCount();
            favourites.initView();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            return null;
        });
        // Checks every dialog shown during the test, not only the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void favouritesListRemoveAndOpen() throws Exception {
        login("alice", "alice123");
        addFavourite("301");
        addFavourite("302");
        ShoucangFragment favourites = showPage(3, ShoucangFragment.class);
        RecyclerView list = favourites.mRvHot;
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // A long press asks for confirmation. The positive button removes the row at once, before
        // the server's reply toast arrives.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The remaining row opens 301, so the removed row 0 held 302, the favourite added later.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("301", nextStarted().getStringExtra("comicItemUrl"));
        // A freshly loaded page has one row, which shows the removal reached the server.
        ShoucangFragment again = showPage(3, ShoucangFragment.class);
        waitFor(() -> again.mRvHot.getAdapter().getItemCount() == 1);
    }

    @Test
    public void historyPageListsWhatWasRead() throws Exception {
        HistoryFragment empty = showPage(2, HistoryFragment.class);
        // The history list is built locally, so it is already empty without any wait.
        assertEquals(0, empty.mRvHot.getAdapter().getItemCount());

        // commit writes at once, so the next page reads the seeded entry.
        RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE).edit()
                .putString("history", "[{\"id\":\"101\",\"title\":\"星河旅人\",\"lastReadPoint\":\"3\"}]").commit();
        HistoryFragment history = showPage(2, HistoryFragment.class);
        assertEquals(1, history.mRvHot.getAdapter().getItemCount());
        history.mRvHot.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("101", nextStarted().getStringExtra("comicItemUrl"));
    }
}
