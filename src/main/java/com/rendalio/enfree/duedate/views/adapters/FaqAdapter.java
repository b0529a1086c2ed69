/*
 * Flattens FAQ categories into one RecyclerView list of header rows and question rows. The
 * constructor walks the map in the order its keys were inserted and adds each category name
 * followed by its items. View type 0 marks headers and 1 marks questions. onCreateViewHolder
 * inflates a matching layout for each type, and onBindViewHolder sets the text. A tapped question
 * opens FAQItemActivity with the FaqItem passed as an extra.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.FAQItemActivity;
import com.rendalio.enfree.duedate.data.FaqItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FaqRow> items = new ArrayList<>();


    public FaqAdapter(LinkedHashMap<String, List<FaqItem>> data) {
        // For example, {"A": [x, y], "B": [z]} becomes rows A, x, y, B, z, with a count of 5 and
        // view types 0, 1, 1, 0, 1. A category with an empty list still adds its header.
        for (Map.Entry<String, List<FaqItem>> entry : data.entrySet()) {
            items.add(new FaqRow(entry.getKey()));
            List<FaqItem> childItems = entry.getValue();
            for (FaqItem child : childItems) {
                items.add(new FaqRow(child));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only header rows have a null item, so the type follows from which constructor made the
        // row.
        return items.get(position).item == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                FaqHeaderViewHolder headerVH = (FaqHeaderViewHolder) holder;
                headerVH.titleView.setText(items.get(position).header);
                break;
            case 1:
                FaqItemViewHolder itemVH = (FaqItemViewHolder) holder;
                final FaqItem faqItem = items.get(position).item;
                itemVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, FAQItemActivity.class);
                        // This putExtra overload only compiles if FaqItem is Parcelable or
                        // Serializable, and the activity receives the item under the key "item".
                        intent.putExtra("item", faqItem);
                        context.startActivity(intent);
                    }
                });
                itemVH.titleView.setText(faqItem.title);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 are ever produced by getItemViewType, so these two cases cover every
        // row.
        RecyclerView.ViewHolder vh = null;
        View view = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_list_header, parent, false);
                vh = new FaqHeaderViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_list_line, parent, false);
                vh = new FaqItemViewHolder(view);
                break;
            default:
                break;
        }
        return vh;
    }

    private class FaqItemViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        public FaqItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
        }

    }

    private class FaqHeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        public FaqHeaderViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * One row of the flat list; each row sets exactly one of header or item.
     */
    private class FaqRow {
        String header;
        FaqItem item;

        FaqRow(FaqItem item) {
            this.item = item;
        }

        FaqRow(String header) {
            this.header = header;
        }
    }
}
