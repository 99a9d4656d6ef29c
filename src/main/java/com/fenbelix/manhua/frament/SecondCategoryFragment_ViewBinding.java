/*
 * Binds the same five ids as the rank page's binding, here into SecondCategoryFragment:
 * construction copies each view from the root into the fragment, and unbind() releases the
 * fragment and nulls those fields.
 */
package com.fenbelix.manhua.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.view.FlyBanner;

public class SecondCategoryFragment_ViewBinding implements Unbinder {
  private SecondCategoryFragment target;

  /**
   * The root must contain tab_layout, view_pager, bannerTop, banner_area and banner_close with
   * matching types; a failed lookup throws, and no field after it is set.
   */
  @UiThread
  public SecondCategoryFragment_ViewBinding(SecondCategoryFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mFlyBanner = Utils.findRequiredViewAsType(source, R.id.bannerTop, "field 'mFlyBanner'", FlyBanner.class);
    target.banner_area = Utils.findRequiredViewAsType(source, R.id.banner_area, "field 'banner_area'", FrameLayout.class);
    target.banner_close = Utils.findRequiredViewAsType(source, R.id.banner_close, "field 'banner_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondCategoryFragment target = this.target;
    // Because this.target is cleared before the fields, a repeat call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFlyBanner = null;
    target.banner_area = null;
    target.banner_close = null;
  }
}
