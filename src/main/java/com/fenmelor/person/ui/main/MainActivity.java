/*
 * Main screen with three bottom tabs: two OrderFragment tabs, each given its own "url" argument,
 * and a PersonFragment tab, under a top bar with title, city and notice. It listens on the Otto
 * bus from onCreate to onDestroy for city choices and for jumps to the order tab. After layout it
 * runs an update check and asks for location and storage permissions; a grant opens the city
 * chooser if no city is saved. A second back press within two seconds relaunches it in a cleared
 * task, and that instance kills the process.
 */
package com.fenmelor.person.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmelor.common.base.BaseActivity;
import com.fenmelor.common.update.UpdateChecker;
import com.fenmelor.common.util.LogUtil;
import com.fenmelor.common.util.ToastUtil;
import com.fenmelor.person.R;
import com.fenmelor.person.common.view.FragmentTabHost;
import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.tinker.Utils;
import com.fenmelor.person.ui.common.CommonActivity;
import com.fenmelor.person.ui.common.StartType;
import com.fenmelor.person.ui.main.event.ChangeEvent;
import com.fenmelor.person.ui.main.event.CityEvent;
import com.fenmelor.person.ui.main.fragment.OrderFragment;
import com.fenmelor.person.ui.main.fragment.PersonFragment;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Tab icons by tab index; getTabItemView(i) and tags[i] build the same tab, so both arrays
     * must keep the same order.
     */
    private int[] imageArray = new int[]{R.drawable.bottom_menu_1, R.drawable.bottom_menu_2,
            R.drawable.bottom_menu_3};
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabHost;
    @BindArray(R.array.main_bottom_array)
    String[] tags;

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_city)
    TextView topCity;
    @BindView(R.id.top_notice)
    TextView topNotice;
    /**
     * It is set on the main thread and reset on the Timer thread in exitByClick, hence volatile.
     */
    private volatile boolean isExit = false;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * This code is passed to the settings dialog, but onActivityResult only forwards to super, so
     * the result is not acted on here.
     */
    private static final int RC_SETTINGS_SCREEN = 125;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before the activity_clear check, so the instance that is about to
        // exit registers too.
        BusProvider.getInstance().register(this);
        // activity_clear is 1 only on the intent built by exitByClick; a normal launch lacks the
        // extra and gets the default 0.
        if (getIntent().getIntExtra("activity_clear", 0) == 1) {
            finish();
            // This ends the whole app process; the flags on the relaunch intent have already
            // cleared the task.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            setTintColor();
            setContentView(R.layout.activity_main);
            ButterKnife.bind(this);
            initView();
            initData();
        }
    }

    private void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");
        // The fragment of every tab is placed into realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        Bundle bundle1 = new Bundle();
        // Both order tabs use OrderFragment and differ only in this url argument.
        bundle1.putString("url", "http://m.app.example/home.do");
        TabHost.TabSpec spec = tabHost.newTabSpec(tags[0]).setIndicator(getTabItemView(0));
        tabHost.addTab(spec, OrderFragment.class, bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", "http://m.app.example/order/list.do");
        spec = tabHost.newTabSpec(tags[1]).setIndicator(getTabItemView(1));
        tabHost.addTab(spec, OrderFragment.class, bundle2);
        spec = tabHost.newTabSpec(tags[2]).setIndicator(getTabItemView(2));
        // The person tab gets no arguments.
        tabHost.addTab(spec, PersonFragment.class, null);
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                topTitle.setText(tabId);
                if (!tabId.equals(tags[0])) {
                    topCity.setVisibility(View.INVISIBLE);
                    topNotice.setVisibility(View.INVISIBLE);
                } else {
                    topCity.setVisibility(View.VISIBLE);
                    topNotice.setVisibility(View.VISIBLE);
                }
                // The order list needs a login: the tab switches back to the first one and the
                // login screen opens. That setCurrentTab(0) fires this listener again with
                // tags[0], which makes the city and notice views visible again.
                if (tabId.equals(tags[1]) && !SettingPreferences.isLogin()) {
                    tabHost.setCurrentTab(0);
                    CommonActivity.newInstance(MainActivity.this, StartType.Login);
                }
            }
        });
    }

    @OnClick({R.id.top_city, R.id.top_notice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_city:
                CommonActivity.newInstance(this, StartType.ChooseCity);
                break;
            case R.id.top_notice:
                CommonActivity.newInstance(this, StartType.Notice);
                break;
        }
    }

    private void initData() {
        if (!TextUtils.isEmpty(SettingPreferences.getChooseCity())) {
            topCity.setText(SettingPreferences.getChooseCity());
        }
        // The work is posted so that the update check and the permission request run after the
        // views are laid out; the null check skips them if topCity is not bound.
        topTitle.post(new Runnable() {
            @Override
            public void run() {
                if (topCity != null) {
                    UpdateChecker.checkForDialog(MainActivity.this, "https://www.app.example/app/ver.txt");
                    locationAndContactsTask();
                }
            }
        });

    }

    /**
     * Otto delivers city choices here, and the label shows the event's cityName.
     */
    @Subscribe
    public void onCityChoose(CityEvent cityEvent) {
        if (cityEvent != null) {
            topCity.setText(cityEvent.cityName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

    }

    /**
     * This does not call super and returns false for every key; only the back key has an effect
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByClick();
        }
        return false;
    }

    /**
     * Two-press exit. A press at 0 ms shows the toast and schedules a reset at 2000 ms. A press at
     * 1500 ms finds isExit true and relaunches, while a press at 2500 ms finds it reset and shows
     * the toast again.
     */
    private void exitByClick() {
        if (!isExit) {
            isExit = true;
            ToastUtil.showSuperToast("再按一次退出程序");
            final Timer tExit = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, not the main thread; the timer ends with it.
                    isExit = false;
                    tExit.cancel();
                }
            };
            tExit.schedule(task, 2000);
        } else {
            // NEW_TASK with CLEAR_TASK removes the activities in the task and starts a fresh
            // MainActivity, whose onCreate sees activity_clear and kills the process.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("activity_clear", 1);
            startActivity(intent);
        }
    }

    private View getTabItemView(int index) {
        // The view is inflated without a parent, and index must be 0 to 2 to stay inside
        // imageArray.
        View view = getLayoutInflater().inflate(R.layout.item_main_tab, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(imageArray[index]);
        return view;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This reads getIntent() and finishes when it carries activity_clear set to 1.
        if (getIntent().getIntExtra("activity_clear", 0) == 1) {
            finish();
        }
    }

    @Override
    public boolean swipeBackPriority() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If either permission is missing, EasyPermissions shows the rationale and requests both. Once
     * all are granted, the annotation makes the library call this method again, and it then does
     * nothing.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void locationAndContactsTask() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要您的位置权限和存储权限，提高应用的体验",
                    RC_LOCATION_CONTACTS_PERM, perms);
        }
    }

    @Subscribe
    public void onChange(ChangeEvent changeEvent) {
        if (changeEvent != null) {
            // Switching to tab 1 goes through the tab listener, so a user who is not logged in is
            // sent back to tab 0 and to the login screen.
            tabHost.setCurrentTab(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is ignored here; the city chooser opens only while no city has been
        // saved.
        if (!SettingPreferences.hasChooseCity()) {
            CommonActivity.newInstance(this, StartType.ChooseCity);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Logs the request code and how many permissions were denied.
        LogUtil.e("onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The dialog uses RC_SETTINGS_SCREEN as its request code, and its negative button has
            // no listener.
            new AppSettingsDialog.Builder(this, "我们需要您的位置权限和存储权限，才能更好地服务于您")
                    .setTitle("提示")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", null /* click listener */)
                    .setRequestCode(RC_SETTINGS_SCREEN)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the background flag in tinker Utils while this screen is resumed; onPause sets it
        // again.
        Utils.setBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.setBackground(true);
    }
}
