/*
 * Screen for resetting a password with an SMS code. It checks the mobile, code and password fields
 * locally and passes them to FindPasswordPresenter only when all the checks pass. The presenter
 * reports back through the IFindPasswordView callbacks. It is created and attached each time the
 * view is built and detached in onDestroyView. The code button starts its countdown only after
 * getCodeSuccess, not on click, and a successful reset finishes the hosting activity.
 */
package com.fenmelor.person.ui.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.common.util.RegularUtil;
import com.fenmelor.common.util.SystemUtil;
import com.fenmelor.common.util.ToastUtil;
import com.fenmelor.person.R;
import com.fenmelor.person.ui.login.presenter.FindPasswordPresenter;
import com.fenmelor.person.ui.login.view.IFindPasswordView;
import com.fenmelor.person.ui.login.widget.Anticlockwise;
import com.fenmelor.person.ui.login.widget.ClearEditText;
import com.fenmelor.person.ui.login.widget.PaperButton;
import com.fenmelor.person.ui.login.widget.PassEditText;

import me.yokeyword.fragmentation.SupportFragment;

public class FindPasswordFragment extends BaseFragment implements IFindPasswordView {
    @BindView(R.id.mobile)
    ClearEditText mobile;
    @BindView(R.id.code)
    ClearEditText code;
    @BindView(R.id.password)
    PassEditText password;
    @BindView(R.id.antic_code)
    Anticlockwise anticCode;
    @BindView(R.id.find_btn)
    PaperButton findBtn;
    /**
     * Created in initData on every onCreateView; the click handlers use it and onDestroyView
     * detaches it.
     */
    FindPasswordPresenter mFindPasswordPresenter;

    public static SupportFragment newInstance() {
        FindPasswordFragment findPasswordFragment = new FindPasswordFragment();
        return findPasswordFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_findpassword, container, false);
        ButterKnife.bind(this, mainView);
        initData();
        // The inflated view is returned wrapped by attachToSwipeBack rather than as it was
        // inflated.
        return attachToSwipeBack(mainView);
    }

    private void initData() {
        mFindPasswordPresenter = new FindPasswordPresenter();
        mFindPasswordPresenter.attachView(this);
    }

    @OnClick({R.id.find_btn, R.id.antic_code})
    void click(View view) {
        switch (view.getId()) {
            case R.id.antic_code:
                if (TextUtils.isEmpty(mobile.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入手机号码");
                } else if (!RegularUtil.isPhone(mobile.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入正确的手机号码");
                } else {
                    // Only the mobile is sent; the countdown waits for the presenter to call
                    // getCodeSuccess.
                    mFindPasswordPresenter.getFindCode(mobile.getText().toString());
                }
                break;
            case R.id.find_btn:
                if (TextUtils.isEmpty(mobile.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入手机号码");
                } else if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入验证码");
                } else if (TextUtils.isEmpty(password.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入密码");
                } else if (!RegularUtil.isPhone(mobile.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入正确的手机号码");
                } else if (password.getText().toString().length()<6) {
                    ToastUtil.showErrorSuperToast("密码长度不能小于6位");
                } else {
                    // The arguments go in the order mobile, new password, code, which differs from
                    // the field order on screen.
                    mFindPasswordPresenter.findPassword(mobile.getText().toString(), password.getText().toString(), code.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("找回密码");
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        // Guarded because code is only set once ButterKnife has bound the view.
        if (code != null) {
            SystemUtil.hideInput(code);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops the presenter from calling back into a fragment whose views are
        // gone.
        mFindPasswordPresenter.detachView();
    }

    @Override
    public void getCodeSuccess() {
        // Starts the countdown on the code button only once the presenter reports that the code
        // was requested.
        anticCode.initTime();
    }

    @Override
    public void findPasswordSuccess() {
        ToastUtil.showSuperToast("登录成功");
        // Finishes the hosting activity rather than popping only this fragment.
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        // Shows a modal progress dialog until the presenter calls dismissLoading.
        showProDialog("加载中");
    }

    @Override
    public void dismissLoading() {
        hideProDialog();
    }
}
