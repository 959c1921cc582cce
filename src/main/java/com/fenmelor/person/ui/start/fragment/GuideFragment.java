/*
 * Shows the first-run guide pages in a ViewPager linked to a page indicator, and leaves for the
 * main screen when the user is done. On view creation it clears the first-use setting and builds
 * an adapter that inflates one page per guide image, plus an empty trailing View. Reaching that
 * last, empty page through the indicator's change listener, or tapping the button shown on page 1,
 * opens MainActivity with a slide-in transition and finishes the activity. The adapter keeps every
 * page in memory and only adds and removes them from the container.
 */
package com.fenmelor.person.ui.start.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenmelor.common.base.BaseFragment;
import com.fenmelor.common.util.DisplayUtil;
import com.fenmelor.person.R;
import com.fenmelor.person.common.view.MaterialIndicator;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 引导页
 */

public class GuideFragment extends BaseFragment{

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    MaterialIndicator indicator;

    /**
     * Created in initView and read by the indicator's listener to find the last page.
     */
    ImageAdapter mAdapter;
    /**
     * topImages, backgroundImages and bottomText are read with the same index, so all three must
     * keep the same length.
     */
    private int[] topImages = new int[]{R.mipmap.guide_top_1, R.mipmap.guide_top_2};
    private int[] backgroundImages = new int[]{R.mipmap.guide_bg_1, R.mipmap.guide_bg_2};
    private String[] bottomText = new String[]{"家电服务找的咚\n一键下单不用愁", "的咚报修服务品类"};

    public static SupportFragment newInstance(){
        return new GuideFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.fragment_guide, null);
        ButterKnife.bind(this, main);
        initView();
        return main;
    }

    private void initView() {
        // The flag is cleared as soon as the guide is built, whether or not the user finishes it.
        SettingPreferences.setFirstUse(false);
        mAdapter = new ImageAdapter();
        viewpager.setAdapter(mAdapter);
        indicator.setGuideAdapter(mAdapter);
        // The indicator tracks page changes from the pager and reports them back through its own
        // listener.
        viewpager.addOnPageChangeListener(indicator);
        indicator.setOnPagerChangeListener(new MaterialIndicator.OnPagerChangeListener() {
            @Override
            public void onChange(int position) {
                // The last index is the empty View added after the guide pages, so with two
                // images, swiping to index 2 leaves the guide.
                if (position == mAdapter.getCount() - 1) {
                    openActivity(getActivity(), MainActivity.class);
                    getActivity().overridePendingTransition(R.anim.base_slide_right_enter
                            , R.anim.alpha_exit);
                    getActivity().finish();
                }
            }
        });
    }

    public class ImageAdapter extends PagerAdapter{
        private List<View> viewList = new ArrayList<>();

        public ImageAdapter(){
            // Builds one page per entry in topImages, reading the other two arrays at the same
            // index.
            for (int i = 0; i < topImages.length; i++){
                // 每个页面的Item数据
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_guide, null);
                ImageView image1 = (ImageView) v.findViewById(R.id.image_1);
                image1.setImageResource(topImages[i]);
                ViewGroup.LayoutParams layoutParams = image1.getLayoutParams();
                // The top image height scales with screen width at 400/720 and is then doubled. A
                // 720 px screen gives 400, then 800; a 1080 px screen gives 600, then 1200.
                layoutParams.height = DisplayUtil.getScreenWidth() * 400 / 720;
                layoutParams.height = layoutParams.height * 2;
                image1.setLayoutParams(layoutParams);
                ImageView image2 = (ImageView) v.findViewById(R.id.image_2);
                image2.setImageResource(backgroundImages[i]);
                TextView textView = (TextView) v.findViewById(R.id.image_3);
                textView.setText(bottomText[i]);
                Button button = (Button) v.findViewById(R.id.button);
                // Every page starts with its button hidden; instantiateItem decides per position
                // whether it shows.
                button.setVisibility(View.INVISIBLE);
                viewList.add(v);
            }
            // An empty trailing page, so getCount is topImages.length + 1 and a swipe past the
            // last guide page lands here.
            viewList.add(new View(getActivity()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            // The empty trailing View has no id, so this lookup returns null there, which is why
            // both branches check for null.
            Button button = (Button) view.findViewById(R.id.button);
            // Index 1 is the second guide page, the last one with content when there are two
            // images, and it gets the visible button that opens the main screen.
            if (position == 1) {
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(getActivity(), MainActivity.class);
                            getActivity().overridePendingTransition(R.anim.base_slide_right_enter
                                    , R.anim.alpha_exit);
                            getActivity().finish();
                        }
                    });
                }
            } else {
                if (button != null) {
                    button.setVisibility(View.INVISIBLE);
                }
            }
            // Returns the View itself as the page key, which isViewFromObject relies on.
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are matched by identity because instantiateItem returns the View object
            // itself.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewList, so the same instance is added back when the page is
            // instantiated again.
            container.removeView(viewList.get(position));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
