/*
 * Shows a swipeable four-image introduction with a page-number indicator. If a user is stored in
 * the local database, it sends a background login request on start. That request's reply reaches
 * setData, which sets isLogin. Tapping the image marks the guide as seen, then opens the main
 * screen only if a stored user exists and the login has already succeeded; otherwise it opens the
 * login screen. A tap that comes before the reply therefore always goes to login.
 */
package com.drasara.ys20.app.welcom;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.view.PagerNumberView;

import java.util.HashMap;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private ViewPager mViewPager;
	private List<Fragment> list; 
	PagerNumberView mPagerNumberView;
	/**
	 * The length of this array sets both the adapter's page count and the indicator's size, so
	 * adding an image updates both.
	 */
	int resId[] = {
			R.drawable.g1,
			R.drawable.g2,
			R.drawable.g3,
			R.drawable.g4,
			};
	/**
	 * Set only in setData and read only by the click handler, so it stays false until a successful
	 * reply arrives.
	 */
	boolean isLogin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.star_guideactivity);
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager1);
		mViewPager.addOnPageChangeListener(onPageChangeListener);
		mPagerNumberView = (PagerNumberView) rootView.findViewById(R.id.pagelayout);
		// The indicator is sized from resId.length, the same count the adapter returns.
		mPagerNumberView.setSize(resId.length);
		final AppUser user = AppDatabase.getInstance(mContext).getUserDao().getUser();
		
		if (user != null) {
			// The stored user and its login key are published to the CurrentApp statics before the
			// request is built.
			CurrentApp.user = user;
			CurrentApp.KEY = user.getLoginKey();
			// Only the language goes in the parameters; unlike the welcome screen's request, no
			// key is added to this map.
			HashMap map = new HashMap<>();
			map.put("language",""+AppUtil.getLanguage2(mContext));
			// A request with a 3000 ms time setting; this activity is the response handler, so the
			// reply comes back through setData.
			new NetRequest.Builder(mContext)
			.setUrl(Constants.UrlPost.URL_KEY_LOGIN)
			.setCla(AppUser.class)
			.setParment(map)
			.setTime(3000L)//设置网络请求时间
			.setNetResponseImpl(GuideActivity.this)
			.build()
			.request();
		}
		findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guide is marked as seen before the branch, so it is recorded whichever
				// screen opens next.
				AppUtil.setChangeFirstGuide(mContext);
				// Both conditions are needed: a stored user alone is not enough without a
				// confirmed login reply.
				if (user != null && isLogin) {
					Intent intent = new Intent();
					intent.setClass(mContext, Main2Activity.class);
					startActivity(intent);
				}else {
					AppUtil.startLoginActivity(mContext);
				}
				// The guide is closed so Back from the next screen does not return to it.
				finish();
			}
		});
		mViewPager.setAdapter(new PagerAdapter() {
			
			@Override
			public int getCount() {
				return resId.length;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View)object);
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// One new ImageView is built per page and added to the container; destroyItem
				// removes that same view.
				ImageView  view = new ImageView(mContext);
				view.setImageResource(resId[position]);
				container.addView(view);
				return view;
			}
			
			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager rebuild every page when the adapter's data is
				// reported changed.
				return POSITION_NONE;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key returned by instantiateItem is the view itself, so identity
				// comparison is enough.
				return view == object;
			}
		});
	}
	
	@Override
	public void setData(ResultData resultData) {
		super.setData(resultData);
		String url = resultData.getUrl();
		if(Constants.UrlPost.URL_USERINFOR_ATTACH.equals(url)){
			resultData.getRecode();
		}else if(Constants.UrlPost.URL_KEY_LOGIN.equals(url)){
			// Success needs both result code 1 and a non-null result; the returned user is then
			// written to the database.
			if(resultData.getRecode()==1){
				if(resultData.getResult()!=null){
					isLogin = true;
					AppUser user = (AppUser) resultData.getResult();
					AppDatabase.getInstance(mContext).getUserDao().insert(user);
				}else {
					isLogin  = false;
				}
			}else{
				isLogin  = false;
			}
		}
	};
	
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			// Keeps the indicator on the selected page number.
			mPagerNumberView.setCurrItem(index);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	@Override
	protected void onRightBtnOnClick(View v) {
		
	}
}
