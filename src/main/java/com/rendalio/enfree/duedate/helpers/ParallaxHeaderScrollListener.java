/*
 * Moves a list's header view upward at a fraction of the list's scroll, and fades the header's
 * shadow child as it goes. Scroll callbacks feed onListScrolled, which computes the shared offset
 * field and applies it through updateHeaderOffset. setOffset and OffsetSource let another
 * listener's offset carry over. release must come last, because it nulls the views.
 */
package com.rendalio.enfree.duedate.helpers;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.rendalio.enfree.duedate.R;

public class ParallaxHeaderScrollListener implements AbsListView.OnScrollListener {

    private View headerView;
    private View shadowView;
    private int headerHeight;
    private float offset;
    private ListView listView = null;
    private boolean ignoreNextScroll = false;

    public static interface OffsetSource {

        float getOffset();

    }

    /**
     * Registers itself as the list's scroll listener and sets the header's layout height. When an
     * OffsetSource is given, it supplies a starting offset that is applied at once.
     */
    public ParallaxHeaderScrollListener(ListView lv, View headerView, int headerHeight, OffsetSource offsetSource) {
        listView = lv;
        this.headerView = headerView;
        this.shadowView = this.headerView.findViewById(R.id.feed_header_shadow);
        this.headerHeight = headerHeight;
        this.headerView.getLayoutParams().height = headerHeight;
        listView.setOnScrollListener(this);

        if (offsetSource != null) {
            this.offset = offsetSource.getOffset();
            updateHeaderOffset();
        }
    }

    private void onListScrolled(View view, int firstVisibleItem) {
        if (ignoreNextScroll) {
            ignoreNextScroll = false;
            return;
        }
        listView = (ListView) view;

        View firstChild = listView.getChildAt(0);

        if (firstChild == null)
            return;

        float offsetSpeed = 2.2f;

        // Example: with headerHeight 300, first visible item 1 and a top of -40, scroll is -340
        // and the offset is about -154.5.
        float scroll = firstVisibleItem == 0 ? firstChild.getTop()
                : -headerHeight + firstChild.getTop();

        float newOffsetUnlimited = scroll / offsetSpeed;
        // An exact zero resets the translation and restores full shadow alpha. Positive values,
        // from pulling past the top, are clamped to 0.
        if (newOffsetUnlimited == 0) {
            reset();
            return;
        }

        offset = newOffsetUnlimited;
        if (offset > 0)
            offset = 0;

        updateHeaderOffset();
    }

    private void updateHeaderOffset() {
        float absVal = Math.abs(offset / headerHeight);
        // The shadow alpha never drops below 0.5. An offset of -154.5 on height 300 gives 1 -
        // 0.515 = 0.485, which is raised to 0.5.
        shadowView.setAlpha(Math.max(1f - absVal, 0.5f));
        headerView.setTranslationY(offset);
    }

    public ParallaxHeaderScrollListener.OffsetSource getOffsetSource() {
        return new ParallaxHeaderScrollListener.OffsetSource() {
            @Override
            public float getOffset() {
                return offset;
            }
        };
    }

    public void setOffset(float offset) {
        this.offset = offset;

        // Skips the next scroll callback, so the list's current position does not overwrite the
        // value set here.
        ignoreNextScroll = true;
        updateHeaderOffset();
    }

    public float getOffset() {
        return offset;
    }

    public void reset() {
        offset = 0;
        headerView.setTranslationY(0);
        shadowView.setAlpha(1f);
    }

    public void release() {
        listView.setOnScrollListener(null);
        headerView = null;
        shadowView = null;
        listView = null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Only the first two positions move the header. Further down, the header stays at its last
        // offset.
        if (firstVisibleItem == 0 || firstVisibleItem == 1) {
            onListScrolled(view, firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
