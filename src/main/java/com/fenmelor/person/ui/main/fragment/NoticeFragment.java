/*
 * Shows the notice list and opens a NoticeDetailFragment for a tapped notice. Each view creation
 * attaches the kept NoticePresenter, gives the new RecyclerView the kept adapter and a divider
 * decoration, and requests the list. onNoticeList swaps in the result, and when the result is
 * empty it switches the empty view from loading to an empty message.
 */
package com.fenmelor.person.ui.main.fragment;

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
import com.fenmelor.person.R;
import com.fenmelor.person.model.home.Notice;
import com.fenmelor.person.model.home.NoticeInfo;
import com.fenmelor.person.ui.main.adapter.NoticeAdapter;
import com.fenmelor.person.ui.main.presenter.NoticePresenter;
import com.fenmelor.person.ui.main.view.INoticeListView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class NoticeFragment extends BaseFragment implements INoticeListView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private NoticeAdapter noticeAdapter;
    private List<Notice> noticeList = new ArrayList<>();
    NoticePresenter noticePresenter;

    /**
     * Set from the type argument when arguments are given; newInstance gives none, so it stays 0
     * there.
     */
    int type = 0;

    public static SupportFragment newInstance() {
        NoticeFragment messageFragment = new NoticeFragment();
        return messageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.cmm_recycler, container, false);
        ButterKnife.bind(this, mainView);
        initView();
        return mainView;
    }

    private void initView() {
        if (getArguments() != null)
            type = getArguments().getInt("type");
        // A recreated view attaches the kept presenter again, since onDestroyView detached it.
        if (noticePresenter == null) {
            noticePresenter = new NoticePresenter();
        }
        noticePresenter.attachView(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is made once over the field's list and reused by each new RecyclerView.
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeAdapter(noticeList);
        }
        mRecyclerView.setAdapter(noticeAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Opens the detail page on top of this one, passing the tapped notice's id.
                start(NoticeDetailFragment.newInstance(noticeList.get(i).getId()));
            }
        });
        // showLastDivider also draws a line under the final notice.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).showLastDivider().colorResId(R.color.divider_line).build());
        // The list is requested on every view creation, after the adapter has been set.
        noticePresenter.getNoticeList();
    }


    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("公告");
    }

    @Override
    public void onNoticeList(List<Notice> noticeList) {
        // The adapter shows the list the field holds, so a tap finds the notice of its row.
        this.noticeList = noticeList;
        noticeAdapter.setNewData(noticeList);
        // For a null or empty result, the empty view set by showLoading hides its loading
        // indicator and shows its empty text.
        if (noticeList == null || noticeList.size() == 0) {
            noticeAdapter.getEmptyView().findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
            noticeAdapter.getEmptyView().findViewById(R.id.load_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoticeInfo(NoticeInfo noticeInfo) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        noticePresenter.detachView();
    }


    @Override
    public void showLoading() {
        // The loading view becomes the adapter's empty view, shown while the list has no rows.
        noticeAdapter.setEmptyView(getLoadingView(mRecyclerView));
    }

    @Override
    public void dismissLoading() {
    }
}
