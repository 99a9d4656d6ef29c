/*
 * Binds three views of SearchActivity from a root view and routes clicks on ib_search to
 * target.onViewClicked(). The one-argument constructor uses the window's decor view as that root.
 * unbind() nulls the fields, removes the button's click listener and may run only once.
 */
package com.fenbelix.manhua.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.view.EditTextWithDel;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Kept separately so unbind() can still detach the listener after target.mIbSearch has been
     * nulled.
     */
    private View viewIbSearch;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditTextWithDel.class);
        // Found as a plain View first, so the same object gets both the typed field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.ib_search, "field 'mIbSearch' and method 'onViewClicked'");
        target.mIbSearch = Utils.castView(view, R.id.ib_search, "field 'mIbSearch'", ImageButton.class);
        viewIbSearch = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run once
        // more, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearch = null;
        target.mIbSearch = null;
        target.mRvSearch = null;

        viewIbSearch.setOnClickListener(null);
        viewIbSearch = null;
    }
}
