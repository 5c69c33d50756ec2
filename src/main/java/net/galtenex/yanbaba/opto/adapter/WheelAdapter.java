package net.galtenex.yanbaba.opto.adapter;

/**
 * Implementers supply the item count, each item's text by index, and the length of the longest
 * item.
 */
public interface WheelAdapter
    {
        /**
         * Gets items count
         * @return the count of wheel items
         */
        public int getItemsCount();

        /**
         * Gets a wheel item by index.
         *
         * @param index the item index
         * @return the wheel item text
         */
        public String getItem(int index);

        /**
         * Gets maximum item length.
         *
         * @return the maximum item length
         */
        public int getMaximumLength();
    }
