/*
 * Shows a list of Diary entries as DiaryItemView rows that display each title, and passes a tapped
 * row's diary to the ItemClickListener. The list is held by reference. setDiaries swaps the
 * reference without notifying the RecyclerView, and getItemCount treats a null list as empty.
 */
package com.rendalio.enfree.duedate.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirero.app.model.dataobjects.Diary;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.common.DiaryItemView;

import java.util.List;

public class DiaryAdapter extends RecyclerView.Adapter {


    private List<Diary> diaries;
    private ItemClickListener<Diary> listener;

    public DiaryAdapter(List<Diary> diaries) {
        this.diaries = diaries;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDiaryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDiary((DiaryViewHolder) holder, position);
    }

    public DiaryViewHolder createDiaryViewHolder(ViewGroup parent, int viewType) {

        DiaryItemView view = new DiaryItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DiaryViewHolder(view);
    }

    public void bindDiary(DiaryViewHolder holder, int position) {
        // The diary is captured per bind, and the click listener is replaced on each bind, so a
        // recycled row reports the entry it currently shows.
        final Diary diary = diaries.get(position);

        holder.titleView.setText(diary.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so setOnItemClickListener must
                // have been called before the user taps.
                listener.onItemClick(diary);
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener<Diary> listener) {
        this.listener = listener;
    }

    public void setDiaries(List<Diary> diaries) {
        this.diaries = diaries;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindDiary is never reached with a null list.
        return diaries == null ? 0 : diaries.size();
    }

    public class DiaryViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
