/*
 * Binds and clears SdpzActivity's sdpz WebView: bind looks up the required view R.id.sdpz and
 * casts it into target.sdpz, and unbind sets that field back to null.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import net.galtenex.yanbaba.opto.R;

public class SdpzActivity$$ViewBinder<T extends SdpzActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdpz, "field 'sdpz'");
    target.sdpz = finder.castView(view, R.id.sdpz, "field 'sdpz'");
  }

  @Override public void unbind(T target) {
    target.sdpz = null;
  }
}
