/*
 * Shows the signed-in user's head picture and mobile, and lets the user replace the picture or
 * open the nickname page. The user comes from UserEvent's saved copy; a new picture goes from
 * camera or album through TakePhoto to PersonPresenter.uploadHead, and the returned value is
 * shown, saved back into the user and posted as an ImageEvent.
 */
package com.fenmelor.person.ui.person.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.common.util.thread.Callback;
import com.fenmelor.person.R;
import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.model.user.UserInfo;
import com.fenmelor.person.ui.login.event.UserEvent;
import com.fenmelor.person.ui.person.event.ImageEvent;
import com.fenmelor.person.ui.person.presenter.PersonPresenter;
import com.fenmelor.person.ui.person.view.IPersonView;
import com.fenmelor.person.util.PhotoChoice;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 个人信息页面：head picture (tap to change it from the camera or the album), mobile, and the
 * nickname row.
 */
public class PersonInfoFragment extends BaseFragment implements IPersonView {

    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.mobile_text)
    TextView mobileText;

    private PersonPresenter personPresenter;
    private TakePhotoImpl takePhoto;
    /**
     * The user read in initView; onUploadSuccess changes its head URL and saves it back.
     */
    private UserInfo mUserInfo;

    public static SupportFragment newInstance() {
        PersonInfoFragment fragment = new PersonInfoFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_person_info, container, false);
        ButterKnife.bind(this, mainView);
        personPresenter = new PersonPresenter();
        personPresenter.attachView(this);
        initView();
        return attachToSwipeBack(mainView);
    }

    private void initView() {
        // The picked file's path comes back here and is uploaded.
        takePhoto = new TakePhotoImpl(this, new TakePhoto.TakeResultListener() {
            @Override
            public void takeSuccess(String path) {
                // Uploads under the current user's id, so mUserInfo must already be set when a
                // photo comes back.
                personPresenter.uploadHead(mUserInfo.getId(), path);
            }

            @Override
            public void takeCancel() {
            }
        });
        UserEvent.getUserInfo(new Callback<UserInfo>() {
            @Override
            public void onValue(UserInfo userInfo) {
                mUserInfo = userInfo;
            }
        });
        mobileText.setText(mUserInfo.getMobile());
        showHead(mUserInfo.getHeadUrl());
    }

    private void showHead(String headUrl) {
        // A null or empty URL shows the bundled default head instead of asking Glide to load
        // nothing.
        if (TextUtils.isEmpty(headUrl)) {
            headImage.setImageResource(R.mipmap.default_head);
        } else {
            // Loaded from the URL and cropped to a circle.
            Glide.with(this).load(headUrl)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(headImage);
        }
    }

    @OnClick({R.id.head_image, R.id.name_row})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image:
                // Opens the camera-or-album choice; the result returns through onActivityResult to
                // the listener set in initView.
                new PhotoChoice(getActivity()).showDialog(takePhoto, true);
                break;
            case R.id.name_row:
                // Pushes the nickname page onto this fragment's stack.
                start(PersonNameFragment.newInstance());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required for TakePhoto to see the picked image and call takeSuccess.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadSuccess(String data) {
        // data is shown the same way as a saved head URL.
        showHead(data);
        // Kept with the saved user, so the person tab and a later visit show the new picture.
        mUserInfo.setHeadUrl(data);
        UserEvent.saveUserInfo(mUserInfo);
        // Lets other screens listening on the bus swap in the new picture without reloading the
        // user.
        BusProvider.getInstance().post(new ImageEvent(data));
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("个人信息");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onCreateView.
        personPresenter.detachView();
    }

    @Override
    public void showLoading() {
        // The only request on this screen is the head upload, hence the upload wording.
        showProDialog("上传中");
    }

    @Override
    public void dismissLoading() {
        hideProDialog();
    }
}
