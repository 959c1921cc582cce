/*
 * Registration screen. It checks the phone, SMS code and password locally and hands them to
 * RegisterPresenter, which reports back through IRegisterView. Requesting a code checks the phone
 * format, but registering checks only for empty fields and the password length. The code button
 * counts down only after getCodeSuccess, the agreement link opens a web page, and a successful
 * registration finishes the hosting activity.
 */
package com.fenmelor.person.ui.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.fenmelor.person.R;
import com.fenmelor.person.ui.common.WebViewActivity;
import com.fenmelor.person.ui.login.presenter.RegisterPresenter;
import com.fenmelor.person.ui.login.view.IRegisterView;
import com.fenmelor.person.ui.login.widget.Anticlockwise;
import com.fenmelor.person.ui.login.widget.ClearEditText;
import com.fenmelor.person.ui.login.widget.PaperButton;
import com.fenmelor.person.ui.login.widget.PassEditText;

import me.yokeyword.fragmentation.SupportFragment;

public class RegisterFragment extends BaseFragment implements IRegisterView {
    @BindView(R.id.phone)
    ClearEditText phone;
    @BindView(R.id.code)
    ClearEditText code;
    @BindView(R.id.password)
    PassEditText password;
    @BindView(R.id.antic_code)
    Anticlockwise anticCode;
    @BindView(R.id.register)
    PaperButton register;
    @BindView(R.id.agreement)
    TextView agreement;
    /**
     * Created and attached in initData on every onCreateView; the click handlers use it and
     * onDestroyView detaches it.
     */
    RegisterPresenter mRegisterPresenter;

    public static SupportFragment newInstance() {
        RegisterFragment registerFragment = new RegisterFragment();
        return registerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, mainView);
        initData();
        // The inflated view is returned wrapped by attachToSwipeBack rather than as it was
        // inflated.
        return attachToSwipeBack(mainView);
    }

    private void initData() {
        mRegisterPresenter = new RegisterPresenter();
        mRegisterPresenter.attachView(this);

    }

    @OnClick({R.id.register, R.id.antic_code, R.id.agreement})
    void click(View view) {
        switch (view.getId()) {
            case R.id.antic_code:
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入手机号码");
                } else if (!RegularUtil.isPhone(phone.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入正确的手机号码");
                } else {
                    mRegisterPresenter.getRegisterCode(phone.getText().toString());
                }
                break;
            case R.id.register:
                // The empty checks run in screen order before the length check, so a phone and
                // code with the password "12345" get only the six-character message.
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入手机号码");
                } else if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入验证码");
                } else if (TextUtils.isEmpty(password.getText().toString())) {
                    ToastUtil.showErrorSuperToast("请输入密码");
                } else if (password.getText().toString().length()<6) {
                    ToastUtil.showErrorSuperToast("密码长度不能小于6位");
                }else {
                    // The arguments go in presenter order: a fixed first value, then phone, code
                    // and password, with none of them trimmed.
                    mRegisterPresenter.register(70,phone.getText().toString(), code.getText().toString(), password.getText().toString());
                }
                break;
            case R.id.agreement:
                // Opens the agreement page in WebViewActivity; no field is read or validated on
                // this path.
                WebViewActivity.newInstance(getActivity(),"http://portal.example/guide/privacy.do");
                break;
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("注册");
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        if (code != null) {
            // Guarded because code is only set once ButterKnife has bound the view.
            SystemUtil.hideInput(code);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops the presenter from calling back into a fragment whose views are
        // gone.
        mRegisterPresenter.detachView();
    }

    @Override
    public void getCodeSuccess() {
        // Starts the countdown on the code button only once the presenter reports that the code
        // was requested.
        anticCode.initTime();
    }

    @Override
    public void registerSuccess() {
        ToastUtil.showSuperToast("注册成功");
        // Finishes the hosting activity rather than popping only this fragment.
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        // Progress dialog shown until the presenter calls dismissLoading.
        showProDialog("注册中");
    }

    @Override
    public void dismissLoading() {
        hideProDialog();
    }
}
