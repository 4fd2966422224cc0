/*
 * Orders group-buy gifts by one numeric field chosen by sortType, flipping the comparison for
 * descending order.
 */
package com.dalrevex.jinbi.comparator;

import com.dalrevex.jinbi.model.GroupBuyModel;

import java.util.Comparator;

/**
 * 拼团礼品排序：sortType 1 金币，2 价格，3 库存；sortOrder 1 降序，0 升序
 */
public class SortComparator implements Comparator<GroupBuyModel.GiftsModel> {
    private int sortType;
    private int sortOrder;

    public SortComparator(int sortType, int sortOrder) {
        this.sortType = sortType;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(GroupBuyModel.GiftsModel left, GroupBuyModel.GiftsModel right) {
        int result;
        if (sortType == 1) {
            result = Integer.compare(left.getGold(), right.getGold());
        } else if (sortType == 2) {
            result = Double.compare(left.getMoney(), right.getMoney());
        } else {
            // Any sortType other than 1 or 2 sorts by stock.
            result = Integer.compare(left.getStock(), right.getStock());
        }
        // Negating reverses the order: gold 5 against 8 compares as -1, so with sortOrder 1 it
        // becomes 1 and the 8-gold gift comes first.
        return sortOrder == 1 ? -result : result;
    }
}
