/*
 * Keeps barrage items in a TreeSet ordered by a time comparator, with an atomic counter updated by
 * the add and remove paths. sub copies a time range into a new, independent store, which the
 * fetcher uses to cut three-second windows.
 */
package com.dallevex.nftv.video.barrage;

import com.duowan.ark.util.KLog;
import com.hyex.collections.CollectionEx;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoBarrageStoreRoom implements IVideoBarrageStoreRoom {

    /**
     * Counts successful adds and removes; setItems overwrites it with the input size.
     */
    private volatile AtomicInteger mSize = new AtomicInteger(0);

    private Object mLockObject = new Object();

    private IVideoBarrageModel.VideoBarrage startItem;

    private IVideoBarrageModel.VideoBarrage endItem;

    private VideoBarrageStoreRoom subItems;

    private IVideoBarrageStoreRoom.BaseComparator mComparator = new IVideoBarrageStoreRoom.TimeComparator();

    /**
     * 存储弹幕数据的容器
     */
    Collection<IVideoBarrageModel.VideoBarrage> mVideoBarrageItems = new TreeSet<>(mComparator);

    public VideoBarrageStoreRoom() {
        mSize.set(0);
    }

    public VideoBarrageStoreRoom(Collection<IVideoBarrageModel.VideoBarrage> items) {
        setItems(items);
    }

    /**
     * Reused bounds for subBarrageSet; their messageTime is overwritten on every call.
     */
    private IVideoBarrageModel.VideoBarrage startSubItem;
    private IVideoBarrageModel.VideoBarrage endSubItem;

    /**
     * Returns null when empty. Otherwise it returns a TreeSet.subSet view bounded by the two
     * sentinel items, lower bound inclusive and upper exclusive in comparator order. The view is
     * backed by this set.
     */
    public Collection<IVideoBarrageModel.VideoBarrage> subBarrageSet(long begin, long end) {
        if (mVideoBarrageItems == null || mVideoBarrageItems.size() == 0) {
            return null;
        }
        if (startSubItem == null) {
            startSubItem = new IVideoBarrageModel.VideoBarrage("start");
        }
        if (endSubItem == null) {
            endSubItem = new IVideoBarrageModel.VideoBarrage("end");
        }
        startSubItem.messageTime = begin;
        endSubItem.messageTime = end;
        return ((TreeSet<IVideoBarrageModel.VideoBarrage>) mVideoBarrageItems).subSet(startSubItem, endSubItem);
    }

    @Override
    public IVideoBarrageStoreRoom sub(long startTime, long endTime) {
        KLog.debug("VideoBarrageService", "sub startTime[%d],endTime[%d]", startTime, endTime);

        Collection<IVideoBarrageModel.VideoBarrage> subSet = subBarrageSet(startTime, endTime);

        if (subSet != null) {
            KLog.debug("VideoBarrageService", "sub currentSize[%d],subset size[%d]",
                    mVideoBarrageItems.size(), subSet.size());
        }
        if (subSet == null || subSet.isEmpty()) {
            return new VideoBarrageStoreRoom();
        }
        return new VideoBarrageStoreRoom(subSet);
    }

    @Override
    public void setItems(Collection<IVideoBarrageModel.VideoBarrage> items) {
        CollectionEx.clear(mVideoBarrageItems);

        for (IVideoBarrageModel.VideoBarrage i : items) {
            addItem(i);
        }
        mSize.set(items == null ? 0 : items.size());
    }

    @Override
    public void addItems(ArrayList<IVideoBarrageModel.VideoBarrage> items) {
        for (int i = 0; i < items.size(); i++) {
            addItem(ListEx.get(items, i, null));
        }
    }

    @Override
    public boolean addItem(IVideoBarrageModel.VideoBarrage item) {
        if (mVideoBarrageItems == null) {
            return false;
        }
        try {
            if (CollectionEx.contains(mVideoBarrageItems, item)) return false;
            if (CollectionEx.add(mVideoBarrageItems, item)) {
                mSize.incrementAndGet();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean removeItem(IVideoBarrageModel.VideoBarrage item) {
        if (item == null) {
            return false;
        }
        if (CollectionEx.remove(mVideoBarrageItems, item)) {
            mSize.decrementAndGet();
            return true;
        }
        return false;
    }

    @Override
    public int size() {
        return mSize.get();
    }

    @Override
    public void clear() {
        if (mVideoBarrageItems != null) {
            CollectionEx.clear(mVideoBarrageItems);
            mSize.set(0);
        }
        if (subItems != null) {
            subItems = null;
            startItem = new IVideoBarrageModel.VideoBarrage("start");
            endItem = new IVideoBarrageModel.VideoBarrage("end");
        }
    }

    @Override
    public IVideoBarrageModel.VideoBarrage first() {
        if (mVideoBarrageItems == null || mVideoBarrageItems.isEmpty()) {
            return null;
        }
        return ((TreeSet<IVideoBarrageModel.VideoBarrage>) mVideoBarrageItems).first();
    }

    @Override
    public IVideoBarrageModel.VideoBarrage last() {
        if (mVideoBarrageItems == null || mVideoBarrageItems.isEmpty()) {
            return null;
        }
        return ((TreeSet<IVideoBarrageModel.VideoBarrage>) mVideoBarrageItems).last();
    }

    @Override
    public Collection<IVideoBarrageModel.VideoBarrage> getCollection() {
        return mVideoBarrageItems;
    }

    @Override
    public boolean contains(IVideoBarrageModel.VideoBarrage item) {
        if (mVideoBarrageItems != null && CollectionEx.contains(mVideoBarrageItems, item)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isEmpty() {
        if (mVideoBarrageItems == null || mVideoBarrageItems.isEmpty()) {
            return true;
        }
        return false;
    }
}
