/*
 * Serializable action that removes a stored gallery item by id, then posts that id on the bus so
 * listeners can drop the item.
 */
package com.rendalio.enfree.duedate.core.actions;

import android.content.Context;

import com.sromku.common.ServiceLocator;
import com.sromku.common.holders.BusProvider;
import com.sromku.common.holders.LongRef;
import com.sromku.common.storage.GalleryPhoto;

import java.io.Serializable;

public class DeleteItemAction extends Action implements Serializable {

    /**
     * A primitive long, so it serializes with the action through the intent.
     */
    private long itemId;

    public DeleteItemAction(long id) {
        this.itemId = id;
    }

    @Override
    public void execute(Context context) {
        GalleryPhoto item = ServiceLocator.getDataStore().getItemById(itemId);
        ServiceLocator.getDataStore().removeItem(item);

        // notify via bus
        BusProvider.getBus().post(new LongRef(itemId));
    }
}
