/*
 * Keeps a fixed table from filter index to a strength range and a default position. It tells
 * whether a filter needs a range control and what bounds and start that control gets. The static
 * block fills indices 0, 1, 2 and 7, and every lookup returns 0 for any other index.
 */
package com.norletor.pretouch.utils;

import java.util.HashMap;

public class FilterUtils {
    /**
     * Public and mutable, and Bean has setters, so a change made by any caller affects every later
     * lookup.
     */
    public static HashMap<Integer, Bean> hashMap = new HashMap<>();

    static {

        Bean bean;

        // Filters 0 and 2 share the range -2 to 2 with default 1, but each has its own Bean.
        bean = new Bean(-2, 2, 1);
        hashMap.put(0, bean);

        bean = new Bean(-1, 1, 0);
        hashMap.put(1, bean);

        bean = new Bean(-2, 2, 1);
        hashMap.put(2, bean);

        bean = new Bean(2, 6, 4);
        hashMap.put(7, bean);

    }

    /**
     * 判断该滤镜是否需要RangeBar调节力度，
     * hashMap中保存了力度区间及默认位置
     *
     * @param cur_filter
     * @return
     */

    public static boolean isNeedRangeBar(int cur_filter) {
        return hashMap.containsKey(cur_filter);
    }

    /**
     * Example: filter 7 gives 2; filter 3 has no entry and gives 0.
     */
    public static int getMinPress(int cur_filter) {
        int min = 0;
        if (isNeedRangeBar(cur_filter)) {
            return hashMap.get(cur_filter).getMinPress();
        }
        return min;

    }

    public static int getMaxPress(int cur_filter) {
        int max = 0;
        if (isNeedRangeBar(cur_filter)) {
            return hashMap.get(cur_filter).getMaxPress();
        }
        return max;
    }

    /**
     * Each stored default lies inside its range; for example, filter 1 runs from -1 to 1 and
     * starts at 0.
     */
    public static int getPressPosition(int cur_filter) {
        int pressPostion = 0;
        if (isNeedRangeBar(cur_filter)) {

            return hashMap.get(cur_filter).getPressPosition();
        }
        return pressPostion;
    }

    /**
     * Holds a minimum, a maximum and a default position. Neither the constructor nor setValues
     * checks that min ≤ position ≤ max.
     */
    public static class Bean {
        public int minPress;
        public int maxPress;
        public int pressPosition;


        public Bean(int minPress, int maxPress, int pressPosition) {
            this.minPress = minPress;
            this.maxPress = maxPress;

            this.pressPosition = pressPosition;
        }

        public int getMinPress() {
            return minPress;
        }

        public void setMinPress(int minPress) {
            this.minPress = minPress;
        }

        public int getMaxPress() {
            return maxPress;
        }

        public void setMaxPress(int maxPress) {
            this.maxPress = maxPress;
        }


        public int getPressPosition() {
            return pressPosition;
        }

        public void setPressPosition(int pressPosition) {
            this.pressPosition = pressPosition;
        }

        public void setValues(int minPress, int maxPress, int pressPosition) {
            this.minPress = minPress;
            this.maxPress = maxPress;
            this.pressPosition = pressPosition;

        }

    }
}
