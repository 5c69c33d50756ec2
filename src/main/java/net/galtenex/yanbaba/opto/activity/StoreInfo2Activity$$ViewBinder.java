/*
 * Wires the activity's view fields to layout views for ButterKnife. bind looks up each required
 * view by id in the given source, casts it to the field's declared type and stores it in the
 * target. unbind clears the same fourteen fields so the activity no longer holds those views. The
 * layout must be set on the source before bind runs, or the lookups fail.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.widget.NoScrollGridView;

/**
 * The bound T extends StoreInfo2Activity, so the same binder also serves subclasses. It writes
 * straight into the activity's fields, so those fields cannot be private.
 */
public class StoreInfo2Activity$$ViewBinder<T extends StoreInfo2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds the view and fails if the id is absent, then casts it. The quoted field
   * description is only the text used in the error when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.tv_updata, "field 'tvUpdata'");
    target.tvUpdata = finder.castView(view, R.id.tv_updata, "field 'tvUpdata'");
    view = finder.findRequiredView(source, R.id.tv_ic_store_name, "field 'tvIcStoreName'");
    target.tvIcStoreName = finder.castView(view, R.id.tv_ic_store_name, "field 'tvIcStoreName'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName'");
    target.tvStoreName = finder.castView(view, R.id.tv_store_name, "field 'tvStoreName'");
    view = finder.findRequiredView(source, R.id.iv_line1, "field 'ivLine1'");
    target.ivLine1 = finder.castView(view, R.id.iv_line1, "field 'ivLine1'");
    view = finder.findRequiredView(source, R.id.rl_store_name, "field 'rlStoreName'");
    target.rlStoreName = finder.castView(view, R.id.rl_store_name, "field 'rlStoreName'");
    view = finder.findRequiredView(source, R.id.et_store_address, "field 'etStoreAddress'");
    target.etStoreAddress = finder.castView(view, R.id.et_store_address, "field 'etStoreAddress'");
    view = finder.findRequiredView(source, R.id.tv_store_address, "field 'tvStoreAddress'");
    target.tvStoreAddress = finder.castView(view, R.id.tv_store_address, "field 'tvStoreAddress'");
    view = finder.findRequiredView(source, R.id.iv_line2, "field 'ivLine2'");
    target.ivLine2 = finder.castView(view, R.id.iv_line2, "field 'ivLine2'");
    view = finder.findRequiredView(source, R.id.rl_store_address, "field 'rlStoreAddress'");
    target.rlStoreAddress = finder.castView(view, R.id.rl_store_address, "field 'rlStoreAddress'");
    view = finder.findRequiredView(source, R.id.tv_ic_store_info, "field 'tvIcStoreInfo'");
    target.tvIcStoreInfo = finder.castView(view, R.id.tv_ic_store_info, "field 'tvIcStoreInfo'");
    view = finder.findRequiredView(source, R.id.tv_store_info, "field 'tvStoreInfo'");
    target.tvStoreInfo = finder.castView(view, R.id.tv_store_info, "field 'tvStoreInfo'");
    view = finder.findRequiredView(source, R.id.rl_store_info, "field 'rlStoreInfo'");
    target.rlStoreInfo = finder.castView(view, R.id.rl_store_info, "field 'rlStoreInfo'");
    view = finder.findRequiredView(source, R.id.store_info_ima, "field 'storeInfoIma'");
    target.storeInfoIma = finder.castView(view, R.id.store_info_ima, "field 'storeInfoIma'");
  }

  /**
   * Sets every field filled by bind back to null, one for one; a field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.ivReturn = null;
    target.tvUpdata = null;
    target.tvIcStoreName = null;
    target.tvStoreName = null;
    target.ivLine1 = null;
    target.rlStoreName = null;
    target.etStoreAddress = null;
    target.tvStoreAddress = null;
    target.ivLine2 = null;
    target.rlStoreAddress = null;
    target.tvIcStoreInfo = null;
    target.tvStoreInfo = null;
    target.rlStoreInfo = null;
    target.storeInfoIma = null;
  }
}
