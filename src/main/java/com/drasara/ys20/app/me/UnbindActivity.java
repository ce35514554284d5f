/*
 * Shows the account currently bound for one binding type and lets the user replace or remove it.
 * The BindUser in the intent extra "obj" drives everything: initData picks the title, labels and
 * head image from its bind type, and onClick branches on the same type. Types -1 and 0 open an
 * email or phone replacement screen with request code 101. When that screen returns RESULT_OK, the
 * account text is refreshed. Types 1 to 5 ask for confirmation and then post to the remove-bind
 * endpoint. A successful removal reply is saved to the database and to CurrentApp before the
 * activity finishes with RESULT_OK.
 */
package com.drasara.ys20.app.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.drasara.frame.Utils.BitmapUtils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.Alterdialog2;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.entity.BindUser;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.view.RoundImageButtonView;

import java.util.HashMap;

public class UnbindActivity extends BaseActivity implements View.OnClickListener{

	private TextView Text,accountText;
	private Button btn;
	private BindUser bindUser;
	private RoundImageButtonView headview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_unbind_activity);
		// Must be read before initView and initData, since initData switches on its bind type.
		bindUser = getIntent().getParcelableExtra("obj");
		initView();
		initData();
	}

	private void initView() {
		Text = (TextView) findViewById(R.id.Text);
		accountText = (TextView) findViewById(R.id.account);
		headview = (RoundImageButtonView) findViewById(R.id.head);
		btn = (Button) findViewById(R.id.login);
		
	}

	private void initData() {
		// Bind types -1, 0, 1, 2 and 4 configure the screen; any other type leaves the layout as
		// inflated.
		switch (bindUser.getBindType()) {
		case -1:
			setTitle(R.drawable.return_icon, -1, R.string.bdyx, -1, -1, -1, -1, -1);
			accountText.setText(bindUser.getName());
			Text.setText(R.string.dqbdyxzh);
			btn.setText(R.string.ghyxzh);
			headview.isCircle(false);
			headview.setImageResource(R.drawable.email1);
			break;
		case 0:
			// Masks the middle of the phone number: "13812345678" becomes "138****5678". The name
			// needs at least 7 characters for substring(7).
			String name = bindUser.getName().substring(0, 3) + "****"
					+ bindUser.getName().substring(7);
			accountText.setText(name);
			Text.setText(R.string.dqbddsjhm);
			btn.setText(R.string.ghbdhm);
			headview.isCircle(false);
			headview.setImageResource(R.drawable.phone1);
			setTitle(R.drawable.return_icon, -1, R.string.bdsj, -1, -1, -1, -1, -1);
			break;
		case 1:
			setTitle(R.drawable.return_icon, -1, R.string.bdwx, -1, -1, -1, -1, -1);
			accountText.setText(bindUser.getName());
			Text.setText(R.string.dqbdwxzh);
			btn.setText(R.string.jbwxzh);
			// Loads the head image from the photo URL, with the default head drawable as
			// placeholder, error image and fallback for a null URL. The custom target converts the
			// loaded drawable to a bitmap and sets it on headview.
			Glide.with(this).load(bindUser.getPhotoUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT)
			.fitCenter()
			.placeholder(R.drawable.head)
			.error(R.drawable.head)
			.fallback(R.drawable.head)//url为空的时候,显示的图片
			.into(new ViewTarget<RoundImageButtonView, GlideDrawable>(headview) {
				
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {					
					headview.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
				}
			});
			break;
		case 2:			
			setTitle(R.drawable.return_icon, -1, R.string.bdqq, -1, -1, -1, -1, -1);
			accountText.setText(bindUser.getName());
    		Text.setText(R.string.dqbdqqzh);
			btn.setText(R.string.jbqqzh);
			Glide.with(this).load(bindUser.getPhotoUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT)
			.fitCenter()
			.placeholder(R.drawable.head)
			.error(R.drawable.head)
			.fallback(R.drawable.head)//url为空的时候,显示的图片
			.into(new ViewTarget<RoundImageButtonView, GlideDrawable>(headview) {
				
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {					
					headview.setImageBitmap(BitmapUtils.drawableToBitamp(resource));
				}
			});
			break;
		case 4:			
			// Type 4 sets no image, so headview keeps whatever the layout gives it.
			accountText.setText(bindUser.getName());
    		Text.setText(R.string.dqbdfacebookzh);
			btn.setText(R.string.jbfacebookzh);
			setTitle(R.drawable.return_icon, -1, R.string.bdfacebook, -1, -1, -1, -1, -1);
			break;
		}
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Branches on the bind type, not on the clicked view, so any view using this listener
		// triggers the same action.
		switch (bindUser.getBindType()) {
		case -1:
			// The email replacement parameters also carry clientType and type. The map goes to
			// BindEmailActivity as "obj".
			HashMap<String, String> paramv0 = new HashMap<String, String>();
			paramv0.put("appType", "4");
			paramv0.put("language", AppUtil.getLanguage2(mContext) + "");
			paramv0.put("bindType", "-1");
			paramv0.put("userBindType", "-1");
			paramv0.put("clientType", "1");
			paramv0.put("type", "-1");
			Intent it = new Intent(mContext, BindEmailActivity.class);
			it.putExtra("obj", paramv0);
			startActivityForResult(it,101);
			break;
		case 0:
			// These parameters become ReplacePhoneActivity's map, to which it adds phone and
			// smscode.
			HashMap<String, String> paramv = new HashMap<String, String>();
			paramv.put("appType", "4");
			paramv.put("language", AppUtil.getLanguage2(mContext) + "");
			paramv.put("bindType", "0");
			paramv.put("userBindType", "0");
			Intent intent = new Intent(mContext, ReplacePhoneActivity.class);//更换绑定
			intent.putExtra("obj", paramv);
			startActivityForResult(intent,101);
			break;
		case 1:
			// For types 1 to 5, the left dialog button confirms the removal and the right button
			// only dismisses.
			new Alterdialog2(mContext)
			.setListener(new Alterdialog2.OnClickListener() {
				@Override
				public void onRightClick(Alterdialog2 dialog2, View v) {
					dialog2.dismiss();
				}
				@Override
				public void onLeftClick(Alterdialog2 dialog2, View v) {
					unBindOfType(1);
					dialog2.dismiss();
				}
			}).show();
			break;
		case 2:
			new Alterdialog2(mContext)
			.setListener(new Alterdialog2.OnClickListener() {
				@Override
				public void onRightClick(Alterdialog2 dialog2, View v) {
					dialog2.dismiss();
				}
				@Override
				public void onLeftClick(Alterdialog2 dialog2, View v) {
					unBindOfType(2);
					dialog2.dismiss();
				}
			}).show();
			break;
		case 3:
			new Alterdialog2(mContext)
			.setListener(new Alterdialog2.OnClickListener() {
				@Override
				public void onRightClick(Alterdialog2 dialog2, View v) {
					dialog2.dismiss();
				}
				@Override
				public void onLeftClick(Alterdialog2 dialog2, View v) {
					unBindOfType(3);
					dialog2.dismiss();
				}
			}).show();
			break;
		case 4:
			new Alterdialog2(mContext)
			.setListener(new Alterdialog2.OnClickListener() {
				@Override
				public void onRightClick(Alterdialog2 dialog2, View v) {
					dialog2.dismiss();
				}
				@Override
				public void onLeftClick(Alterdialog2 dialog2, View v) {
					unBindOfType(4);
					dialog2.dismiss();
				}
			}).show();
			break;
		case 5:
			new Alterdialog2(mContext)
			.setListener(new Alterdialog2.OnClickListener() {
				@Override
				public void onRightClick(Alterdialog2 dialog2, View v) {
					dialog2.dismiss();
				}
				@Override
				public void onLeftClick(Alterdialog2 dialog2, View v) {
					unBindOfType(5);
					dialog2.dismiss();
				}
			}).show();
			break;
		}
	}
	
	@Override
	public void setData(ResultData data) {
		super.setData(data);
		// Only remove-bind replies with recode 1 are acted on. The returned user is inserted into
		// the database and becomes CurrentApp.user along with its login key, then the activity
		// finishes with RESULT_OK. Other codes are left to super.setData.
		if(data.getUrl().equals(Constants.UrlPost.URL_REMOVE_BIND)){
			switch (data.getRecode()) {
			case 1:
				AppUser user = (AppUser) data.getResult();
				AppDatabase.getInstance(mContext).getUserDao().insert(user);
				CurrentApp.user = user;
				CurrentApp.KEY = user.getLoginKey();
				showText(R.string.jbcg);
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	private void unBindOfType(final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The bind type as a string is the only parameter; the type is also attached to the
		// request through setCallback.
		map.put("bindType", type + "");
		new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_REMOVE_BIND).setParment(map).setCla(AppUser.class)
				.setNetResponseImpl(this).setCallback(type).build().request();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 101){
			// After a successful replacement, the account text comes from CurrentApp.user, which
			// the child screen updated, and it is shown without the phone masking that initData
			// applies.
			accountText.setText(CurrentApp.user.getName());
		}
	}
}
