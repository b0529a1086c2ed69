/*
 * Lists every question of a quiz as a result row, using the convertView pattern. A row is inflated
 * once and given a QuestionResultViewHolder stored in its tag, then rebound for each position it
 * is recycled into. setQuiz must be called before the list asks for its count.
 */
package com.rendalio.enfree.duedate.views.quiz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.quiz.Question;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;

public class QuestionResultsAdapter extends BaseAdapter {

    private Quiz quiz;
    private QuizCategory category;

    public void setQuiz(Quiz quiz, QuizCategory category) {
        this.quiz = quiz;
        this.category = category;
    }

    @Override
    public int getCount() {
        return quiz.questions.size();
    }

    @Override
    public Object getItem(int position) {
        return quiz.questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the question list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        QuestionResultViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()) .inflate(R.layout.view_question_result_item, null, false);
            viewHolder = new QuestionResultViewHolder(convertView, quiz, category);
            // The tag carries the holder so a recycled row skips inflation and view lookups. The
            // holder keeps the quiz and category passed when it was created, and bind reads its
            // header from them.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuestionResultViewHolder) convertView.getTag();
        }

        Question question = (Question) getItem(position);
        viewHolder.bind(question);

        return convertView;
    }
}
