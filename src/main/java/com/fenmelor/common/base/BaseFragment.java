package com.fenmelor.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenmelor.person.R;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Base page: page start and end callbacks, title and menu on the host's toolbar, a progress
 * dialog and a loading view.
 */
public class BaseFragment extends SwipeBackFragment {
    private ProgressDialog mProgressDialog;
    private int mMenuRes;
    private String mMenuTitle;

    @Override
    public void onResume() {
        super.onResume();
        // A page hidden under a started one is still resumed and paused with the activity. This
        // check keeps it from reporting while it is covered.
        if (!isHidden()) {
            onPageStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onPageEnd();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing come from pages started on top or closed, and these do not pause this
        // page.
        if (hidden) {
            onPageEnd();
        } else {
            onPageStart();
        }
    }

    /**
     * Called each time the page becomes visible: on resume, and when a page started on top of it
     * is closed.
     */
    public void onPageStart() {
    }

    /**
     * Called each time the page stops being visible: on pause, and when another page is started
     * on top of it.
     */
    public void onPageEnd() {
    }

    /**
     * Sets the title of the host activity's support action bar.
     */
    protected void setTitle(String title) {
        // The host must be an AppCompatActivity or the cast throws. With no action bar, the title
        // is dropped.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Puts the menu on the host's toolbar while this page shows; its first item is titled title,
     * shown as an action, and taps reach {@link #onMenuItemClick(MenuItem)}.
     */
    protected void inflateMenu(int menuRes, String title) {
        mMenuRes = menuRes;
        mMenuTitle = title;
        // As an options menu it survives the action bar rebuilding its menu, and the fragment
        // manager leaves it out while this page is hidden under a started one.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // 0 means inflateMenu was never called, and the page then adds nothing.
        if (mMenuRes != 0) {
            inflater.inflate(mMenuRes, menu);
            // Only the first item is retitled and pinned, so an empty menu resource fails here.
            MenuItem item = menu.getItem(0);
            item.setTitle(mMenuTitle);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The page's handler goes first. Returning false hands the item on to the default
        // handling.
        return onMenuItemClick(item) || super.onOptionsItemSelected(item);
    }

    /**
     * A tap on an item of the menu given to {@link #inflateMenu(int, String)}.
     */
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * One dialog per page is reused across calls. Back and outside taps do not cancel it, so each
     * show needs a matching hideProDialog.
     */
    protected void showProDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    protected void hideProDialog() {
        // Does nothing if no dialog was ever created or it is already dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * @return a view holding a progress (load_view) and a hidden empty text (empty_text), to be
     * the list's empty view
     */
    protected View getLoadingView(RecyclerView recyclerView) {
        // Inflated against the list's parent to get its layout params, but not attached; the
        // caller places it.
        return LayoutInflater.from(getContext()).inflate(R.layout.view_loading, (ViewGroup) recyclerView.getParent(), false);
    }

    protected void openActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
