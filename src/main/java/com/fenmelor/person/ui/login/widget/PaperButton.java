/*
 * A Button subclass with only the two standard constructors and no added behavior, so it acts
 * exactly like Button.
 */
package com.fenmelor.person.ui.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Submit button of the login screens.
 */
public class PaperButton extends Button {

    public PaperButton(Context context) {
        super(context);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
