/*
 * Supplies ArrayList instances to the AbsPoolFactory pool: createObject makes a new list and logs
 * at debug level, and resetObject empties a returned list so that reuse starts empty.
 */
package com.duowan.ark.util.pools;

import com.duowan.ark.util.KLog;

import java.util.ArrayList;

public class ArrayListPoolFactory extends AbsPoolFactory<ArrayList> {

    public ArrayListPoolFactory() {
        super();
    }

    public ArrayListPoolFactory(int maxSize) {
        super(maxSize);
    }

    @Override
    protected ArrayList createObject() {
        KLog.debug(TAG, "createObject new ArrayList()");
        return new ArrayList();
    }

    @Override
    protected void resetObject(ArrayList obj) {
        if (obj != null)
            obj.clear();
    }
}
