/*
 * Holds one shared list reference for adapters; it is null until setData is called.
 */
package com.obbevio.adapter;

import java.util.List;

public class DataProvider<T> {

    private List<T> mList;

    public void setData(List<T> holders) {
        mList = holders;
    }
    public List<T> getData() {
        return mList;
    }
}
