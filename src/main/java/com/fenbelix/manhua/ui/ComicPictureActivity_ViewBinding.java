/*
 * Binds the activity's single RecyclerView field by finding its ID under a root view, by default
 * the window's decor view, and sets it back to null on unbind, which may be called only once.
 */
package com.fenbelix.manhua.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbelix.manhua.R;

public class ComicPictureActivity_ViewBinding implements Unbinder {
    private ComicPictureActivity target;

    @UiThread
    public ComicPictureActivity_ViewBinding(ComicPictureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComicPictureActivity_ViewBinding(ComicPictureActivity target, View source) {
        this.target = target;

        // Throws if the ID is missing under source or is not a RecyclerView.
        target.mRvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'mRvPicture'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicPictureActivity target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvPicture = null;
    }
}
