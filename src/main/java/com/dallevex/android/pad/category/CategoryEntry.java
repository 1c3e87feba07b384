/*
 * Pairs a category's numeric ID with its display name. Since equals and hashCode are not
 * overridden, map lookups keyed by it match only the same instance.
 */
package com.dallevex.android.pad.category;

public class CategoryEntry {
    /**
     * 分类id。
     */
    public int mCategoryId;

    /**
     * 分类名称。
     */
    public String mCategoryName;

    public CategoryEntry(int categoryId, String categoryName) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
    }
}
