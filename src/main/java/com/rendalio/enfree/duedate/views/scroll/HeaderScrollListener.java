/*
 * Moves a header view up as a ListView scrolls and reports which rows enter or leave the screen.
 * The constructor fixes the header height, registers this object as the list's scroll listener and
 * optionally applies a starting offset. Each onScroll diffs the visible range against the stored
 * one, then recomputes the header translation, applies it as translationY and forwards it to the
 * OffsetListener. The listener must be set before the first scroll callback, because visibility
 * dispatch calls it without a null check; release unregisters this object and drops the view
 * references.
 */
package com.rendalio.enfree.duedate.views.scroll;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class HeaderScrollListener implements AbsListView.OnScrollListener {

    public interface OffsetProvider {
        float getInitialOffset();
    }

    public interface OffsetListener {
        void onOffset(float offset);
        void onItemShown(int position);
        void onItemHidden(int position);
    }

    private ListView listView = null;
    private View headerView;
    private int headerHeight;

    /**
     * When true, the next updateHeaderOffset call returns without changes and clears the flag.
     */
    private boolean ignoreNextScroll = false;
    /**
     * Current header translation in pixels; 0 leaves the header in place and negative values move
     * it up.
     */
    private float headerOffset;

    // used for items visibility detection
    private int firstVisibleItem = 0;
    /**
     * -1 means no row has been seen yet, so on the first dispatch with the list at the top every
     * visible row is reported as shown.
     */
    private int lastVisibleItem = -1;
    private OffsetListener offsetListener;

    public HeaderScrollListener(ListView listView,
            View headerView,
            int headerHeight,
            OffsetProvider offsetProvider) {
        this.listView = listView;
        this.headerView = headerView;
        this.headerHeight = headerHeight;

        // Requires the header to already have layout params; the same height drives the offset
        // arithmetic on scroll.
        headerView.getLayoutParams().height = headerHeight;
        listView.setOnScrollListener(this);

        // Without a provider the header starts unshifted and nothing is reported until the first
        // scroll.
        if (offsetProvider != null) {
            headerOffset = offsetProvider.getInitialOffset();
            applyHeaderOffset();
        }
    }

    /**
     * Compares the new range with the stored one at both ends and reports each row that entered or
     * left. With a previous range of 0..4 and a new one of 2..6, rows 0 and 1 are hidden and rows
     * 5 and 6 are shown.
     */
    private void dispatchVisibleRange(int firstVisibleItem, int visibleItemCount) {
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

        // handles scrolling down
        if (firstVisibleItem > this.firstVisibleItem) {
            for (int i = this.firstVisibleItem; i < firstVisibleItem; ++i) {
                offsetListener.onItemHidden(i);
            }
        }

        // handles scrolling up
        if (firstVisibleItem < this.firstVisibleItem) {
            for (int i = firstVisibleItem; i < this.firstVisibleItem; ++i) {
                offsetListener.onItemShown(i);
            }
        }

        // shown
        if (lastVisibleItem > this.lastVisibleItem) {
            for (int i = this.lastVisibleItem + 1; i <= lastVisibleItem; ++i) {
                offsetListener.onItemShown(i);
            }
        }

        // hidden
        if (lastVisibleItem < this.lastVisibleItem) {
            for (int i = lastVisibleItem + 1; i <= this.lastVisibleItem; ++i) {
                offsetListener.onItemHidden(i);
            }
        }

        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = lastVisibleItem;
    }

    private void updateHeaderOffset(AbsListView absListView, int firstVisibleItem) {
        if (ignoreNextScroll) {
            ignoreNextScroll = false;
            return;
        }

        listView = (ListView) absListView;

        View item0 = listView.getChildAt(0);
        if (item0 == null) {
            // no children yet
            return;
        }
        int item0Top = item0.getTop();

        // The arithmetic treats row 0 as spanning headerHeight pixels. While row 0 is first, its
        // top is the offset; when row 1 is first, the offset is row 1's top minus headerHeight.
        // With headerHeight 200, a row 0 top of -50 gives -50 and a row 1 top of 30 gives -170.
        float headerOffset = 0;
        if (firstVisibleItem == 0) {
            headerOffset = item0Top;
        }
        else {
            headerOffset += -headerHeight + item0Top;
        }

        // reset
        if (headerOffset == 0) {
            resetHeader();
            return;
        }

        // set offset
        this.headerOffset = headerOffset;

        // handle only negative offsets
        if (this.headerOffset > 0) {
            this.headerOffset = 0;
        }

        applyHeaderOffset();
    }

    private void applyHeaderOffset() {
        headerView.setTranslationY(headerOffset);

        if (offsetListener != null) {
            offsetListener.onOffset(headerOffset);
        }
    }

    public void resetHeader() {
        headerOffset = 0f;
        headerView.setAlpha(1f);
        applyHeaderOffset();
    }

    public void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    /**
     * After release the instance must get no further calls, because onScroll and resetHeader use
     * the header view it nulls.
     */
    public void release() {
        this.listView.setOnScrollListener(null);
        this.headerView = null;
        this.listView = null;
    }

    @Override
	public void onScroll(AbsListView absListView,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {

        dispatchVisibleRange(firstVisibleItem, visibleItemCount);

        // Only rows 0 and 1 can still show the header, so deeper scrolling skips the offset work
        // once a fling past row 1 has moved the header fully away.
        if (firstVisibleItem == 0 || firstVisibleItem == 1) {
            updateHeaderOffset(absListView, firstVisibleItem);
        } else if (headerOffset > -headerHeight) {
            headerOffset = -headerHeight;
            applyHeaderOffset();
        }
    }

    @Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {}
}
