/*
 * ButterKnife binder for SouSuoDetailedAty: bind resolves six views by id and assigns each to its
 * activity field, and unbind resets all six to null. A lookup fails with an exception naming the
 * field when a view id is absent, so the layout must contain every id used here.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

public class SouSuoDetailedAty$$ViewBinder<T extends SouSuoDetailedAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    // castView returns the field's declared type, so the view with id iv_icon must be a
    // CircleImageView or this assignment fails.
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon'");
    target.ivUserIcon = finder.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_tab_message, "field 'tvTabMessage'");
    target.tvTabMessage = finder.castView(view, R.id.tv_tab_message, "field 'tvTabMessage'");
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvName = null;
    target.ivUserIcon = null;
    target.tvPhone = null;
    target.tvTabMessage = null;
    target.ivReturn = null;
  }
}
