/*
 * Narrows the inherited gift request to one category.
 */
package com.dalrevex.jinbi.fragment;

import com.dalrevex.jinbi.request.ArrayRequest;

/**
 * 88专区中一个分类（参数 category_id）的礼品列表
 */
public class BabaListFragment extends BabaFragment {

    @Override
    protected void addParams(ArrayRequest request) {
        // Arguments must be set or getArguments() returns null and this throws; a missing
        // category_id key is sent as 0.
        request.addParam("categoryid", String.valueOf(getArguments().getInt("category_id")));
    }
}
