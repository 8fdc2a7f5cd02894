/*
 * Iterates over an array snapshot of a collection, front to back or back to front; mNext holds the
 * index next() reads and steps toward the end chosen by mReverse.
 */
package com.prideren.im.util;

import java.util.Collection;
import java.util.Iterator;

public class ReverseIterator<T> implements Iterator<T> {

    private Object[] mArray;
    private boolean mReverse;
    private int mNext;

    public ReverseIterator(Collection<T> collection, boolean reverse) {
        if (collection != null) {
            // toArray copies the elements here, so later changes to the collection are not seen by
            // this iterator.
            mArray = collection.toArray();
            mReverse = reverse;
            mNext = mReverse ? collection.size() - 1 : 0;
        }
    }

    @Override
    public boolean hasNext() {
        // a null collection yields an empty iteration
        return mArray != null && (mReverse ? (mNext >= 0) : (mNext <= mArray.length - 1));
    }

    @Override
    public T next() {
        //noinspection unchecked
        T next = (T) mArray[mNext];
        if (mReverse) {
            mNext--;
        } else {
            mNext++;
        }
        return next;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
