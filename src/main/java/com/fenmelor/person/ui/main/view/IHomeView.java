/*
 * Receives home category and banner lists from HomePresenter, possibly twice per load: cached,
 * then fresh.
 */
package com.fenmelor.person.ui.main.view;

import com.fenmelor.common.mvp.LoadView;
import com.fenmelor.person.model.home.BannerItem;
import com.fenmelor.person.model.home.HomeCategory;

import java.util.List;

public interface IHomeView extends LoadView {
    void onCategorySuccess(List<HomeCategory> list);
    void onBannerSuccess(List<BannerItem> list);

}
