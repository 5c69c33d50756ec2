/*
 * Connects the seven view fields of the SetPaypassword activity to views in its inflated layout,
 * and later clears them. bind looks up each required view by resource id, casts it to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null, so the
 * activity keeps no view references after teardown.
 */
package net.galtenex.yanbaba.opto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.widget.gridpasswordview.GridPasswordView;

/**
 * ButterKnife locates this class from the activity's class name plus the $$ViewBinder suffix, and
 * calls it from ButterKnife.bind and ButterKnife.unbind.
 */
public class SetPaypassword$$ViewBinder<T extends net.galtenex.yanbaba.opto.activity.SetPaypassword> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an error naming the quoted field when source has no view with
        // this id, so a layout lacking any of these ids stops binding at that view.
        view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
        // castView converts the found view to the field's declared type; a view of an incompatible
        // class fails here with the same field description.
        target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.gv_payment_setpassword, "field 'gvPaymentSetpassword'");
        target.gvPaymentSetpassword = finder.castView(view, R.id.gv_payment_setpassword, "field 'gvPaymentSetpassword'");
        view = finder.findRequiredView(source, R.id.lv_payment_setpassword, "field 'lvPaymentSetpassword'");
        target.lvPaymentSetpassword = finder.castView(view, R.id.lv_payment_setpassword, "field 'lvPaymentSetpassword'");
        view = finder.findRequiredView(source, R.id.ll_data_lv, "field 'llDataLv'");
        target.llDataLv = finder.castView(view, R.id.ll_data_lv, "field 'llDataLv'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        // The title id is stored in the field spelled titlee, and the description string repeats
        // that spelling.
        view = finder.findRequiredView(source, R.id.title, "field 'titlee'");
        target.titlee = finder.castView(view, R.id.title, "field 'titlee'");
    }

    @Override
    public void unbind(T target) {
        // ButterKnife.unbind in the activity's onDestroy reaches this; each bound field is nulled
        // in turn.
        target.ivReturn = null;
        target.rlTitle = null;
        target.gvPaymentSetpassword = null;
        target.lvPaymentSetpassword = null;
        target.llDataLv = null;
        target.tvContent = null;
        target.titlee = null;
    }
}
