/*
 * Lets the user pick a service city, either the one found by location or one of the three fixed
 * names in citys. initData starts location through BDLocationUtil, shows any saved choice, and
 * marks in SettingPreferences that the city screen was opened. A pick is accepted only if
 * hasCityTrue finds it in citys. It is then saved, the host activity is finished, and a CityEvent
 * carrying the name is posted on the bus.
 */
package com.fenmelor.person.ui.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.common.util.ToastUtil;
import com.fenmelor.person.R;
import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.ui.main.event.CityEvent;
import com.fenmelor.person.util.BDLocationUtil;

import me.yokeyword.fragmentation.SupportFragment;

public class ChooseCityFragment extends BaseFragment {
    @BindView(R.id.choose_city_text)
    TextView chooseCityText;
    @BindView(R.id.lbs_city)
    Button lbsCity;
    @BindView(R.id.city1)
    Button city1;
    @BindView(R.id.city2)
    Button city2;
    @BindView(R.id.city3)
    Button city3;

    /**
     * True once location gave a non-empty city name; it decides whether tapping lbs_city retries
     * location or tries to choose the shown name.
     */
    private boolean isSuccess = false;
    private String[] citys = {"广州", "深圳", "佛山"};

    public static SupportFragment newInstance() {
        ChooseCityFragment fragment = new ChooseCityFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_choose_city, container, false);
        ButterKnife.bind(this, mainView);
        initData();
        return mainView;
    }

    private void initData() {
        BDLocationUtil.instance.init(getContext());
        BDLocationUtil.instance.setListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                // The result is shown after a 1000 ms delay, and lbsCity is checked again inside
                // the task because the task runs later.
                lbsCity.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lbsCity != null) {
                            if (!TextUtils.isEmpty(bdLocation.getCity())) {
                                // Every 市 character is removed so the name can equal an entry of
                                // citys, for example 广州市 becomes 广州.
                                String cityName = bdLocation.getCity().replace("市", "");
                                lbsCity.setText(cityName);
                                isSuccess = true;
                                // Called here only for its toast: an unsupported located city
                                // warns at once, yet isSuccess stays true.
                                hasCityTrue(cityName);
                            } else {
                                isSuccess = false;
                                lbsCity.setText("定位失败，点击重试");
                            }
                        }
                    }
                }, 1000);
            }
        });
        BDLocationUtil.instance.start();
        if (!TextUtils.isEmpty(SettingPreferences.getChooseCity())) {
            chooseCityText.setText(SettingPreferences.getChooseCity());
        }
        // Set as soon as the screen is built, before any city is chosen.
        SettingPreferences.setHasChooseCity(true);
    }

    @OnClick({R.id.lbs_city, R.id.city1, R.id.city2, R.id.city3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbs_city:
                if (!isSuccess) {
                    lbsCity.setText("定位中...");
                    BDLocationUtil.instance.start();  // 重新定位
                } else {
                    // After a successful location, the shown name is saved only if supported;
                    // otherwise the toast shows again and no new location starts.
                    if (hasCityTrue(lbsCity.getText().toString())) {
                        SettingPreferences.setChooseCity(lbsCity.getText().toString());
                        getActivity().finish();
                        BusProvider.getInstance().post(new CityEvent(lbsCity.getText().toString()));
                    }
                }
                break;
            case R.id.city1:
                SettingPreferences.setChooseCity(citys[0]);
                getActivity().finish();
                BusProvider.getInstance().post(new CityEvent(citys[0]));
                break;
            case R.id.city2:
                SettingPreferences.setChooseCity(citys[1]);
                getActivity().finish();
                BusProvider.getInstance().post(new CityEvent(citys[1]));
                break;
            case R.id.city3:
                SettingPreferences.setChooseCity(citys[2]);
                getActivity().finish();
                BusProvider.getInstance().post(new CityEvent(citys[2]));
                break;
        }
    }

    /**
     * Compares every entry by exact equals, shows an error toast when nothing matches, and returns
     * whether a match was found; an empty name never matches.
     */
    private boolean hasCityTrue(String cityName) {
        boolean isTrue = false;
        for (String cityStr : citys) {
            if (cityStr.equals(cityName)) {
                isTrue = true;
            }
        }
        if (!isTrue) {
            ToastUtil.showErrorSuperToast("该地区暂不支持此项服务，敬请期待！");
        }

        return isTrue;
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        setTitle("城市列表");
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        // Stops the location started in initData, or by a retry, each time the page ends.
        BDLocationUtil.instance.end();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
