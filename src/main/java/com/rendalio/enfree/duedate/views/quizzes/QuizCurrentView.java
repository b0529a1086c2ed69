/*
 * Shows the current quiz card, either open with its short name or locked with a countdown panel.
 * setQuiz picks the state, and for a locked quiz with a known unlock time it calls
 * setDurationBreakdown. That method fills the hour and minute slots and stores durationText, the
 * phrase a later click shows in a dialog. Because the dialog reads durationText only when tapped,
 * it shows the last breakdown computed for this view.
 */
package com.rendalio.enfree.duedate.views.quizzes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.ThemeHelper;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.Quiz;

import java.util.concurrent.TimeUnit;

public class QuizCurrentView extends LinearLayout {

    private final TextView shortName;
    private final ImageView image;
    private final TextView hoursNumber;
    private final TextView hoursLabel;
    private final TextView minutesNumber;
    private final TextView minutesLabel;
    private final View lockedPanel;
    /**
     * Text form of the last duration, e.g. "1 Hour 30 Minutes". It is set only by
     * setDurationBreakdown and read by the locked-card click dialog.
     */
    private String durationText;

    public QuizCurrentView(Context context) {
        this(context, null);
    }

    public QuizCurrentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuizCurrentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // and inflate our content into it
        LayoutInflater.from(context).inflate(R.layout.view_quiz_current, this, true);

        shortName = (TextView) findViewById(R.id.quiz_short_name_top);
        image = (ImageView) findViewById(R.id.quiz_image);
        lockedPanel = findViewById(R.id.quiz_locked_panel);

        hoursNumber = (TextView) findViewById(R.id.num_hours);
        hoursLabel = (TextView) findViewById(R.id.hours_text);

        minutesNumber = (TextView) findViewById(R.id.num_minutes);
        minutesLabel = (TextView) findViewById(R.id.minutes_text);
    }

    /**
     * Splits millis into whole hours, then the minutes of the remainder, then the seconds left.
     * For example, 5,400,000 ms gives 1 hour and 30 minutes, shown as "1 Hour 30 Minutes".
     */
    public void setDurationBreakdown(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long remaining = millis - TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remaining);
        remaining -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(remaining);
        // Seconds appear only for durations of at most one minute with a non-zero seconds part. So
        // 45,000 ms shows 0 Minutes and 45 Sec, while 60,000 ms and 90,000 ms both take the else
        // branch and show 1 Minutes, with the extra 30 seconds dropped.
        if (seconds > 0 && millis <= (1000 * 60)) {
            // show seconds
            hoursLabel.setText("Minutes");
            hoursNumber.setText("0");
            minutesLabel.setText("Sec");
            minutesNumber.setText(Long.toString(seconds));
            durationText = seconds + " Sec";
        } else {
            String hoursStr = Long.toString(hours);
            String minutesStr = Long.toString(minutes);
            hoursLabel.setText("Hour");
            hoursNumber.setText(hoursStr);
            minutesLabel.setText("Minutes");
            minutesNumber.setText(minutesStr);

            // With zero hours the hour slot is hidden, e.g. 1,800,000 ms shows only "30 Minutes".
            if (hours > 0) {
                durationText = hoursStr + " Hour " + minutesStr + " Minutes";
            } else {
                // remove the hours
                hoursLabel.setVisibility(GONE);
                hoursNumber.setVisibility(GONE);
                durationText = minutesStr + " Minutes";
            }
        }
    }

    public void setQuiz(Quiz quiz) {
        // Both states use the same drawable and theme primary colour, taken from the
        // ServiceLocator context rather than this view's own context.
        image.setImageDrawable(ServiceLocator.getContext().getDrawable(R.drawable.quiz_question_color));
        shortName.setBackgroundColor(ThemeHelper.getPrimaryColor(ServiceLocator.getContext()));
        lockedPanel.setBackgroundColor(ThemeHelper.getPrimaryColor(ServiceLocator.getContext()));

        if (quiz.isLocked()) {
            shortName.setVisibility(GONE);
            lockedPanel.setVisibility(VISIBLE);
            long timeMillis = quiz.getTimeToUnlock();
            // -9999 means no unlock time is known
            if (timeMillis != Quiz.UNDEF_TIME) {
                setDurationBreakdown(timeMillis);
            }

            // Tapping a locked card explains the wait using durationText as it stands at tap time.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(image.getContext())
                            .content("The quiz will be available in:\n" + durationText)
                            .positiveText("Got It")
                            .cancelable(true)
                            .build()
                            .show();
                }
            });
        } else {
            shortName.setVisibility(VISIBLE);
            lockedPanel.setVisibility(GONE);
        }
    }
}
