/*
 * Declares a collection of VideoBarrage items that can be added singly or in bulk, removed,
 * replaced, read at both ends and narrowed by start and end time into another store room. Both
 * nested comparators delegate ordering to VideoBarrageUtils.compare.
 */
package com.dallevex.nftv.video.barrage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public interface IVideoBarrageStoreRoom {

    void addItems(ArrayList<IVideoBarrageModel.VideoBarrage> barrages);

    boolean addItem(IVideoBarrageModel.VideoBarrage barrage);

    boolean removeItem(IVideoBarrageModel.VideoBarrage barrage);

    void setItems(Collection<IVideoBarrageModel.VideoBarrage> barrages);

    int size();

    boolean isEmpty();

    void clear();

    IVideoBarrageModel.VideoBarrage first();

    IVideoBarrageModel.VideoBarrage last();

    /**
     * Returns another IVideoBarrageStoreRoom, so a time range can be narrowed again with the same
     * calls.
     */
    IVideoBarrageStoreRoom sub(long startTime, long endTime);

    Collection<IVideoBarrageModel.VideoBarrage> getCollection();

    boolean contains(IVideoBarrageModel.VideoBarrage barrage);

    public class BaseComparator implements Comparator<IVideoBarrageModel.VideoBarrage> {
        @Override
        public int compare(IVideoBarrageModel.VideoBarrage lhs, IVideoBarrageModel.VideoBarrage rhs) {
            return VideoBarrageUtils.compare(lhs, rhs);
        }
    }

    /**
     * compare only calls super, so this orders exactly like BaseComparator and differs only as a
     * separate type.
     */
    public class TimeComparator extends BaseComparator {
        @Override
        public int compare(IVideoBarrageModel.VideoBarrage lhs, IVideoBarrageModel.VideoBarrage rhs) {
            return super.compare(lhs, rhs);
        }
    }
}
