/*
 * Pages through a quiz's questions, inflating a fresh card for each page and binding it with a new
 * QuestionCardViewHolder. setQuiz must be called before the pager asks for a count, because
 * getCount and getPageTitle read quiz directly. Each new card receives the listener when it is
 * built, so detach affects only pages created afterwards.
 */
package com.rendalio.enfree.duedate.views.quiz;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.quiz.Question;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;

public class QuestionPagerAdapter extends PagerAdapter {


    private QuestionAnswerListener listener;
    private Quiz quiz;
    private QuizCategory category;

    public QuestionPagerAdapter(QuestionAnswerListener listener) {
        this.listener = listener;
    }

    public void detach() {
        this.listener = null;
    }

    public void setQuiz(Quiz quiz, QuizCategory category) {
        this.quiz = quiz;
        this.category = category;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own root view, because instantiateItem returns that view.
        return view == object;
    }

    @Override
    public void destroyItem (ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return quiz.questions.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return quiz.questions.get(position).getTitle();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The view is inflated without a parent and then added to the container by hand. No view
        // is reused, so every page gets its own holder.
        View view = LayoutInflater.from(container.getContext()) .inflate(R.layout.view_question_card_list_item, null, false);


                Question question = quiz.questions.get(position);
                QuestionCardViewHolder viewHolder = new QuestionCardViewHolder(view, quiz, listener, category);
                viewHolder.bind(question);

        container.addView(view);

        return view;
    }

    // Pages are always rebuilt when the data set changes
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }


}
