// Replacement of leanback-v17's ViewHolderTask: work to run on the view holder of a newly selected position.
package android.support.v17.leanback.widget;

import android.support.v7.widget.RecyclerView;

public interface ViewHolderTask {
    void run(RecyclerView.ViewHolder viewHolder);
}
