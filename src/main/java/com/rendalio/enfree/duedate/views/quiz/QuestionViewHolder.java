/*
 * Base holder for question views. It finds the header views shared by the card and result layouts
 * and fills them from a question. Subclasses call super.bind first and then fill their own views,
 * so both layouts must contain these ids.
 */
package com.rendalio.enfree.duedate.views.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.helpers.QuizViewHelper;
import com.sromku.common.models.quiz.Question;
import com.sromku.common.models.quiz.QuestionDifficulty;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;

public class QuestionViewHolder {

    protected final Quiz quiz;
    protected final TextView progressText;
    protected final ImageView difficultyImage;
    protected final TextView difficultyText;
    protected final TextView categoryName;
    protected final TextView questionBody;

    private final ImageView categoryIcon;
    private final QuizCategory category;

    public QuestionViewHolder(View root, Quiz quiz, QuizCategory category) {
        this.quiz = quiz;
        this.category = category;

        progressText = (TextView) root.findViewById(R.id.question_progress);
        difficultyImage = (ImageView) root.findViewById(R.id.question_difficulty_image);
        difficultyText = (TextView) root.findViewById(R.id.question_difficulty_text);
        categoryName = (TextView) root.findViewById(R.id.category_name);
        categoryIcon = (ImageView) root.findViewById(R.id.category_icon);
        questionBody = (TextView) root.findViewById(R.id.question_body);

    }

    // 1 = easy, 2 = normal, 3 = hard
    protected int difficultyIcon(int difficulty) {
        switch (difficulty) {
            case 1:
                return R.drawable.ic_diff_easy;
            case 2:
                return R.drawable.ic_diff_ok;
            case 3:
                return R.drawable.ic_diff_hard;
            // Any other value, such as 0 or 4, falls back to the easy icon.
            default:
                return R.drawable.ic_diff_easy;
        }
    }

    public void bind(Question question) {
        // The label comes from the quiz's own category string, not from the category object. The
        // object only decides whether an icon is shown, and the lowercased string is passed as the
        // icon key.
        categoryName.setText(quiz.mCategory);
        if (category != null) {
            QuizViewHelper.showCategoryIcon(quiz.mCategory.toLowerCase(), categoryIcon);
        }
        difficultyImage.setImageResource(difficultyIcon(question.difficulty));
        difficultyText.setText(QuestionDifficulty.toString(question.difficulty));

        // The question title goes into the progress text here; QuestionCardViewHolder also writes
        // it to its bottom title.
        progressText.setText(question.getTitle());

        questionBody.setText(question.getQuestion());

    }
}
