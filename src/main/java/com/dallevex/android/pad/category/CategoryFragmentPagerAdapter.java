/*
 * Supplies one GameListFragment per category to a ViewPager from an insertion-ordered map of
 * categories to games. setData splits the map into two parallel lists so a page and its tab title
 * share one position. Each fragment created is tracked so removeAllFragments can drop them before
 * a new adapter takes over. Their tags are saved and looked up again, so fragments the fragment
 * manager restores are still tracked after recreation.
 */
package com.dallevex.android.pad.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class CategoryFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String KEY_PAGER_FRAGMENT = "PagerFragment";

    private LinkedHashMap<CategoryEntry, LinkedList<GameEntry>> mData;

    private LinkedList<CategoryEntry> mCategoryList;

    private LinkedList<LinkedList<GameEntry>> mGameList;

    private LinkedList<Fragment> mFragments = new LinkedList<>();
    private FragmentManager mFragmentManager;

    public CategoryFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    public void setData(LinkedHashMap<CategoryEntry, LinkedList<GameEntry>> data) {
        mData = data;
        // values() and keySet() of a LinkedHashMap iterate in the same insertion order, so index i
        // in both lists is the same category.
        mGameList = new LinkedList<>(mData.values());
        mCategoryList = new LinkedList<>(mData.keySet());
    }

    public void onSaveInstanceState(Bundle outState) {
        ArrayList<String> tags = new ArrayList<>();
        for (Fragment fragment: mFragments) {
            tags.add(fragment.getTag());
        }
        // Only the tags are saved; the fragments themselves are restored by the fragment manager
        // and found again by tag.
        outState.putStringArrayList(KEY_PAGER_FRAGMENT, tags);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<String> tags = savedInstanceState.getStringArrayList(KEY_PAGER_FRAGMENT);
        if (tags != null) {
            for (String tag: tags) {
                mFragments.add(mFragmentManager.findFragmentByTag(tag));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null until setData has been called.
        if (mGameList == null)
            return null;

        GameListFragment fragment = new GameListFragment();
        // FragmentPagerAdapter calls getItem only when no fragment exists for that position, so
        // each created page is recorded here once for later removal.
        mFragments.add(fragment);
        fragment.setData(mGameList.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mCategoryList != null && position < mCategoryList.size()) {
            return mCategoryList.get(position).mCategoryName;
        } else {
            // An out-of-range position logs the position and list size and gets an empty title
            // instead of an exception.
            XLog.e("position : " + position + ", size : " + (mCategoryList == null ? "null" : mCategoryList.size()));
            return "";
        }
    }

    public void removeAllFragments(boolean now) {
        if (!mFragments.isEmpty()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (Fragment fragment: mFragments) {
                transaction.remove(fragment);
            }
            // Cleared before the commit, so the list ends up empty even if the commit throws.
            mFragments.clear();
            try {
                // commitNow removes the fragments synchronously, while commit only queues the
                // removal. A failure of either is printed and logged, not thrown.
                if (now) {
                    transaction.commitNow();
                } else {
                    transaction.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                XLog.e(e);
            }
        }
    }
}
