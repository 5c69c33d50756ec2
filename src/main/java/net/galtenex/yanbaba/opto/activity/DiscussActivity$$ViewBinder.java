/*
 * Binds the seven ButterKnife-annotated view fields of DiscussActivity to views in the layout
 * given as source, and sets them back to null on unbind.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.galtenex.yanbaba.opto.R;

public class DiscussActivity$$ViewBinder<T extends DiscussActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id as required, so a layout missing one of these ids fails with the
   * quoted field description; the view is then cast to the field's type and assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discuss_iv_icon, "field 'discussIvIcon'");
    target.discussIvIcon = finder.castView(view, R.id.discuss_iv_icon, "field 'discussIvIcon'");
    view = finder.findRequiredView(source, R.id.discuss_tv_name, "field 'discussTvName'");
    target.discussTvName = finder.castView(view, R.id.discuss_tv_name, "field 'discussTvName'");
    view = finder.findRequiredView(source, R.id.discuss_tv_content, "field 'discussTvContent'");
    target.discussTvContent = finder.castView(view, R.id.discuss_tv_content, "field 'discussTvContent'");
    view = finder.findRequiredView(source, R.id.discuss_content, "field 'discussContent'");
    target.discussContent = finder.castView(view, R.id.discuss_content, "field 'discussContent'");
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.empty_linear, "field 'emptyLinear'");
    target.emptyLinear = finder.castView(view, R.id.empty_linear, "field 'emptyLinear'");
    view = finder.findRequiredView(source, R.id.ysj_linear, "field 'ysjLinear'");
    target.ysjLinear = finder.castView(view, R.id.ysj_linear, "field 'ysjLinear'");
  }

  /**
   * Clears exactly the fields bind assigns, so the activity stops referencing those views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.discussIvIcon = null;
    target.discussTvName = null;
    target.discussTvContent = null;
    target.discussContent = null;
    target.ivReturn = null;
    target.emptyLinear = null;
    target.ysjLinear = null;
  }
}
