/*
 * Turns gallery photos into one flat row list in which each run of photos from the same week comes
 * after a header row for that week, and shows headers and thumbnails in a RecyclerView. items
 * holds the rows in display order and weekKeys holds the weeks that have a header. setPhotos
 * rebuilds both; addPhoto and removePhotoById edit them in place and send matching fine-grained
 * notify calls. Both methods return a row position the caller can scroll to. Taps on thumbnails go
 * to the PhotoClickListener.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.enfree.duedate.views.common.HeaderWeekView;
import com.rendalio.enfree.duedate.views.common.ThumbnailPhotoView;
import com.sromku.common.storage.GalleryPhoto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

    public interface PhotoClickListener {
        void onPhotoClicked(GalleryPhoto photo);
    }

    private final PhotoClickListener listener;
    /**
     * Header rows carry only week; photo rows carry only photo and leave week at 0.
     */
    private List<TimelineItem> items;
    /**
     * addPhoto uses this to decide whether a new header is needed, so it must stay in step with
     * the headers in items.
     */
    private Set<Integer> weekKeys;

    public TimelineAdapter(PhotoClickListener onPhotoClicked) {
        this.listener = onPhotoClicked;
        items = new ArrayList<>();
        weekKeys = new HashSet<>();
    }

    /**
     * Puts the week header at pos and the photo right after it; pos must sit on a week boundary so
     * the pair does not split another week's run.
     */
    private void insertPhotoItems(int pos, GalleryPhoto photo) {
        TimelineItem itemHeader = new TimelineItem();
        itemHeader.isHeader = true;
        itemHeader.week = photo.week;
        items.add(pos, itemHeader);

        TimelineItem item = new TimelineItem();
        item.isHeader = false;
        item.photo = photo;
        items.add(pos + 1, item);
    }

    /**
     * A header is emitted each time the week changes between neighbours, so the input should
     * already be grouped by week. Example: weeks 10, 10, 9 give header 10, photo, photo, header 9,
     * photo. No notify call is made here, and a null or empty list returns early and leaves the
     * current rows in place.
     */
    private void rebuildItems(List<GalleryPhoto> photos) {
        if (photos == null || photos.size() == 0)
            return;

        items.clear();
        weekKeys.clear();
        // The first photo's week seeds the first header, so the loop only has to react to changes.
        int prevWeek = photos.get(0).week;
        weekKeys.add(prevWeek);
        TimelineItem itemHeader = new TimelineItem();
        itemHeader.isHeader = true;
        itemHeader.week = prevWeek;
        items.add(itemHeader);

        for (GalleryPhoto photo : photos) {
            if (photo.week != prevWeek) {
                prevWeek = photo.week;
                weekKeys.add(prevWeek);
                itemHeader = new TimelineItem();
                itemHeader.isHeader = true;
                itemHeader.week = prevWeek;
                items.add(itemHeader);
            }
            TimelineItem item = new TimelineItem();
            item.isHeader = false;
            item.photo = photo;
            items.add(item);
        }
    }

    public void setPhotos(List<GalleryPhoto> photos) {
        rebuildItems(photos);
    }

    /**
     * Returns a position near the removed row that can be used to keep the scroll position. If no
     * photo matches the id, nothing is removed and 0 is returned.
     */
    public int removePhotoById(long id) {
        // While scanning, the last header passed is remembered, so on a match headerPos and
        // headerWeek describe the photo's own week.
        int pos = 0;
        int headerPos = 0;
        int headerWeek = 0;
        for (TimelineItem row : items) {
            if (row.isHeader) {
                headerPos = pos;
                headerWeek = row.week;
            } else if (row.photo.id == id) {
                break;
            }
            pos++;
        }
        // The loop reached the end without a break, so no row held that id.
        if (pos == items.size()) {
            return 0;
        }
        int previousPos = 0;
        // if prev item is header and next is:
        // - header
        // or
        // - end of list
        // then we need to remove the header too and collapse
        if (headerPos + 1 == pos && (items.size() > pos + 1 && items.get(pos + 1).isHeader || items.size() == pos + 1)) {
            // The second removal at the same index deletes the photo, which has shifted down into
            // the header's slot.
            items.remove(headerPos);
            items.remove(headerPos);
            weekKeys.remove(headerWeek);
            previousPos = pos - 2;
            notifyItemRangeRemoved(headerPos, 2);
        } else {
            items.remove(pos);
            // Example: a photo at 7 under a header at 4 leaves the header in place and returns 6.
            previousPos = pos -1;
            notifyItemRemoved(pos);
        }
        // keep position if item is not out of range
        return previousPos < 0 ? 0 : previousPos;
    }

    /**
     * Returns the row to scroll to: the photo row when the list was empty or the week already
     * exists, and the new header row otherwise.
     */
    public int addPhoto(GalleryPhoto photo) {
        // if no items
        if (items.size() == 0) {
            // A one-element rebuild yields the header at 0 and the photo at 1, hence the range of
            // 2 and the return value 1.
            List<GalleryPhoto> photos = new ArrayList<>();
            photos.add(photo);
            rebuildItems(photos);
            notifyItemRangeInserted(0, 2);
            return 1;
        }
        // if week exists
        if (weekKeys.contains(photo.week)) {
            int pos = 0;
            for(TimelineItem row : items) {
                // Inserts before the first photo of its week whose timestamp is older, which keeps
                // newer photos first, or else before the next, smaller week's header.
                if (row.isHeader && photo.week > row.week)
                    break;
                // Rows of larger weeks are skipped. Example: header 12, photo t=50, header 11,
                // photo t=30; a week-11 photo with t=40 passes rows 0 to 2 and stops at 3, ahead
                // of the older photo.
                if (row.photo != null && photo.week >= row.photo.week) {
                    if (photo.timestamp > row.photo.timestamp)
                        break;
                }
                pos++;
            }
            TimelineItem item = new TimelineItem();
            item.isHeader = false;
            item.photo = photo;
            items.add(pos, item);
            notifyItemInserted(pos);
            return pos;
        }
        // if week doesn't exist
        weekKeys.add(photo.week);
        // Stops at the first header of a smaller week; if there is none, headerPos ends at
        // items.size() and the new week goes last. Example: headers 12 and 9 and a photo from week
        // 10 give the row of header 9.
        int headerPos = 0;
        for(TimelineItem row : items) {
            if (row.isHeader) {
                if (photo.week > row.week)
                    break;
            }
            headerPos++;
        }

        insertPhotoItems(headerPos, photo);
        notifyItemRangeInserted(headerPos, 2);
        return headerPos;
    }

    static class TimelineViewHolder extends RecyclerView.ViewHolder {

        TimelineViewHolder(View itemView) {
            super(itemView);
        }

    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a header and 1 a photo, matching getItemViewType; both views are built in
        // code, not inflated.
        switch (viewType) {
            case 0:
                return new TimelineViewHolder(new HeaderWeekView(parent.getContext())) ;
            case 1:
                return new TimelineViewHolder(new ThumbnailPhotoView(parent.getContext())) ;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int pos) {
        final TimelineItem item = items.get(pos);
        switch (getItemViewType(pos)) {
            case 0:
                HeaderWeekView headerWeekView = (HeaderWeekView) holder.itemView;
                headerWeekView.setWeek(item.week);
                break;
            case 1:
                ThumbnailPhotoView thumbnailPhotoView = (ThumbnailPhotoView) holder.itemView;
                thumbnailPhotoView.setThumbnailPhoto(item.photo);
                // A new listener is set on every bind, so a recycled thumbnail reports the photo
                // it is currently bound to.
                thumbnailPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPhotoClicked(item.photo);
                    }
                });
                break;
        }
    }

    public boolean isHeader(int position) {
        return items.get(position).isHeader;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : 1;
    }

    /**
     * photo stays null on header rows, which the null check in addPhoto relies on.
     */
    private class TimelineItem {
        int week;
        boolean isHeader;
        GalleryPhoto photo;
    }

}
