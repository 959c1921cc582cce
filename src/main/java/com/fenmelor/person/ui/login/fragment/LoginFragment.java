/*
 * Login screen. It pre-fills the mobile from the stored UserInfo, checks the mobile and password
 * locally and passes them to LoginPresenter, which reports back through ILoginView. The
 * find-password link pushes FindPasswordFragment and the "注册" menu item pushes RegisterFragment.
 * The presenter is attached in initData and detached in onDestroyView, and loginSuccess finishes
 * the hosting activity.
 */
package com.fenmelor.person.ui.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.common.util.RegularUtil;
import com.fenmelor.common.util.SystemUtil;
import com.fenmelor.common.util.ToastUtil;
import com.fenmelor.common.util.thread.Callback;
import com.fenmelor.person.R;
import com.fenmelor.person.model.user.UserInfo;
import com.fenmelor.person.net.TokenUtil;
import com.fenmelor.person.net.cookie.CookieManger;
import com.fenmelor.person.ui.login.event.UserEvent;
import com.fenmelor.person.ui.login.presenter.LoginPresenter;
import com.fenmelor.person.ui.login.view.ILoginView;
import com.fenmelor.person.ui.login.widget.ClearEditText;
import com.fenmelor.person.ui.login.widget.PaperButton;

import me.yokeyword.fragmentation.SupportFragment;

public class LoginFragment extends BaseFragment implements ILoginView {
    @BindView(R.id.username)
    ClearEditText username;
    @BindView(R.id.pass)
    ClearEditText pass;
    @BindView(R.id.login)
    PaperButton login;

    @BindView(R.id.find_password)
    TextView findPassword;
    /**
     * Created and attached in initData; every login click assumes it exists.
     */
    LoginPresenter iLoginPresenter;

    public static SupportFragment newInstance() {
        LoginFragment loginFragment = new LoginFragment();
        return loginFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, mainView);
        initData();
        // Unlike the register and find-password pages, the view is not wrapped by
        // attachToSwipeBack.
        return mainView;
    }

    private void initData() {
        iLoginPresenter = new LoginPresenter();
        iLoginPresenter.attachView(this);
        // Called on every view creation, before any login click; its result is not used here.
        TokenUtil.getToken();
        // getUserInfo calls back at once, so username is filled before the view is returned; a
        // null user or a blank mobile leaves the field empty.
        UserEvent.getUserInfo(new Callback<UserInfo>(){
            @Override
            public void onValue(UserInfo value) {
                if(value!=null&&!TextUtils.isEmpty(value.getMobile())){
                    username.setText(value.getMobile());
                }
            }
        });
        // Clears CookieManger whenever the login view is built, so the cookie that
        // UserEvent.setCookie later copies comes from the new login.
        CookieManger.getInstance().clear();
    }

    @OnClick({R.id.login, R.id.find_password})
    void click(View view) {
        switch (view.getId()) {
            case R.id.login:
                // The password is checked and sent as typed, as register and find-password send it;
                // only the mobile is trimmed.
                if (TextUtils.isEmpty(username.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入用户名");
                } else if (TextUtils.isEmpty(pass.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入密码");
                } else if (!RegularUtil.isPhone(username.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入正确的手机号码");
                } else if (pass.getText().toString().length()<6) {
                    ToastUtil.showErrorSuperToast("密码长度不能小于6位");
                }else {
                    iLoginPresenter.login(username.getText().toString().trim(), pass.getText().toString());
                }
                break;
            case R.id.find_password:
                start(FindPasswordFragment.newInstance(), 1);
                break;
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("登录");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds a menu entry labelled "注册"; onMenuItemClick routes its actionbar_setting id to
        // RegisterFragment.
        inflateMenu(R.menu.menu_main, "注册");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.actionbar_setting) {
            start(RegisterFragment.newInstance(), 1);
        }
        // Still delegates to the base class, so its menu handling runs for every item, including
        // the register one.
        return super.onMenuItemClick(item);
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        if (username != null) {
            // Guarded because username is only set once ButterKnife has bound the view.
            SystemUtil.hideInput(username);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops the presenter from calling back after the views are gone.
        iLoginPresenter.detachView();
    }

    @Override
    public void loginSuccess() {
        ToastUtil.showSuperToast("登录成功");
        // Finishes the activity rather than popping the fragment, which also closes any register
        // or find-password pages started on top.
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        // Progress dialog shown until the presenter calls dismissLoading.
        showProDialog("登录中");
    }

    @Override
    public void dismissLoading() {
        hideProDialog();
    }
}
