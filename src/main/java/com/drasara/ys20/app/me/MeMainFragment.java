/*
 * Shows the profile tab: the avatar, ID and nickname of CurrentApp.user, plus menu rows that each
 * open another screen. The user is loaded from the database when it is not yet in memory. The
 * fragment registers with EventBus when constructed and unregisters in onDestroy. User-change
 * events redraw the avatar and nickname on the main thread. The avatar is fetched by Glide and
 * rasterized to a Bitmap before being set on the round image view.
 */
package com.drasara.ys20.app.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseFragment;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.login.UserInfoActivity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.eventbus.EventBusUserInforChange;
import com.drasara.ys20.view.RoundImageButtonView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeMainFragment extends BaseFragment implements View.OnClickListener{

    public static int requestPic = 101;
    public static int requestCup = 102;
    public static int requestCarmela = 103;


    private RoundImageButtonView image;
    private Uri photouri;
    private TextView idText;
    private TextView nameText;
    int i = 0;

    public MeMainFragment() {
        // Registration happens once per instance, at construction rather than in a view callback,
        // and is undone only in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before the base method runs, so it already holds the inflated
        // layout then. With a null parent, the root element's layout_ attributes are not applied
        // from a container.
        rootView = inflater.inflate(R.layout.me_main_fragment, null);
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return rootView;
    }

    private void initView() {
        // Every row, the nickname and the avatar share this fragment as click listener; onClick
        // dispatches on the view id.
        rootView.findViewById(R.id.shxg).setOnClickListener(this);
        rootView.findViewById(R.id.zhaq).setOnClickListener(this);
        rootView.findViewById(R.id.yjfk).setOnClickListener(this);
        rootView.findViewById(R.id.bzsm).setOnClickListener(this);
        rootView.findViewById(R.id.gywm).setOnClickListener(this);
        rootView.findViewById(R.id.txsz).setOnClickListener(this);
        rootView.findViewById(R.id.nickname).setOnClickListener(this);
        idText =(TextView)rootView.findViewById(R.id.id);
        nameText =(TextView)rootView.findViewById(R.id.nickname);
        image= (RoundImageButtonView) rootView.findViewById(R.id.head);
        image.setOnClickListener(this);
        image.setHasBorder(false);
        // Falls back to the stored user when none is in memory. If the database has none either,
        // the header stays blank.
        if (CurrentApp.user ==null){
            CurrentApp.user = AppDatabase.getInstance(mContext).getUserDao().getUser();
        }
        if (CurrentApp.user !=null){
           setHead();
            idText.setText("ID: "+CurrentApp.user.getId());
            nameText.setText(CurrentApp.user.getNickname());
        }

    }

    private void setHead(){
        // Requires CurrentApp.user to be non-null. An empty or null URL leaves the image view as
        // it is and starts no load.
        String url=CurrentApp.user.getPhotoUrl();
        if (!TextUtils.isEmpty(url)){
            Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .fitCenter()
                    .placeholder(R.drawable.head)
                    .error(R.drawable.head)
                    .fallback(R.drawable.head)
                    .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(image) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The loaded drawable is drawn into a Bitmap because the view is set
                            // through setImageBitmap.
                            image.setImageBitmap(drawableToBitamp(resource));
                        }
                    });
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Priority 70 orders this subscriber against others of the same
     * thread mode for the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 70)
    public void onEventMainThread(EventBusUserInforChange tab) {
        // Skips events while the fragment is not attached, since setHead needs mContext and the
        // views.
        if (!isAdded()) {
            return;
        }
        // A head change only reloads the avatar; a user-info change reloads the avatar and the
        // nickname. The ID text is never refreshed here.
        if (tab.isHeadChange()){
            setHead();
        } else if (tab.isUserinforChange()){
            setHead();
            nameText.setText(CurrentApp.user.getNickname());
        }

    }

    /**
     * Drawable转Bitmap
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        // Drawables without an intrinsic size report -1, and createBitmap throws for a width or
        // height of zero or less.
        int height = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // Opaque drawables get RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4. A 100×100
        // opaque avatar therefore takes 20,000 bytes instead of 40,000.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole bitmap, or draw paints only the drawable's previous bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shxg:
                startActivity(new Intent(mContext, LivingInfoActivity.class));
                break;
            case R.id.bzsm:
                startActivity(new Intent(mContext,HelpActivity.class));
                break;
            case R.id.gywm:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.zhaq:
                startActivity(new Intent(mContext,AccountActivity.class));
                break;
            case R.id.yjfk:
                startActivity(new Intent(mContext,MeFeedbackActivity.class));
                break;
            case R.id.head:
                startActivity(new Intent(mContext, UserInfoActivity.class));
                break;
            // The nickname and the avatar both open the same user-info screen.
            case R.id.nickname:{
                startActivity(new Intent(mContext, UserInfoActivity.class));
            }
            break;
            case R.id.txsz:
                startActivity(new Intent(mContext, MeNotifySettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
