package com.fenmelor.person.ui.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password input of the register and reset screens.
 */
public class PassEditText extends EditText {

    /**
     * Nothing here hides the typed text; masking has to be set where the view is used.
     */
    public PassEditText(Context context) {
        super(context);
    }

    public PassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
