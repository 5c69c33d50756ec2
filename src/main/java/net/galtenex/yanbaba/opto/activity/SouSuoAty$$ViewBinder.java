/*
 * ButterKnife binder for SouSuoAty: bind looks up four views by id and stores each in the matching
 * field, and unbind clears them again.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.util.EditTextClears;

public class SouSuoAty$$ViewBinder<T extends SouSuoAty> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the field when the id is missing from the
   * layout. castView converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    view = finder.findRequiredView(source, R.id.zhaoren, "field 'zhaoren'");
    target.zhaoren = finder.castView(view, R.id.zhaoren, "field 'zhaoren'");
    view = finder.findRequiredView(source, R.id.pop_layout, "field 'popLayout'");
    target.popLayout = finder.castView(view, R.id.pop_layout, "field 'popLayout'");
  }

  /**
   * Sets each bound field to null so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.etSearch = null;
    target.tvCommit = null;
    target.zhaoren = null;
    target.popLayout = null;
  }
}
