/*
 * Butter Knife binding for CategoryContentFragment: the constructor finds the rv_category
 * RecyclerView and the srl_fresh SwipeRefreshLayout in the source view and stores them in the
 * fragment's fields. unbind sets both fields to null and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.fenbelix.manhua.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbelix.manhua.R;

public class CategoryContentFragment_ViewBinding implements Unbinder {
  private CategoryContentFragment target;

  @UiThread
  public CategoryContentFragment_ViewBinding(CategoryContentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'mRvCategory'", RecyclerView.class);
    target.mSrlFresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'mSrlFresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCategory = null;
    target.mSrlFresh = null;
  }
}
