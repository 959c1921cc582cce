/*
 * An EditText subclass with only the two standard constructors and no added behavior, so it acts
 * exactly like EditText.
 */
package com.fenmelor.person.ui.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input of the login screens.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
