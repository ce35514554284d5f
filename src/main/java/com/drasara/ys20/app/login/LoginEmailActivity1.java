/*
 * Hosts two fragment pages in a ViewPager with a MagicIndicator title strip above it and keeps the
 * two in step. onCreate sets the layout, then runs initView before initData, because initData uses
 * the views that initView looks up. initData builds the title array, attaches a CommonNavigator
 * driven by commonNavigatorAdapter, fills the pager with the two fragments in the same order as
 * the titles, and forwards pager events to the indicator. The intent extra "type" chooses the
 * first page shown.
 */
package com.drasara.ys20.app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class LoginEmailActivity1 extends BaseAppCompatActivity {


    private ViewPager viewpager;

    private MagicIndicator magicIndicator;
    /**
     * Read by commonNavigatorAdapter; it stays null until initData runs, and getCount falls back
     * to 0 in that case.
     */
    private String[] titles;
    /**
     * Pager pages in display order; list index i sits under titles[i], so the order of the adds in
     * initData must match the title order.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    private static final String TAG_FB = "FaceBook";
    private static final String TAG_TW = "Twitter";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN the window pans to keep the focused field visible instead of resizing
        // when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.login_email_activity1);
        setTitleBack();
        initView();
        initData();
    }


    private void initView() {
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager2);

        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);

    }

    private void initData(){
        // Assigned before the navigator receives its adapter, so getCount reports two titles
        // rather than the null fallback of 0.
        titles = new String[]{ getString(R.string.zhuce),getString(R.string.denglu)};

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode makes the titles share the strip width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        list.add(new LoginEmailRegistFragment());
        list.add(new LoginEmailFragment());
        LoginFragmentPagerAdapter loginFragmentPagerAdapter = new LoginFragmentPagerAdapter(getSupportFragmentManager(),list);

        viewpager.setAdapter(loginFragmentPagerAdapter);

        // Without this listener the indicator would not follow swipes; a title tap also ends up
        // here, because setCurrentItem fires these callbacks.
        viewpager.addOnPageChangeListener(onPageChangeListener);
        // The default 1 keeps page 0, and only the value 2 selects page 1; any other value, such
        // as 3, also stays on page 0.
        int type = getIntent().getIntExtra("type",1);
        if (type == 2){
            viewpager.setCurrentItem(1);
        }
    }

    /**
     * Each callback is passed through unchanged so the line and the title clipping track the exact
     * drag offset.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            magicIndicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    };

    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // Covers the navigator asking for a count before initData has filled titles.
            if (titles == null) {
                return 0;
            }
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(LoginEmailActivity1.this.mContext);
            clipPagerTitleView.setText(titles[index]);
            clipPagerTitleView.setClipColor(getResources().getColor(R.color.green7));
            clipPagerTitleView.setTextColor(getResources().getColor(R.color.gray_8f));
            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewpager.setCurrentItem(index);
                }
            });
            return clipPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // One colour is given, so the line looks the same under every title.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(getResources().getColor(R.color.green1));
            return indicator;
        }
    };



}
