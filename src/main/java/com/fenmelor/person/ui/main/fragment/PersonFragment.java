/*
 * Builds the personal-center rows from login state and the current user, opens the screen that
 * matches a tapped row, and rebuilds the rows when login, logout or head-picture events arrive on
 * the bus. initData is the only place rows are created, and the click switch reads them by
 * position, so both must keep the rows in the same order.
 */
package com.fenmelor.person.ui.main.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.common.util.thread.Callback;
import com.fenmelor.person.R;
import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.model.home.PersonItem;
import com.fenmelor.person.model.user.UserInfo;
import com.fenmelor.person.ui.common.CommonActivity;
import com.fenmelor.person.ui.common.StartType;
import com.fenmelor.person.ui.common.WebViewActivity;
import com.fenmelor.person.ui.login.event.LoginEvent;
import com.fenmelor.person.ui.login.event.LogoutEvent;
import com.fenmelor.person.ui.login.event.UserEvent;
import com.fenmelor.person.ui.main.adapter.PersonAdapter;
import com.fenmelor.person.ui.main.event.ChangeEvent;
import com.fenmelor.person.ui.person.event.ImageEvent;
import com.fenmelor.share.ShareUtil;
import com.squareup.otto.Subscribe;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心：the main screen's third tab, a head row (type 1) followed by setting rows (type 2).
 * Row positions follow PersonAdapter's background and divider rules.
 */
public class PersonFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private PersonAdapter personAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than only its view, paired with the
        // unregister in onDestroy, so bus events rebuild the list data even while the view is
        // gone.
        BusProvider.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_person, container, false);
        ButterKnife.bind(this, mainView);
        initView();
        return mainView;
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty until initData fills it; the same adapter also serves below as the divider
        // size and color provider, so PersonAdapter decides each row's divider.
        personAdapter = new PersonAdapter(new ArrayList<PersonItem>());
        mRecyclerView.setAdapter(personAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeProvider(personAdapter).colorProvider(personAdapter).build());
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Positions follow initData's order: 0 head, 1 orders, 2 notices, 3 share, 4
                // version, 5 city, 6 privacy, 7 logout. Position 4 has no case, so tapping the
                // version row does nothing, and position 7 exists only while logged in.
                switch (i) {
                    case 0:
                        CommonActivity.newInstance(getActivity(),
                                SettingPreferences.isLogin() ? StartType.PersonInfo : StartType.Login);
                        break;
                    case 1:
                        // MainActivity switches to the orders tab.
                        BusProvider.getInstance().post(new ChangeEvent());
                        break;
                    case 2:
                        CommonActivity.newInstance(getActivity(), StartType.Notice);
                        break;
                    case 3:
                        ShareUtil.showShareBoard(getActivity(), R.mipmap.ic_launcher);
                        break;
                    case 5:
                        CommonActivity.newInstance(getActivity(), StartType.ChooseCity);
                        break;
                    case 6:
                        WebViewActivity.newInstance(getActivity(), "http://portal.example/guide/privacy.do");
                        break;
                    case 7:
                        UserEvent.logout();
                        break;
                }
            }
        });
        // Called after setAdapter, because initData hands its finished list to personAdapter.
        initData();
    }

    /**
     * Builds the list again: the head row shows the saved user while logged in, 点击登录 otherwise;
     * the logout row is only there while logged in.
     */
    private void initData() {
        // A new list on each call, and setNewData replaces the adapter's whole data, so repeated
        // rebuilds never pile up rows.
        final List<PersonItem> itemList = new ArrayList<>();
        if (SettingPreferences.isLogin()) {
            // The callback runs at once, so the head row is first in the list.
            UserEvent.getUserInfo(new Callback<UserInfo>() {
                @Override
                public void onValue(UserInfo userInfo) {
                    PersonItem headItem = new PersonItem(1, userInfo.getMobile(), 0, null);
                    // The constructor takes no head address, so it is set afterwards from the user
                    // info.
                    headItem.setHeadUrl(userInfo.getHeadUrl());
                    itemList.add(headItem);
                }
            });
        } else {
            itemList.add(new PersonItem(1, "点击登录", 0, null));
        }
        itemList.add(new PersonItem(2, "我的订单", 0, null));
        itemList.add(new PersonItem(2, "公告", 0, null));
        itemList.add(new PersonItem(2, "分享给好友", 0, null));
        itemList.add(new PersonItem(2, "当前版本", 0, getVersionName()));
        itemList.add(new PersonItem(2, "选择城市", 0, null));
        itemList.add(new PersonItem(2, "隐私政策", 0, null));
        // Added last so it lands at position 7, the logout case of the click switch; when logged
        // out the list has seven rows, positions 0 to 6.
        if (SettingPreferences.isLogin()) {
            itemList.add(new PersonItem(2, "退出登录", 0, null));
        }
        personAdapter.setNewData(itemList);
    }

    /**
     * Returns an empty string when the package lookup fails, so the version row then shows no text
     * on its right.
     */
    private String getVersionName() {
        try {
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Login state decides the head row and whether the logout row exists, so both login and logout
     * rebuild the whole list.
     */
    @Subscribe
    public void onLogin(LoginEvent loginEvent) {
        initData();
    }

    @Subscribe
    public void onLogout(LogoutEvent logoutEvent) {
        initData();
    }

    /**
     * Rebuilding creates the head row again from UserEvent.getUserInfo, so a new head address can
     * show.
     */
    @Subscribe
    public void onImageChange(ImageEvent imageEvent) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
