/*
 * Connects BillListActivity's fields to the views of its inflated layout and releases them again.
 * bind looks up each view by its R.id in source, casts it to the field's declared type and stores
 * it, and unbind sets the same fields back to null. bind must run after the layout is in place,
 * since each lookup needs the view to exist.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;

import net.galtenex.yanbaba.opto.R;

/**
 * Assigns the activity's fields directly, so they must be at least package-visible. The bound on T
 * lets one binder serve BillListActivity and any subclass of it.
 */
public class BillListActivity$$ViewBinder<T extends net.galtenex.yanbaba.opto.activity.BillListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched, whether it is an activity, a view or a dialog, so
   * the same lookup sequence works for any of them.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field in
    // that error. castView then fails if the view is not of the field's type, such as a view under
    // iv_right that is not an ImageView.
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rightTitle, "field 'rightTitle'");
    target.rightTitle = finder.castView(view, R.id.rightTitle, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.mount, "field 'mount'");
    target.mount = finder.castView(view, R.id.mount, "field 'mount'");
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rlTime'");
    target.rlTime = finder.castView(view, R.id.rl_time, "field 'rlTime'");
    view = finder.findRequiredView(source, R.id.again_jiazai, "field 'againJiazai'");
    target.againJiazai = finder.castView(view, R.id.again_jiazai, "field 'againJiazai'");
    view = finder.findRequiredView(source, R.id.empty_linear, "field 'emptyLinear'");
    target.emptyLinear = finder.castView(view, R.id.empty_linear, "field 'emptyLinear'");
    view = finder.findRequiredView(source, R.id.again_jiazai2, "field 'againJiazai2'");
    target.againJiazai2 = finder.castView(view, R.id.again_jiazai2, "field 'againJiazai2'");
    view = finder.findRequiredView(source, R.id.empty_linear2, "field 'emptyLinear2'");
    target.emptyLinear2 = finder.castView(view, R.id.empty_linear2, "field 'emptyLinear2'");
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'searchResultList'");
    target.searchResultList = finder.castView(view, R.id.search_result_list, "field 'searchResultList'");
    view = finder.findRequiredView(source, R.id.pull_refresh_view, "field 'pullRefreshView'");
    target.pullRefreshView = finder.castView(view, R.id.pull_refresh_view, "field 'pullRefreshView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.bill_list_linear, "field 'billListLinear'");
    target.billListLinear = finder.castView(view, R.id.bill_list_linear, "field 'billListLinear'");
  }

  /**
   * Clears all fifteen fields bound above so the activity no longer holds views after unbinding;
   * reading one afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.ivReturn = null;
    target.tvTitle = null;
    target.rightTitle = null;
    target.ivRight = null;
    target.rlTitle = null;
    target.mount = null;
    target.rlTime = null;
    target.againJiazai = null;
    target.emptyLinear = null;
    target.againJiazai2 = null;
    target.emptyLinear2 = null;
    target.searchResultList = null;
    target.pullRefreshView = null;
    target.swipeContainer = null;
    target.billListLinear = null;
  }
}
