package com.fenmelor.person.ui.login.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Get code" button text that counts down 60 seconds after a code is sent.
 */
public class Anticlockwise extends TextView {

    public Anticlockwise(Context context) {
        super(context);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the countdown; the view is disabled (no clicks) until it ends.
     */
    public void initTime() {
        setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 500 rounds to the nearest second: 59 987 ms left shows 60秒, and 58 400 ms
                // shows 58秒.
                setText((millisUntilFinished + 500) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setText("获取验证码");
                // Clicks come back only after the full 60 seconds have run out.
                setEnabled(true);
            }
        }.start();
    }
}
