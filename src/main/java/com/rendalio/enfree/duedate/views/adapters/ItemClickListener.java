/*
 * Callback that hands a clicked item of type T to its receiver.
 */
package com.rendalio.enfree.duedate.views.adapters;

public interface ItemClickListener<T> {
    void onItemClick(T item);
}
