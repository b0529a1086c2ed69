package com.sromku.common.util;

public class BinarySpacing {

    /**
     * One flag per position; at most maxCount of them are true, spread evenly from the first
     * position to the last. With size up to maxCount every flag is true.
     */
    public static boolean[] spacedFlags(int maxCount, int size) {
        boolean[] flags = new boolean[size];
        if (size <= maxCount) {
            for (int i = 0; i < size; i++) {
                flags[i] = true;
            }
            return flags;
        }
        if (maxCount == 1) {
            flags[size - 1] = true;
            return flags;
        }
        for (int i = 0; i < maxCount; i++) {
            flags[Math.round(i * (size - 1) / (float) (maxCount - 1))] = true;
        }
        return flags;
    }
}
