package net.galtenex.yanbaba.opto.widget.wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.galtenex.yanbaba.opto.R;

import java.util.ArrayList;

/**
 * 从底部弹出的单列滚轮选择框：setPicker 设置选项，点"确定"回调 OnOptionsSelectListener 并关闭
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    private WheelView wheelOptions1;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wheelOptions1 = (WheelView) rootView.findViewById(R.id.options1);
        setContentView(rootView);
    }

    /**
     * 设置选项（按引用保存）
     */
    public void setPicker(ArrayList<String> optionsItems) {
        wheelOptions1.setAdapter(new ArrayWheelAdapter(optionsItems));
    }

    /**
     * 设置默认选中的项
     */
    public void setSelectOptions(int option1) {
        wheelOptions1.setCurrentItem(option1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
            // 只有一列，后两列固定为 0
            optionsSelectListener.onOptionsSelect(wheelOptions1.getCurrentItem(), 0, 0);
        }
        dismiss();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
