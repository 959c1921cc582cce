package com.fenmelor.common.base;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.fenmelor.person.R;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

/**
 * Base activity: tints the status bar on request and turns a layout's toolbar into the support
 * action bar with an up arrow that acts like Back.
 */
public class BaseActivity extends SwipeBackActivity {

    /**
     * Colours the status bar with main_color (API 21 and up).
     */
    protected void setTintColor() {
        // Status bar colouring needs API 21; on older versions the bar keeps the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the status bar background, and
            // setStatusBarColor has no visible effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_color));
        }
    }

    /**
     * Every layout set here gets the toolbar wiring, so a layout only needs a view with id
     * toolbar. Layouts without one are left alone.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Cleared so that no activity label shows; pages set their own title.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
