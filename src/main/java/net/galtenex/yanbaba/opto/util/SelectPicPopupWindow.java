/*
 * Builds a full-width popup from a layout with three buttons and sets up when it closes. The
 * cancel button and a release above the pop_layout panel close it, while the two picture buttons
 * only call the caller's listener, so that listener decides whether to dismiss.
 */
package net.galtenex.yanbaba.opto.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import net.galtenex.yanbaba.opto.R;

/**
 * 选择图片的底部弹出菜单：拍照、从相册选择、取消。
 * 拍照和相册两个按钮的点击交给调用者的 itemsOnClick（按 R.id.btn_take_photo / R.id.btn_pick_photo 区分）
 */
public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout attributes are not applied; the width
        // and height set below decide the popup size.
        mMenuView = inflater.inflate(R.layout.popupwindow, null);
        Button btnTakePhoto = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        Button btnPickPhoto = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        Button btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮直接关闭
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both buttons share one listener, which must tell them apart by view id.
        btnTakePhoto.setOnClickListener(itemsOnClick);
        btnPickPhoto.setOnClickListener(itemsOnClick);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // 半透明背景
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // 点在菜单外面时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: with the panel's top at 400 px, a finger lifted at y 250 closes the
                // popup and one lifted at 450 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
                    dismiss();
                }
                // Returning true consumes every touch on the root view, including touches that do
                // not close the popup.
                return true;
            }
        });
    }
}
