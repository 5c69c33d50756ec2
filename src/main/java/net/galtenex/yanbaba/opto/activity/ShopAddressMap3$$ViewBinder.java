/*
 * Connects the five view fields of ShopAddressMap3 to the views in its inflated layout, and
 * detaches them again. ButterKnife.bind in the activity's onCreate leads here.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;

import net.galtenex.yanbaba.opto.R;

public class ShopAddressMap3$$ViewBinder<T extends ShopAddressMap3> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by its resource id and cast to the field's declared type. If a view is
   * missing, findRequiredView fails, and the quoted field name appears in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.mapview_location, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mapview_location, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.lv_location_nearby, "field 'lvLocationNearby'");
    target.lvLocationNearby = finder.castView(view, R.id.lv_location_nearby, "field 'lvLocationNearby'");
  }

  /**
   * Sets every bound field back to null, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivReturn = null;
    target.ivSearch = null;
    target.rlTitle = null;
    target.mMapView = null;
    target.lvLocationNearby = null;
  }
}
