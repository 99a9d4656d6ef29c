package com.fenbelix.manhua.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenbelix.manhua.AppTestCase;
import com.fenbelix.manhua.presenter.GetComicPicturePresenterImpl;
import com.fenbelix.manhua.constract.GetComicPictureConstract;
import com.fenbelix.xiaoshuo.reader.activity.Wenku8ReaderActivityV1;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Tests the chapter reader: opening chapters from the detail page, the reading history it records,
 * paid and missing chapters, the presenter's error paths and the full-screen picture viewer. A
 * chapter is opened by tapping a detail row, which must start Wenku8ReaderActivityV1, and the test
 * then starts the reader from that same intent. History is read back from the JSON array the app
 * stores in the history preferences file.
 */
public class ReaderTest extends AppTestCase {

    private ComicItemActivity openComic(String id) throws Exception {
        ComicItemActivity detail = start(ComicItemActivity.class, new Intent().putExtra("comicItemUrl", id));
        // The begin-reading button becoming visible marks the detail as loaded.
        waitFor(() -> detail.begin_Button.getVisibility() == android.view.View.VISIBLE);
        return detail;
    }

    /**
     * Taps the chapter at that row of the detail page and opens the reader it starts.
     */
    private ComicPictureActivity read(ComicItemActivity detail, int row) {
        detail.mRvEpisode.measure(0, 0);
        detail.mRvEpisode.layout(0, 0, 1000, 100000);
        detail.mRvEpisode.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = nextStarted();
        // The reader is started from the very intent the row produced, so the reader gets the same
        // extras.
        assertEquals(Wenku8ReaderActivityV1.class.getName(), intent.getComponent().getClassName());
        return start(Wenku8ReaderActivityV1.class, intent);
    }

    private static JSONArray history() {
        String text = RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE).getString("history", "[]");
        // A missing preference is read as an empty array.
        return JSON.parseArray(text);
    }

    @Test
    public void readingShowsPicturesAndRecordsHistory() throws Exception {
        ComicItemActivity detail = openComic("102");
        ComicPictureActivity reader = read(detail, 1);
        waitFor(() -> reader.mRvPicture.getAdapter().getItemCount() == 3);
        // The reader's title is the chapter name; after idling, the detail's button offers to
        // continue from that chapter.
        assertEquals("第2话", reader.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("继续阅读:第2话", detail.begin_Button.getText().toString());

        detail.begin_Button.performClick();
        // Continue reading reopens the recorded chapter, cid 2.
        assertEquals(2, nextStarted().getIntExtra("cid", 0));

        ComicPictureActivity again = read(detail, 3);
        waitFor(() -> again.mRvPicture.getAdapter().getItemCount() == 3);
        ComicPictureActivity other = read(openComic("103"), 0);
        waitFor(() -> other.mRvPicture.getAdapter().getItemCount() == 3);
        JSONArray history = history();
        // Two comics give two entries, with the comic read last first. Reading another chapter of
        // 102 updated its existing entry to chapter 4 instead of adding a new one.
        assertEquals(2, history.size());
        assertEquals("103", history.getJSONObject(0).getString("id"));
        assertEquals("102", history.getJSONObject(1).getString("id"));
        assertEquals("4", history.getJSONObject(1).getString("lastReadPoint"));
        assertEquals("第4话", history.getJSONObject(1).getString("lastReadTitle"));
    }

    @Test
    public void paidChapterAsksForLoginThenRefuses() throws Exception {
        ComicItemActivity detail = openComic("104");
        read(detail, 3);
        // Without a user, a paid chapter shows a toast and opens login.
        waitFor(() -> "本章节需要登录后购买".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("bob", "bob456");
        ComicPictureActivity loggedIn = read(detail, 3);
        waitFor(() -> "本章节需要购买，余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // With a user who cannot pay, the reader shows no pictures, starts nothing and records no
        // history.
        assertEquals(0, loggedIn.mRvPicture.getAdapter().getItemCount());
        assertEquals(null, nextStarted());
        assertEquals(0, history().size());
    }

    @Test
    public void otherErrorsAndEmptyChaptersShowAMessage() throws Exception {
        // aid and cid extras open the reader directly; with cid 99 the reader shows a toast and
        // starts nothing.
        start(Wenku8ReaderActivityV1.class, new Intent().putExtra("aid", 101).putExtra("cid", 99));
        waitFor(() -> "章节不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextStarted());

        final ArrayList<Object> calls = new ArrayList<>();
        GetComicPictureConstract.View view = new GetComicPictureConstract.View() {
            @Override
            public void getComicPictureSuccess(ArrayList<String> picList) {
                calls.add(picList);
            }

            @Override
            public void getError(String e, int kind) {
                calls.add(kind);
            }
        };
        GetComicPicturePresenterImpl presenter = new GetComicPicturePresenterImpl(view);
        // An empty content list, missing data, an error code and a network failure each report an
        // error of kind 0, and none of them reaches the success callback.
        presenter.getScriptDataSuccess("{\"code\":200,\"data\":{\"content\":[]}}");
        presenter.getScriptDataSuccess("{\"code\":200}");
        presenter.getScriptDataSuccess("{\"code\":500,\"message\":\"x\"}");
        presenter.getError("网络错误");
        assertEquals("[0, 0, 0, 0]", calls.toString());
    }

    @Test
    public void pictureViewerOpensAtTheTappedPicture() throws Exception {
        ComicPictureActivity reader = start(Wenku8ReaderActivityV1.class, new Intent().putExtra("aid", 101).putExtra("cid", 1));
        RecyclerView pictures = reader.mRvPicture;
        waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        // A forced layout creates the row views so that row 1 can be clicked.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1000, 100000);
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailsPhotoActivity photos = start(DetailsPhotoActivity.class, nextStarted());
        // The viewer opens at the tapped index 1, and its counter shows the 1-based position over
        // the total: 2/3, then 3/3 after moving to index 2.
        assertEquals(1, photos.mVpDetailsPhoto.getCurrentItem());
        assertEquals("2/3", photos.mTvDetailsPhotoCount.getText().toString());
        photos.mVpDetailsPhoto.setCurrentItem(2, false);
        assertEquals("3/3", photos.mTvDetailsPhotoCount.getText().toString());
    }
}
