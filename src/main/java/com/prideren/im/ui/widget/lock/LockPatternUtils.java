/*
 * Static helper that turns the cell list from LockPatternView into one digit per cell, in input
 * order.
 */
package com.prideren.im.ui.widget.lock;

import java.util.List;

/**
 * 手势图案与字符串的互相转换：每个点记作 row * 3 + column，例如 [(0,0),(0,1),(1,1)] 记作 "014"。
 */
public class LockPatternUtils {

    private LockPatternUtils() {
    }

    public static String convertToSequence(List<LockPatternView.Cell> pattern) {
        // Null gives an empty string, the same result as an empty pattern.
        if (pattern == null) {
            return "";
        }
        StringBuilder sequence = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            sequence.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sequence.toString();
    }
}
