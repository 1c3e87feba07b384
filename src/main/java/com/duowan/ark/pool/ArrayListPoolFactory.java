/*
 * Supplies ArrayList instances to the AbsPoolFactory base: createObject logs and returns a new
 * empty list, and resetObject clears a given list, ignoring null.
 */
package com.duowan.ark.pool;

import android.util.Log;

import java.util.ArrayList;

public class ArrayListPoolFactory extends AbsPoolFactory<ArrayList> {
    public ArrayListPoolFactory() {
    }

    public ArrayListPoolFactory(int poolSize) {
        super(poolSize);
    }

    @Override
    protected ArrayList createObject() {
        Log.d("pool", "createObject new ArrayList()");
        return new ArrayList();
    }

    @Override
    protected void resetObject(ArrayList o) {
        if (o != null) {
            o.clear();
        }
    }
}
