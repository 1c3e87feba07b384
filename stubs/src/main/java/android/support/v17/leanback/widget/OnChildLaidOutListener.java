// Replacement of leanback-v17's OnChildLaidOutListener: told of each child that a grid has laid out.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public interface OnChildLaidOutListener {
    void onChildLaidOut(ViewGroup parent, View view, int position, long id);
}
