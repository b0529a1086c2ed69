/*
 * Shows a feed message card that inflates its own layout, displays text looked up from a string
 * resource passed to setMessage, and hides itself when its button is pressed.
 */
package com.rendalio.enfree.duedate.views.cards.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

/**
 * UI component for message feed card
 */
public class MessageCardView extends LinearLayout {

    private TextView messageView;
    private final Button dismissButton;

    public MessageCardView(Context context) {
        this(context, null);
    }

    public MessageCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's views as children of this card, so
        // the findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_message_card, this, true);
        messageView = (TextView) this.findViewById(R.id.msg);
        dismissButton = (Button)this.findViewById(R.id.button);

        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides this view. Nothing is stored, and the feed is not told to dismiss the
                // card.
                setVisibility(GONE);
            }
        });

    }

    /**
     * messageRes is a string resource id, not text, so setText resolves it from resources.
     */
    public void setMessage(int messageRes) {
        messageView.setText(messageRes);
    }
}
