/*
 * Turns the inclusive range minValue..maxValue into wheel items by formatting minValue + index.
 */
package net.galtenex.yanbaba.opto.widget.wheel;

import net.galtenex.yanbaba.opto.adapter.WheelAdapter;

/**
 * 从 minValue 到 maxValue 的整数滚轮适配器，每项按 format（如 "%d年"、"%02d月"）显示
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // For example, index 2 of range 1..12 with "%02d月" gives "03月".
            return String.format(format, minValue + index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Only the first and last items are formatted and compared.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
