/*
 * A one-wheel picker popup. setPicker gives the wheel an ArrayWheelAdapter, submit passes the
 * wheel's index to OnOptionsSelectListener, and WheelPopupWindow then dismisses the popup.
 */
package net.galtenex.yanbaba.opto.widget.wheel;

import android.content.Context;

import net.galtenex.yanbaba.opto.R;

import java.util.ArrayList;

/**
 * 从底部弹出的单列滚轮选择框：setPicker 设置选项，点"确定"回调 OnOptionsSelectListener 并关闭
 */
public class OptionsPopupWindow extends WheelPopupWindow {

    private WheelView wheelOptions1;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context, R.layout.pw_options);
        wheelOptions1 = wheel(R.id.options1);
    }

    /**
     * 设置选项（按引用保存）
     */
    public void setPicker(ArrayList<String> optionsItems) {
        // A new adapter keeps the current index if it still fits; otherwise the index moves to the
        // last option.
        wheelOptions1.setAdapter(new ArrayWheelAdapter(optionsItems));
    }

    /**
     * 设置默认选中的项
     */
    public void setSelectOptions(int option1) {
        // WheelView clamps the value: 10 with three options selects index 2.
        wheelOptions1.setCurrentItem(option1);
    }

    @Override
    void onSubmit() {
        if (optionsSelectListener != null) {
            // 只有一列，后两列固定为 0
            optionsSelectListener.onOptionsSelect(wheelOptions1.getCurrentItem(), 0, 0);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
