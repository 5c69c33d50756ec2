/*
 * Base for the bottom picker popups: inflates the given layout, wires btnSubmit and btnCancel to
 * onClick, and lets subclasses find their wheels with wheel() and report the choice in onSubmit,
 * which runs before dismiss.
 */
package net.galtenex.yanbaba.opto.widget.wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.galtenex.yanbaba.opto.R;

/**
 * 从底部弹出的滚轮选择框的共同部分：布局里的"确定"(btnSubmit) 调用 onSubmit 后关闭，"取消"(btnCancel) 只关闭
 */
abstract class WheelPopupWindow extends PopupWindow implements View.OnClickListener {

    WheelPopupWindow(Context context, int layoutId) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background together with outside touch lets a tap outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        setContentView(rootView);
    }

    /** 布局里该 id 的滚轮 */
    WheelView wheel(int id) {
        // This only works after setContentView in the constructor, so subclasses call it after
        // super().
        return (WheelView) getContentView().findViewById(id);
    }

    /** 点了"确定"：把选中的值交给监听器（设置了的话） */
    abstract void onSubmit();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            onSubmit();
        }
        dismiss();
    }
}
