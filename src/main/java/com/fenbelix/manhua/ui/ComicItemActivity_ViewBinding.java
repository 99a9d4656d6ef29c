/*
 * Fills the activity's view fields by looking up each one by resource ID under a root view and
 * casting it to the field's type, then sets them all back to null on unbind. The one-argument
 * constructor uses the window's decor view as the root, and the two-argument one takes any root.
 * Binding happens once, at construction, and unbind may follow only once after it.
 */
package com.fenbelix.manhua.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.view.ScrollBottomScrollView;

public class ComicItemActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mean the bindings are already
     * cleared.
     */
    private ComicItemActivity target;

    @UiThread
    public ComicItemActivity_ViewBinding(ComicItemActivity target) {
        // The decor view holds the whole activity layout, so this must run after the content view
        // is set or every lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComicItemActivity_ViewBinding(ComicItemActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent under source or the view found has another type;
        // the quoted string names the field in that error, so a layout change that drops or
        // retypes a view fails here at once.
        target.mSdvPic = Utils.findRequiredViewAsType(source, R.id.sdv_pic, "field 'mSdvPic'", SimpleDraweeView.class);
        target.mTvUpdatetime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'mTvUpdatetime'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        target.mRvEpisode = Utils.findRequiredViewAsType(source, R.id.rv_episode, "field 'mRvEpisode'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollBottomScrollView.class);
        target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
        target.mLlNoMore = Utils.findRequiredViewAsType(source, R.id.ll_no_more, "field 'mLlNoMore'", LinearLayout.class);
        target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
        target.mBtShoucang = Utils.findRequiredViewAsType(source, R.id.bt_shoucang, "field 'mBtShoucang'", Button.class);
        target.begin_Button = Utils.findRequiredViewAsType(source, R.id.begin_read, "field 'begin_Button'", Button.class);
        target.mPaixu = Utils.findRequiredViewAsType(source, R.id.bt_paixu, "field 'mPaixu'", Button.class);
        target.mFankui = Utils.findRequiredViewAsType(source, R.id.bt_fankui, "field 'mFankui'", Button.class);
        target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'mTagContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking a local copy and nulling the field before clearing lets a repeat call reach the
        // check below and throw instead of clearing twice.
        ComicItemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views; code that reads these
        // fields after unbind sees null.
        target.mSdvPic = null;
        target.mTvUpdatetime = null;
        target.mTvStatus = null;
        target.mTvTitle = null;
        target.mTvScore = null;
        target.mTvAuthor = null;
        target.mTvSummary = null;
        target.mRvEpisode = null;
        target.mScrollView = null;
        target.mLlLoading = null;
        target.mLlNoMore = null;
        target.mLlBack = null;
        target.mBtShoucang = null;
        target.begin_Button = null;
        target.mPaixu = null;
        target.mFankui = null;
        target.mTagContainer = null;
    }
}
