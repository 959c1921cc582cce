/*
 * Shows the home screen as a four-column product grid, with a header of banner carousel and
 * category grid and with a footer. Loading runs as a chain. initData asks for categories.
 * onCategorySuccess builds the header on the first result, shows the first category's products,
 * then asks for banners, and onBannerSuccess sets up the carousel. A product tap opens a web page
 * for that product in the category currently selected.
 */
package com.fenmelor.person.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.person.R;
import com.fenmelor.person.common.view.MaterialIndicator;
import com.fenmelor.person.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.fenmelor.person.model.home.BannerItem;
import com.fenmelor.person.model.home.HomeCategory;
import com.fenmelor.person.model.home.HomeProduct;
import com.fenmelor.person.net.TokenUtil;
import com.fenmelor.person.ui.common.WebViewActivity;
import com.fenmelor.person.ui.main.adapter.BannerPagerAdapter;
import com.fenmelor.person.ui.main.adapter.HomeAdapter;
import com.fenmelor.person.ui.main.adapter.HomeHeadAdapter;
import com.fenmelor.person.ui.main.presenter.HomePresenter;
import com.fenmelor.person.ui.main.view.IHomeView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements IHomeView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private HomePresenter homePresenter;
    private HomeAdapter homeAdapter;
    /**
     * Products now shown in the grid; replaced when categories arrive and read again when a row is
     * tapped.
     */
    private List<HomeProduct> homeItemList = new ArrayList<>();
    private List<BannerItem> mBanners = new ArrayList<>();
    private BannerPagerAdapter mBannerAdapter;
    private HomeHeadAdapter homeHeadAdapter;

    /**
     * Categories from the last result, indexed by the header grid's selectPosition when a row is
     * tapped.
     */
    private List<HomeCategory> homeCategoryList = new ArrayList<>();

    /**
     * These three header views stay null until getHeaderView runs inside the first
     * onCategorySuccess.
     */
    private AutoScrollViewPager autoScrollViewPager;
    private MaterialIndicator indicator;
    private GridView gridView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, mainView);
        initView();
        initData();
        return mainView;
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        // Four products per row; setHasFixedSize lets the list skip measuring itself again when
        // item changes leave its own size unchanged.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .colorResId(R.color.divider_line)
                        .size(1)
                        .build());

        // The adapter is created only once, so it survives view recreation while the fragment
        // instance lives; each new RecyclerView is given it.
        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(homeItemList);
        }
        mRecyclerView.setAdapter(homeAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A tap before any products have loaded does nothing. Otherwise the list is read
                // again from the category the header grid has selected, and the product at the
                // tapped index supplies the id placed in the guide page address.
                if (homeItemList == null || homeItemList.size() == 0) return;
                homeItemList = homeCategoryList.get(homeHeadAdapter.selectPosition).getProductList();
                WebViewActivity.newInstance(view.getContext(), String.format("http://m.app.example/guide.do?id=%s", homeItemList.get(i).getId()));
            }
        });
    }

    private View getHeaderView() {
        // Inflating against the list's parent gives the header proper layout params without
        // attaching it. The banner, indicator and category grid are kept in fields for the later
        // callbacks.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_home, (ViewGroup) mRecyclerView.getParent(), false);
        autoScrollViewPager = (AutoScrollViewPager) headView.findViewById(R.id.home_banner);
        indicator = (MaterialIndicator) headView.findViewById(R.id.indicator);
        gridView = (GridView) headView.findViewById(R.id.head_gridview);
        return headView;
    }

    private View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.footer_home, (ViewGroup) mRecyclerView.getParent(), false);
    }

    private void initData() {
        homePresenter = new HomePresenter();
        TokenUtil.getToken();//初始化token
        homePresenter.attachView(this);
        // Only categories are asked for here; the banner request waits until onCategorySuccess.
        homePresenter.getHomeCategory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached along with the view; a recreated view gets a new presenter
        // from initData.
        homePresenter.detachView();
        // The adapter outlives this list, so the list gives back its rows, the header among them.
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void showLoading() {
        // The two true flags keep the header and footer visible beside the loading view while the
        // list is empty.
        homeAdapter.setEmptyView(true, true, getLoadingView(mRecyclerView));
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void onCategorySuccess(List<HomeCategory> homeCategoryList) {
        this.homeCategoryList = homeCategoryList;
        // Header and footer are added only on the first result; later results hand the new list to the
        // grid.
        if (homeHeadAdapter == null) {
            homeHeadAdapter = new HomeHeadAdapter(homeCategoryList, getContext(), homeAdapter);
            homeAdapter.addHeaderView(getHeaderView());
            homeAdapter.addFooterView(getFooterView());
            // gridView exists only once getHeaderView has run inside addHeaderView above, so this
            // line must come after it.
            gridView.setAdapter(homeHeadAdapter);
        } else {
            homeHeadAdapter.setData(homeCategoryList);
        }
        // An empty result leaves the previous products in place; otherwise the first category, at
        // index 0, fills the grid.
        if (homeCategoryList.size() > 0) {
            homeItemList = homeCategoryList.get(0).getProductList();
            homeAdapter.setNewData(homeItemList);
        }
        // Banners are requested only after categories, so autoScrollViewPager and indicator
        // already exist when onBannerSuccess runs.
        homePresenter.getHomeBanner();
    }

    @Override
    public void onBannerSuccess(List<BannerItem> bannerItemList) {
        mBanners = bannerItemList;
        if (mBannerAdapter == null) {
            // Auto-scroll with a 3000 ms interval is set up only when the first banner result
            // arrives; later results hand the adapter the new list.
            autoScrollViewPager.startAutoScroll();
            autoScrollViewPager.setInterval(3000);
            autoScrollViewPager.setBorderAnimation(true);
            mBannerAdapter = new BannerPagerAdapter(getActivity());
            autoScrollViewPager.setAdapter(mBannerAdapter);
            mBannerAdapter.setData(mBanners);
            // The indicator is registered as the carousel's page-change listener and is given the
            // same adapter, so both work from one data source.
            autoScrollViewPager.addOnPageChangeListener(indicator);
            indicator.setAdapter(mBannerAdapter);
        } else {
            mBannerAdapter.setData(mBanners);
        }
    }

}
