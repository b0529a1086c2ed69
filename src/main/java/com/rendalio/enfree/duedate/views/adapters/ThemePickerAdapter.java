/*
 * Shows a fixed set of twelve colour tiles and reports taps to a listener supplied by the caller.
 * Each tile is painted with the primary colour that ThemeHelper returns for the tile's index. The
 * adapter keeps the selected index itself: the constructor seeds it, binding draws the matching
 * tile as selected, and a tap stores the new index before the listener is told.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemeHelper;
import com.rendalio.enfree.duedate.views.common.ThemeView;

public class ThemePickerAdapter extends RecyclerView.Adapter<ThemePickerAdapter.ThemeViewHolder> {

    public interface ThemeSelectedListener {
        void onThemeSelected(int position);
    }

    /**
     * Compared with each position during binding; a tap overwrites it, and a row shows the new
     * value the next time it is bound.
     */
    private int selectedPosition = 0;
    private final ThemeSelectedListener listener;

    public ThemePickerAdapter(ThemeSelectedListener listener, int selected) {
        this.listener = listener;
        this.selectedPosition = selected;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_tile, parent, false);
        return new ThemeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        final ThemeView themeView = holder.getThemeView();
        // The position doubles as the colour index, so the tile order follows ThemeHelper's colour
        // order.
        themeView.setBackgroundColor(ThemeHelper.getPrimaryColorAt(themeView.getContext(), position));
        themeView.setSelected(position == selectedPosition);
        // The anonymous listener captures the final position, so the click is tied to the position
        // this row was bound with.
        themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeView.setSelected(true);
                selectedPosition = position;
                ThemePickerAdapter.this.listener.onThemeSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so getPrimaryColorAt only ever receives indices 0 to 11.
        return 12;
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {

        ThemeView themeView;

        ThemeViewHolder(View itemView) {
            super(itemView);
            // The theme_tile layout must hold a ThemeView with id color_selector_button, or the
            // cast fails.
            themeView = (ThemeView) itemView.findViewById(R.id.color_selector_button);
        }

        ThemeView getThemeView() {
            return themeView;
        }

    }

}
