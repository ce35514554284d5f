/*
 * Shows the signed-in user's ID, nickname, gender, birth month, height, weight and head image, and
 * lets each be edited through dialogs or a child activity. Edits go straight into appUser, which
 * is the same object as CurrentApp.user. Closing through finish() posts all fields and, when a new
 * head bitmap exists, uploads it; setData handles both replies. A new image comes from startCamera
 * or the gallery, is cropped via startPhotoZoom and ends in onActivityResult as photo.
 */
package com.drasara.ys20.app.login;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.drasara.frame.Utils.BitmapUtils;
import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.BirthDialog;
import com.drasara.ys20.dialog.CameraBottomDialog;
import com.drasara.ys20.dialog.HeightDialog;
import com.drasara.ys20.dialog.PermissionDesDialog;
import com.drasara.ys20.dialog.SexDialog;
import com.drasara.ys20.dialog.WeightDialog;
import com.drasara.ys20.dialog.Witer2BottomBtnTitleDialog;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.eventbus.EventBusUserInforChange;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.view.RoundImageButtonView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When false, finish() closes without posting the profile or uploading a head image; only the
     * logout branch clears it.
     */
    boolean isSave = true;
    private TextView idText, nameText, sexText, birthText, heightText, weightText;
    private RoundImageButtonView roundImageButtonView;
    /**
     * Request codes told apart in onActivityResult; requestPic and requestCarmela are also stored
     * in action to record the source of an image being cropped.
     */
    public static int requestPic = 101;//浏览本地图片标识
    public static int requestCup = 102;//剪切图片标识
    public static int requestCarmela = 103;//拍照修改头像
    public static int requestName = 104;
    /**
     * Latest head bitmap, from a gallery load, a crop result or a decoded camera file; finish()
     * saves and uploads it only when isNewHeadBitmap is set.
     */
    private Bitmap photo;
    private Uri photouri;//记录拍摄后图片的uri，全局不然有些时候取不到，所以直接保存全局
    private AppUser appUser;
    /**
     * Set by startCamera for a capture and from the MediaStore DATA column for a gallery pick;
     * read when a crop returns without RESULT_OK.
     */
    private String bimapPath;//拍摄图片路径
    /**
     * Source recorded by startPhotoZoom, either requestCarmela or requestPic, and read only when a
     * crop is cancelled or fails.
     */
    private int action;//点击哪个按钮的传参标识
    /**
     * Becomes true only when a crop result or crop fallback has produced a bitmap, and is reset at
     * the start of each crop reply.
     */
    private boolean isNewHeadBitmap = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_activity);
        initView();
        setTitle(R.drawable.return_icon, -1,R.string.zhxx,-1,-1,-1,-1,-1);
        // initView must run first, because initData writes into the views it looks up.
        initData();
    }

    private void initView() {
        idText = findViewById(R.id.id);
        nameText = findViewById(R.id.nameText);
        sexText = findViewById(R.id.sexText);
        birthText = findViewById(R.id.birthText);
        heightText = findViewById(R.id.heightText);
        weightText = findViewById(R.id.weightText);
        roundImageButtonView = findViewById(R.id.roundImageButtonView2);
        roundImageButtonView.setHasBorder(false);
        roundImageButtonView.setOnClickListener(this);
        // Default head drawable, kept when no photo URL is stored.
        roundImageButtonView.setImageResource(R.drawable.head);
    }

    private void initData() {
        // Falls back to the user row in AppDatabase when no user is held in memory.
        if (CurrentApp.user == null) {
            CurrentApp.user = AppDatabase.getInstance(mContext).getUserDao().getUser();
        }
        appUser = CurrentApp.user;
        String photoUrl = appUser.getPhotoUrl();
        // A null or empty photo URL keeps the default drawable; otherwise Glide shows that same
        // drawable while loading, on error and for a null model.
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(this)
                    .load(photoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .fitCenter()
                    .placeholder(R.drawable.head)
                    .error(R.drawable.head)
                    .fallback(R.drawable.head)
                    .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(roundImageButtonView) {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
                            // The drawable is converted because the target view is filled through
                            // setImageBitmap.
                            roundImageButtonView.setImageBitmap(BitmapUtils.drawableToBitamp(glideDrawable));
                        }
                    });
        }

        idText.setText("ID: " + appUser.getId());
        nameText.setText(appUser.getNickname());
        // Gender 0 shows R.string.nv and any other value R.string.nan; the sex dialog callback
        // uses the same mapping.
        sexText.setText(getString(appUser.getGender() == 0 ? R.string.nv : R.string.nan));
        birthText.setText(appUser.getBirthDate());
        // Units are appended straight to the number, so height 170 shows as "170" followed by
        // R.string.limi.
        heightText.setText(appUser.getHeight() + getString(R.string.limi));
        weightText.setText(appUser.getWeight() + getString(R.string.gongjin));
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    /**
     * Runs on every close, including the back title button; the network replies arrive later in
     * setData, after super.finish has been called.
     */
    @Override
    public void finish() {
        if (!isSave) {
            super.finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", appUser.getPhone());
        params.put("nickname", appUser.getNickname());
        // birthDate is held as year-month, so a day is added for the server: "1990-05" is sent as
        // "1990-05-01", while age is computed from the unpadded value.
        params.put("birthDate", appUser.getBirthDate() + "-01");
        params.put("age", DateUtil.getAge(appUser.getBirthDate()) + "");
        params.put("height", appUser.getHeight() + "");
        params.put("weight", appUser.getWeight() + "");
        params.put("gender", appUser.getGender() + "");

        // setNetResponseImpl(this) routes the reply to setData, where a success stores appUser in
        // the database.
        new NetRequest.Builder(mContext)
                .setUrl(Constants.UrlPost.URL_USERINFOR)
                .setParment(params)
                .setNetResponseImpl(this)
                .build().request();

        if (isNewHeadBitmap) {
            // Uploads only a bitmap that exists and has pixel data while a user is still set; the
            // file written by saveUserHead is read back by path for the upload.
            if (photo != null && photo.getByteCount() > 0 && CurrentApp.user != null) {
                FileUtils.saveUserHead(mContext, photo);
                String path = FileUtils.getUserHeadPath(mContext);
                uploadFiles(Constants.UrlPost.URL_UPLOAD_HEAD, String.class, new String[]{path}, null);
                // This string event is posted as soon as the upload starts, not when it succeeds;
                // the event carrying the new URL comes from setData.
                EventBus.getDefault().post("YS20refhead");
            }
        }


        // Shown on every saving close, before either reply has arrived.
        showText(getString(R.string.zzbc));
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roundImageButtonView2:
                    // Index 0 of the bottom dialog takes a photo and index 1 picks from the
                    // gallery; any other index only dismisses the dialog.
                    new CameraBottomDialog(mContext, new CameraBottomDialog.OnCompleListener() {
                        @Override
                        public void onComple(CameraBottomDialog cameraBottomDialog, int index) {
                            cameraBottomDialog.dismiss();
                            if (index == 0) {
                                // Below Android 6.0 the camera permission is granted at install,
                                // so the camera starts directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!XXPermissions.isGranted(UserInfoActivity.this, Permission.CAMERA)) {
                                        PermissionDesDialog permissionDesDialog = new PermissionDesDialog.Builder(mContext)
                                                .setText(R.string.wqbnxjgn1s3z)
                                                .setCancelable(true)
                                                .setCanceledOnTouchOutside(true)
                                                .setGravity(Gravity.TOP).builder();
                                        // The explanation appears after a 500 ms delay while the
                                        // system prompt is up and is dismissed in both callbacks.
                                        if (!permissionDesDialog.isShowing()) {
                                            permissionDesDialog.showDelayTime(500);
                                        }
                                        XXPermissions.with(mContext)
                                                .permission(Permission.CAMERA)
                                                .request(new OnPermissionCallback() {
                                                    @Override
                                                    public void onGranted(List<String> permissions, boolean all) {
                                                        // The camera opens only when every requested
                                                        // permission was granted.
                                                        if (all) {
                                                            startCamera();
                                                        }
                                                        permissionDesDialog.dismiss();
                                                    }
                                                    @Override
                                                    public void onDenied(List<String> permissions, boolean never) {
                                                        OnPermissionCallback.super.onDenied(permissions, never);
                                                        permissionDesDialog.dismiss();
                                                        // never means further prompts are blocked, so the
                                                        // only way left is the app's system settings page,
                                                        // offered here; a plain denial just closes the
                                                        // explanation.
                                                        if (never) {
                                                            new Witer2BottomBtnTitleDialog
                                                                    .Builder(mContext)
                                                                    .setCancelable(false)
                                                                    .setCanceledOnTouchOutside(false)
                                                                    .setTitleText(R.string.qxsq)
                                                                    .setContextText(R.string.wqbnxjgn1s3z)
                                                                    .setLeftBtnText(R.string.quxiao)
                                                                    .setRightBtnText(R.string.qwsz)
                                                                    .setOnClickListener(new Witer2BottomBtnTitleDialog.Builder.OnClickListener() {
                                                                        @Override
                                                                        public void onLeftClickListener(View v, Witer2BottomBtnTitleDialog dialog) {
                                                                            dialog.dismiss();
                                                                        }

                                                                        @Override
                                                                        public void onrightClickListener(View v, Witer2BottomBtnTitleDialog dialog) {
                                                                            dialog.dismiss();
                                                                            XXPermissions.startPermissionActivity(UserInfoActivity.this, new String[]{Permission.CAMERA});
                                                                        }
                                                                    }).builder().show();
                                                        }
                                                    }
                                                });
                                    } else {
                                        startCamera();
                                    }
                                } else {
                                    startCamera();
                                }
                            } else if (index == 1) {
                                Intent intent;
                                // From API level 19 the pick uses external MediaStore images;
                                // older levels use a generic content chooser. Both come back under
                                // requestPic.
                                if (Build.VERSION.SDK_INT < 19) {
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                } else {
                                    intent = new Intent(Intent.ACTION_PICK);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                }
                                startActivityForResult(intent, requestPic);
                            }
                        }
                    }).show();
                break;
            case R.id.name:
                Intent intent2 = new Intent(mContext, UpdateNameActivity.class);
                intent2.putExtra("obj",appUser.getNickname());
                startActivityForResult(intent2, requestName);
                break;
            case R.id.sex:
                SexDialog sexDialog = new SexDialog
                        (mContext, new SexDialog.OnCompleListener() {
                        @Override
                        public void onComple(int sex) {
                            // The dialog's int is narrowed to short to match the stored gender.
                            appUser.setGender((short) sex);
                            sexText.setText(getString(sex==0?R.string.nv:R.string.nan));
                        }
                }, appUser.getGender().shortValue());
                sexDialog.show();
                break;
            case R.id.birthday:
                // Requires birthDate in year-month form so that data[0] and data[1] both exist.
                String[] data = appUser.getBirthDate().split("-");
                BirthDialog birthDialog = new BirthDialog(mContext, new BirthDialog.OnCompleListener() {
                    @Override
                    public void onComple(String year, String month) {
                        birthText.setText(year + "-" + month);
                        // Stored as year-month without a day; finish() adds "-01" when sending.
                        appUser.setBirthDate(year + "-" + month);
                    }
                }, data[0], data[1]);
                birthDialog.show();
                break;
            case R.id.height:
                HeightDialog heightDialog = new HeightDialog(mContext, new HeightDialog.OnCompleListener() {
                    @Override
                    public void onComple(String height) {
                        heightText.setText(height + "cm");
                        // The dialog value must be an integer string, or Integer.parseInt throws.
                        appUser.setHeight(Integer.parseInt(height));
                    }
                }, appUser.getHeight()+"");
                heightDialog.show();
                break;
            case R.id.weight:
                WeightDialog weightDialog = new WeightDialog(mContext, new WeightDialog.OnCompleListener() {
                    @Override
                    public void onComple(String weight) {
                        weightText.setText(weight + "kg");
                        // Weight is parsed as a float, so decimals are kept, unlike height.
                        appUser.setWeight(Float.parseFloat(weight));
                    }
                }, appUser.getWeight()+"");
                weightDialog.show();
                break;
            case R.id.login:
                // Logout removes the stored user and clears the in-memory user and key, then
                // clears isSave so that finish() does not post the profile of a user who has just
                // been removed.
                AppDatabase.getInstance(mContext).getUserDao().delete(CurrentApp.user);
                CurrentApp.user = null;
                CurrentApp.KEY = "";
                isSave = false;
                finish();
                //注销
                CurrentApp.obtainApp(mContext).outLogin();
                AppUtil.startLoginActivity(mContext);
                break;
        }
    }

    public void startCamera() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage the method returns and no camera opens.
        String storageState = Environment.getExternalStorageState();
        // 判断存储卡是否可以用，可用进行存储
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) { //手机不支持sd卡
            return;
        } else {
            // The capture is written to the user head path, the same path finish() later uploads
            // from after saving the cropped bitmap there.
            bimapPath = FileUtils.getUserHeadPath(mContext);//设置照片文件名称
            File file = new File(bimapPath);//新建图片文件
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // A failure to create the file is only logged; the camera is still launched with
                // the file's URI.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Android 7.0 起需通过 FileProvider 提供 uri
                photouri = FileProvider.getUriForFile(mContext, "com.drasara.ys20", file);
            } else {
                photouri = Uri.fromFile(file);
            }
            // 拍照后存储图片
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photouri);

            intent.putExtra("return-data", true);

            // The reply comes back under requestCarmela, where photouri is used if the camera
            // returns no data URI.
            startActivityForResult(intent, requestCarmela);//拍照修改头像标识
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the camera when the first permission in the reply is CAMERA and was granted;
        // further entries are not checked.
        if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    @Override
    public void setData(ResultData resultData) {
        // Replies are told apart by URL; any other URL falls through without action.
        if (resultData.getUrl().equals(Constants.UrlPost.URL_UPLOAD_HEAD)) {
            if (resultData.getRecode() == 1) {
                // On success the server's result string becomes the new photo URL and listeners
                // are told that the head image changed.
                CurrentApp.user.setPhotoUrl(resultData.getResult().toString());
                EventBus.getDefault().post(new EventBusUserInforChange().setHeadChange(true));
            }
        } else if (resultData.getUrl().equals(Constants.UrlPost.URL_USERINFOR)) {
            if (resultData.getRecode() == 1) {
                if (appUser != null) {
                    // Only a successful profile save writes the user to the database and
                    // republishes it; a failure shows R.string.tjsb and leaves the edits only in
                    // the in-memory user.
                    AppDatabase.getInstance(mContext).getUserDao().insert(appUser);
                    CurrentApp.user = appUser;
                    EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                }
            } else {
                showText(R.string.tjsb);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestName && resultCode == RESULT_OK) {
            String name = data.getStringExtra("obj");
            nameText.setText(name);
            appUser.setNickname(name);
        } else if (requestCode == requestPic && resultCode == RESULT_OK) {//相册返回
            // The bitmap is loaded in full and the file path is read from the DATA column; on
            // IOException the path is cleared, but cropping starts either way.
            photouri = data.getData();
            ContentResolver cr = this.getContentResolver();
            try {
                photo = MediaStore.Images.Media.getBitmap(cr, photouri);
                String[] proj = {MediaStore.Images.Media.DATA};
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(photouri, proj,  null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                bimapPath = cursor.getString(column_index);
            } catch (IOException e) {
                Log.e("aaaa", e.toString());
                bimapPath = null;
            }
            startPhotoZoom(requestPic, photouri);
        } else if (requestCode == requestCup && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            // Reset first so that a crop returning no extras leaves nothing to upload.
            isNewHeadBitmap = false;
            if (extras != null) {
                // The crop was asked for return-data, so its 320 by 320 result arrives in the
                // "data" extra.
                photo = extras.getParcelable("data");
                roundImageButtonView.setImageBitmap(photo);
                isNewHeadBitmap = true;
            }

        } else if (requestCode == requestCup && resultCode != RESULT_OK) {
            isNewHeadBitmap = false;
            if (action == requestCarmela) {
                if (!TextUtils.isEmpty(bimapPath)) {
                    // Camera source: decodes the captured file sampled for a 320 by 320 target; a
                    // null decode leaves the flag false.
                    photo = BitmapUtils.decodeSampledBitmapFromResource(bimapPath, 320, 320);
                    if (photo!=null){
                        roundImageButtonView.setImageBitmap(photo);
                        isNewHeadBitmap = true;
                    }
                }
            } else if (action == requestPic) {
                if (!TextUtils.isEmpty(bimapPath)) {
                    // Gallery source: rescales the bitmap already loaded from the picked URI; the
                    // path check only confirms that the DATA lookup worked.
                    photo = BitmapUtils.decodeSampledBitmapFromResource2(photo, 320, 320);
                    roundImageButtonView.setImageBitmap(photo);
                    isNewHeadBitmap = true;
                }
            }
        } else if (requestCode == requestCarmela && resultCode == RESULT_OK) {//拍照返回
            // Some camera apps return a data URI and others only write to EXTRA_OUTPUT; in the
            // second case the photouri set in startCamera is cropped.
            if (data!=null && data.getData()!=null){
                photouri = data.getData();
                startPhotoZoom(requestCarmela, photouri);
            }else {
                if (photouri!=null){
                    startPhotoZoom(requestCarmela, photouri);
                }
            }
        }
    }

    /**
     * Records the source in action before launching the crop, so the crop reply can choose its
     * fallback; asks for a 1:1 crop of 320 by 320 pixels returned under requestCup.
     */
    public void startPhotoZoom(int action, Uri uri) {
        this.action = action;
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Without this grant the crop app cannot read a FileProvider content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY时裁剪框的比例，这里为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // The cropped bitmap comes back in the result extras and is read as "data" in
        // onActivityResult.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCup);
    }
}
