/*
 * Serves the held string list to a wheel, treating a null list as empty.
 */
package net.galtenex.yanbaba.opto.widget.wheel;

import net.galtenex.yanbaba.opto.adapter.WheelAdapter;

import java.util.List;

/**
 * 以字符串列表为内容的滚轮适配器（按引用保存列表）
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private List<String> items;

    public ArrayWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        // An index out of range gives null rather than throwing.
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = items.get(i);
            // Length is counted in characters; null entries count as 0, and an empty list gives 0.
            max = Math.max(max, item == null ? 0 : item.length());
        }
        return max;
    }
}
