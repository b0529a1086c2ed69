/*
 * Binds one quiz question card, made of the shared header from the base holder, a progress bar and
 * percentage for the whole quiz, a bottom title, and four answer cards. The constructor looks up
 * the views and builds four answer holders in a fixed order. bind then pairs each holder with the
 * answer at the same index, so the question must supply at least four answers. Tapping an answer
 * card marks that answer selected, colors it green or red, and reports the result through the
 * listener. Later binds redraw the selected and correct answers from the state stored in the
 * question.
 */
package com.rendalio.enfree.duedate.views.quiz;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.Answer;
import com.sromku.common.models.quiz.Question;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.common.util.GrayscaleImageLoader;

import java.util.LinkedList;

public class QuestionCardViewHolder extends QuestionViewHolder {

    private final TextView percentageText;
    private final ProgressBar progressBar;
    private final TextView bottomTitle;
    private final QuestionAnswerListener listener;

    /**
     * Holds exactly four holders, filled in the constructor in answer1 to answer4 order; bind
     * relies on this order matching question.answers.
     */
    private final LinkedList<AnswerViewHolder> answerViews = new LinkedList<AnswerViewHolder>();

    public QuestionCardViewHolder(View root, Quiz quiz, QuestionAnswerListener listener, QuizCategory category) {
        super(root, quiz, category);

        percentageText = (TextView) root.findViewById(R.id.percentage_text);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        bottomTitle = (TextView) root.findViewById(R.id.question_bottom_title);

        this.listener = listener;

        answerViews.add(createAnswerView(root, R.id.answer1_card, R.id.answer1, R.id.answer1_image));
        answerViews.add(createAnswerView(root, R.id.answer2_card, R.id.answer2, R.id.answer2_image));
        answerViews.add(createAnswerView(root, R.id.answer3_card, R.id.answer3, R.id.answer3_image));
        answerViews.add(createAnswerView(root, R.id.answer4_card, R.id.answer4, R.id.answer4_image));
    }

    private AnswerViewHolder createAnswerView(View root, int cardRes, int textRes, int imageRes) {
        CardView card = (CardView) root.findViewById(cardRes);
        TextView text = (TextView) root.findViewById(textRes);

        ImageView image = (ImageView) root.findViewById(imageRes);
        return new AnswerViewHolder(card, text, image);
    }

    @Override
    public void bind(Question question) {
        super.bind(question);

        bottomTitle.setText(question.getTitle());

        // The cast truncates the percentage for the progress bar, so 66.7 becomes 66.
        progressBar.setProgress((int) quiz.getPercentage());
        percentageText.setText(quiz.getPercentageString());

        // Holder i shows answer i, so a question with fewer than four answers throws here, and
        // answers past the fourth are never shown.
        for (int i = 0; i < answerViews.size(); i++) {
            answerViews.get(i).bind(question.answers.get(i), question, question.hasImages());
        }
    }

    /**
     * Per-answer view state. The card uses this holder as its click listener, and answer is
     * reassigned on every bind, so a click always reports the most recently bound answer.
     */
    private class AnswerViewHolder implements View.OnClickListener {

        public final CardView card;
        public final TextView text;
        public final ImageView image;
        public Answer answer;

        private GrayscaleImageLoader imageLoader;
        private boolean imageShown;

        public AnswerViewHolder(CardView card, TextView text, ImageView image) {
            this.card = card;
            this.card.setOnClickListener(this);
            this.text = text;
            this.image = image;
            imageLoader = new GrayscaleImageLoader(this.image);
        }

        /**
         * Builds a transparent fill with a 10-pixel stroke of the given color, used to outline the
         * correct answer.
         */
        public GradientDrawable strokeDrawable(int color) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.argb(0, 0, 0, 0));
            gradientDrawable.setStroke(10, color);
            return gradientDrawable;
        }

        public void bind(Answer answer, Question question, boolean hasImage) {
            // Cards stay clickable only while the question is unfinished, so an answered question
            // cannot be answered again.
            card.setEnabled(!question.isFinished());
            this.answer = answer;
            card.setTag(this);
            this.text.setTag(this);

            this.text.setText(answer.answer);

            Context context = ServiceLocator.getContext();
            Resources resources = context.getResources();

            // When images are shown, the text gets a translucent light background and black text
            // so it stays readable over the picture. Without images, the image view is removed
            // from the layout.
            imageShown = hasImage;
            if (imageShown) {
                image.setVisibility(View.VISIBLE);
                imageLoader.load(this.answer.imageUrl);
                this.text.setBackgroundColor(Color.parseColor("#BBFFFFFF"));
                this.text.setTextColor(Color.BLACK);
            } else {
                image.setVisibility(View.GONE);
            }

            // A selected answer turns red only when the question is finished and wrong. Otherwise,
            // including while the question is still open, it turns green. Either branch replaces
            // the question title that the outer bind wrote to the bottom title.
            if (this.answer.mIsSelected) {
                if (question.isFinished() && !question.isRight()) {
                    highlight(Color.RED);
                    bottomTitle.setText("Wrong Answer");
                } else {
                    highlight(resources.getColor(R.color.md_green_500));
                    bottomTitle.setText("That is correct!");
                }
            } else if (question.isFinished() && this.answer.isCorrect) {
                // Outline the correct answer once the card has been laid out
                final View rightAnswer = card.findViewWithTag("right_answer");
                // This branch runs only for an unselected correct answer of a finished question.
                // That answer gets a green outline after a 200 ms delay rather than a filled
                // highlight, which keeps it distinct from the picked answer.
                final AnswerViewHolder holder = this;
                card.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rightAnswer.setVisibility(View.VISIBLE);
                        rightAnswer.setBackgroundDrawable(holder.strokeDrawable(Color.parseColor("#95D04F")));
                    }
                }, 200);
            }

        }

        /**
         * Sets mIsSelected on the model so that a later bind redraws this answer as selected. The
         * card is filled with the given color. The text turns white only when no image is shown,
         * because image cards keep black text on a light background.
         */
        public void highlight(int color) {
            this.answer.mIsSelected = true;
            Context context = ServiceLocator.getContext();
            Resources resources = context.getResources();
            this.card.setCardBackgroundColor(color);
            if (!imageShown) {
                this.text.setTextColor(resources.getColor(R.color.white));
            }
        }

        @Override
        public void onClick(View v) {
            // Colors the card from the answer's isCorrect flag and passes the same flag to the
            // listener. The card is not disabled here; that happens only in bind, based on
            // question.isFinished().
            boolean isRight = answer.isCorrect;
            highlight(isRight ? ServiceLocator.getContext().getResources().getColor(R.color.md_green_500) : Color.RED);
            listener.onAnswered(isRight);
        }
    }
}
