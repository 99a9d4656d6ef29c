/*
 * Connects ShoucangFragment's mRvHot field to the RecyclerView with id rv_hot in the given root
 * view, and clears it again on unbind.
 */
package com.fenbelix.manhua.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbelix.manhua.R;

public class ShoucangFragment_ViewBinding implements Unbinder {
  private ShoucangFragment target;

  @UiThread
  public ShoucangFragment_ViewBinding(ShoucangFragment target, View source) {
    this.target = target;

    target.mRvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'mRvHot'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoucangFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHot = null;
  }
}
