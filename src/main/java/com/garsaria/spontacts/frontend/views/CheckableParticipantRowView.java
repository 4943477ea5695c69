/*
 * Participant row that adds a checkbox to the inherited action container and keeps it in step with
 * the row's checked state. setChecked still updates the superclass state and touches the checkbox
 * only once init has created it.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.garsaria.spontacts.R;

public class CheckableParticipantRowView extends ParticipantRowView {

    private CheckBox checkmark;

    public CheckableParticipantRowView(Context context) {
        super(context);
    }

    public CheckableParticipantRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableParticipantRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checkmark != null) {
            checkmark.setChecked(checked);
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        checkmark = new CheckBox(context);
        // Not clickable, so taps reach the row and the box only reflects what setChecked passes
        // in.
        checkmark.setClickable(false);
        checkmark.setButtonDrawable(R.drawable.btn_check);
        containerActions.addView(checkmark);

        // child views never take focus, so the row itself receives the clicks
        int blockDescendants = 0x00060000;
        this.setDescendantFocusability(blockDescendants);
    }

    public CheckBox getCheckmark() {
        return checkmark;
    }

}
