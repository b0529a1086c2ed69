/*
 * Builds the list of quiz categories, each row showing the category's name, description and icon
 * above a panel of quiz tiles. The index from getNextToSolve splits a category's quizzes into
 * three groups. Quizzes before that index appear as finished tiles that open the results screen.
 * The quiz at the index is the current tile, which opens the quiz when it is unlocked. Quizzes
 * after it appear as locked tiles with no action.
 */
package com.rendalio.enfree.duedate.views.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.quiz.QuizActivity;
import com.rendalio.enfree.duedate.activities.quiz.QuizResultsActivity;
import com.rendalio.enfree.duedate.views.helpers.QuizViewHelper;
import com.rendalio.enfree.duedate.views.quizzes.QuizCurrentView;
import com.rendalio.enfree.duedate.views.quizzes.QuizFinishedView;
import com.rendalio.enfree.duedate.views.quizzes.QuizLockedView;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.common.models.quiz.Quizzer;

import java.util.LinkedList;

public class QuizCategoryAdapter extends BaseAdapter {

    /**
     * The default quizzer is built from two empty lists, so getCount has something to read before
     * setQuizzer is called.
     */
    private Quizzer quizzer = new Quizzer(new LinkedList<>(), new LinkedList<>());

    public void setQuizzer(Quizzer quizzer){
        this.quizzer = quizzer;
    }

    @Override
    public int getCount() {
        return quizzer.mCategoriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return quizzer.mCategoriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored. Each call inflates a new row and a new holder, which rebuilds
        // the quiz panel from scratch.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_quiz_category_item, null, false);

        QuizCategory category = (QuizCategory) getItem(position);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        holder.bind(category);

        return view;
    }

    private class CategoryViewHolder {
        private final TextView categoryName;
        private final ImageView categoryIcon;
        private final TextView categoryDescription;
        private final LinearLayout quizzesPanel;

        public CategoryViewHolder(View root) {
            categoryName = (TextView) root.findViewById(R.id.category_name);
            categoryIcon = (ImageView) root.findViewById(R.id.category_icon);
            categoryDescription = (TextView) root.findViewById(R.id.category_description);
            quizzesPanel = (LinearLayout) root.findViewById(R.id.quizes_panel);
        }

        /**
         * The loop starts one past solved so the current quiz is skipped. For example, with 5
         * quizzes and solved = 2, quizzes 3 and 4 get locked tiles.
         */
        private void addLockedQuizzes(QuizCategory category, int solved) {
            int len = category.quizes.size();
            for (int i = solved + 1; i < len; i++) {
                QuizLockedView quizView = new QuizLockedView(quizzesPanel.getContext());
                quizzesPanel.addView(quizView);
                quizView.setQuiz(category.quizes.get(i));
            }
        }

        private void addCurrentQuiz(QuizCategory category, int solved) {
            // When solved is at or past the end, as with 5 of 5, no current tile is added.
            if (solved < category.quizes.size()) {
                final Quiz quiz = category.quizes.get(solved);
                QuizCurrentView quizView = new QuizCurrentView(quizzesPanel.getContext());
                // A locked current quiz still gets a tile, but the tile has no click listener.
                if (!quiz.isLocked()) {

                    quizView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                    Bundle bundle = new Bundle();
                                    // The quiz id goes in as a string under QUIZ_ID_ARG, together
                                    // with the animate-back flag. The same two extras are built
                                    // for the results screen in addFinishedQuizzes.
                                    bundle.putString("QUIZ_ID_ARG", quiz.getIdAsString());
                                    bundle.putBoolean("EXTRA_ANIMATE_BACK", true);
                                    Intent intent = new Intent(view.getContext(), QuizActivity.class);
                                    intent.putExtras(bundle);
                                    view.getContext().startActivity(intent);

                        }
                    });
                }
                // Each helper adds the tile to the panel before calling setQuiz.
                quizzesPanel.addView(quizView);
                quizView.setQuiz(quiz);
            }
        }

        private void addFinishedQuizzes(QuizCategory category, int solved) {
            // Indexes 0 through solved - 1 count as finished, so with solved = 2, quizzes 0 and 1
            // get finished tiles.
            for (int i = 0; i < solved; i++) {
                QuizFinishedView quizView = new QuizFinishedView(quizzesPanel.getContext());
                quizzesPanel.addView(quizView);
                // The quiz is a final local so each click listener captures its own iteration's
                // quiz.
                final Quiz quiz = category.quizes.get(i);
                quizView.setQuiz(quiz);
                quizView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("QUIZ_ID_ARG", quiz.getIdAsString());
                        bundle.putBoolean("EXTRA_ANIMATE_BACK", true);
                        Intent intent = new Intent(view.getContext(), QuizResultsActivity.class);
                        intent.putExtras(bundle);
                        view.getContext().startActivity(intent);
                    }
                });

            }
        }

        public void bind(QuizCategory category) {
            // Clears any existing tiles so a second bind on the same holder does not stack them.
            quizzesPanel.removeAllViews();

            categoryName.setText(category.name);
            categoryDescription.setText(category.description);
            QuizViewHelper.showCategoryIcon(category.name.toLowerCase(), categoryIcon);
            // Tiles are added as finished, then current, then locked, so the panel shows quizzes
            // in index order. With 4 quizzes and solved = 1, quiz 0 is finished, quiz 1 is
            // current, and quizzes 2 and 3 are locked.
            int solved = category.getNextToSolve();
            addFinishedQuizzes(category, solved);
            addCurrentQuiz(category, solved);
            addLockedQuizzes(category, solved);
        }
    }
}
