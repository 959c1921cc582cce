/*
 * Shows one notice in full: its title, its publish time and its HTML content, with clickable spans
 * and images. newInstance stores the notice id in the arguments. The first view creation makes a
 * NoticePresenter that fetches the notice, and onNoticeInfo fills the views. The content appears
 * at once as HTML text and is replaced when the image getter reports completion.
 */
package com.fenmelor.person.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.common.util.DateUtil;
import com.fenmelor.person.R;
import com.fenmelor.person.model.home.Notice;
import com.fenmelor.person.model.home.NoticeInfo;
import com.fenmelor.person.ui.main.presenter.NoticePresenter;
import com.fenmelor.person.ui.main.view.INoticeListView;
import com.fenmelor.person.util.ImageGetter;
import com.fenmelor.person.util.SpannedUtil;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class NoticeDetailFragment extends BaseFragment implements INoticeListView {

    @BindView(R.id.message_title)
    TextView messageTitle;
    @BindView(R.id.message_time)
    TextView messageTime;
    @BindView(R.id.message_detail)
    TextView messageDetail;

    NoticePresenter noticePresenter;

    /**
     * The id travels in the arguments under the key noticeId, which initView reads back, so the
     * fragment needs these arguments.
     */
    public static SupportFragment newInstance(String id) {
        NoticeDetailFragment messageDetailFragment = new NoticeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", id);
        messageDetailFragment.setArguments(bundle);
        return messageDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_message_detail, container, false);
        ButterKnife.bind(this, mainView);
        initView();
        // The view is wrapped by attachToSwipeBack, so the page can be swiped away.
        return attachToSwipeBack(mainView);
    }

    private void initView() {
        // The request runs when the presenter is made; onDestroyView drops the presenter, so a
        // recreated view fetches again.
        if (noticePresenter == null) {
            noticePresenter = new NoticePresenter();
            noticePresenter.attachView(this);
            noticePresenter.getNoticeInfo(getArguments().getString("noticeId"));
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("公告详情");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        noticePresenter.detachView();
        noticePresenter = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onNoticeList(List<Notice> noticeList) {

    }

    @Override
    public void onNoticeInfo(NoticeInfo noticeInfo) {
        messageTitle.setText(noticeInfo.getTitle());
        // The publish time is divided by 1000, turning milliseconds into seconds, before
        // DateUtil.convert formats it with MM-dd HH:mm; for example, 90,000 becomes 90.
        messageTime.setText(DateUtil.convert(noticeInfo.getPublicTime() / 1000L, "MM-dd HH:mm"));
        messageDetail.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，否则无效
        ImageGetter imageGetter = new ImageGetter();
        // On completion the content is parsed again with the same getter, made clickable by
        // SpannedUtil and set on the view, replacing the text shown earlier.
        imageGetter.setLoadCompleteListener(new ImageGetter.LoadCompleteListener() {
            @Override
            public void onComplete() {
                Spanned spanned = Html.fromHtml(noticeInfo.getContent(), imageGetter, null);
                SpannedUtil.addSpanClickable(getContext(), spanned);
                messageDetail.setText(spanned);
                messageDetail.setClickable(true);
            }
        });

        // A notice without content has nothing to show or parse.
        if (!TextUtils.isEmpty(noticeInfo.getContent())) {
            // The plain parse shows text at once. The parse with imageGetter below hands it each
            // img tag, and its result is only made clickable here; styled content reaches the view
            // through onComplete.
            messageDetail.setText(Html.fromHtml(noticeInfo.getContent()));
            Spanned spanned = Html.fromHtml(noticeInfo.getContent(), imageGetter, null);
            SpannedUtil.addSpanClickable(getContext(), spanned);
        }
    }
}
