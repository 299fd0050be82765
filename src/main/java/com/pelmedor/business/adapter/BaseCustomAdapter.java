/*
 * Base for the app's list adapters. It passes unregister requests to BaseAdapter only for non-null
 * observers, so a null observer is silently ignored.
 */
package com.pelmedor.business.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class BaseCustomAdapter extends BaseAdapter {
    /*
     * 忽略空的观察者，只注销非空的观察者
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
