/*
 * Mutable bean holding a category's title and numeric id. categoryId is a primitive int, so an id
 * that was never set reads 0, not null.
 */
package com.dalrevex.jinbi.model;

/**
 * 分类：标题与分类 id
 */
public class CategoryModel {
    private String categoryTitle;
    private int categoryId;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
