/*
 * Binds the activity's ViewPager and its TextView by resource ID, searching the window's decor
 * view unless another root is passed, and clears both on unbind, which may run only once.
 */
package com.fenbelix.manhua.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbelix.manhua.R;

public class DetailsPhotoActivity_ViewBinding implements Unbinder {
    private DetailsPhotoActivity target;

    @UiThread
    public DetailsPhotoActivity_ViewBinding(DetailsPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailsPhotoActivity_ViewBinding(DetailsPhotoActivity target, View source) {
        this.target = target;

        // Each lookup throws if its ID is missing under source or the view has another type, so
        // the layout must contain both views.
        target.mVpDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.vp_details_photo, "field 'mVpDetailsPhoto'", ViewPager.class);
        target.mTvDetailsPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_details_photo_count, "field 'mTvDetailsPhotoCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsPhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind throw at the check above.
        this.target = null;

        target.mVpDetailsPhoto = null;
        target.mTvDetailsPhotoCount = null;
    }
}
