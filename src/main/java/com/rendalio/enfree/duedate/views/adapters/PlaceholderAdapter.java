/*
 * Fills a RecyclerView with twenty GeneralCardView rows whose text comes only from the position,
 * with no data source behind them.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.cards.GeneralCardView;

public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder> {

    @Override
    public PlaceholderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GeneralCardView itemView = new GeneralCardView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));

        return new PlaceholderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlaceholderViewHolder holder, int position) {
        // Even positions get a short caption and odd ones a long paragraph, so the cards carry
        // captions of very different lengths. Position 4 shows "Title 4" and "Caption 4"; position
        // 5 shows "Title 5" and a caption starting "5 - Whereas".
        holder.title.setText("Title " + position);
        if (position % 2 == 0) {
            holder.caption.setText("Caption " + position);
        } else {
            holder.caption.setText(position + " - Whereas content transitions are governed by changes to each transitioning view\u2019s visibility, " +
                    "shared element transitions are governed by changes to each shared element view\u2019s " +
                    "position, size, and appearance. As of API 21, the framework provides several " +
                    "different Transition implementations that can be used to customize how shared " +
                    "elements are animated during a scene change");
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 20, so positions 0 to 19 are bound.
        return 20;
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView caption;

        /**
         * Both TextViews are looked up once per holder, by R.id.title and R.id.caption inside the
         * card view.
         */
        public PlaceholderViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            caption = (TextView) view.findViewById(R.id.caption);
        }
    }
}
