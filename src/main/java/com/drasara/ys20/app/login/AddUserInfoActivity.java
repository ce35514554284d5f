/*
 * Lets a signed-in user fill in profile details and a head picture, then posts them to the server
 * before entering the main screen. Click handlers open dialogs that write gender, height, weight
 * and birth month straight into appUser. The nickname comes back as an activity result from
 * UpdateNameActivity. The picture flow chains activity results: camera or gallery, then a system
 * crop, with photo, photouri, bimapPath and action carrying state from one step to the next.
 * Saving sends the profile request and, if a new picture is ready, uploads it; setData handles
 * both replies and moves on after the profile succeeds.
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

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drasara.frame.Utils.BitmapUtils;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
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
import com.drasara.ys20.view.RoundImageButtonView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//新增修改个人信息界面
public class AddUserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes route results in onActivityResult. requestCup is also matched for non-OK
     * results, so the code can fall back to the uncropped picture.
     */
    public static int requestPic = 101;//相册
    public static int requestCup = 102;//剪裁照片
    public static int requestCarmela = 103;//相机
    public static int requestName = 104;//更改名称

    private TextView idText,//id
            nameText,//昵称
            sexText,//性别
            birthText,//年月
            heightText,//身高
            weightText;//体重
    private AppUser appUser;
    /**
     * This is set to true only after a crop or a fallback decode produces a bitmap. The save click
     * uploads the head picture only while it is true.
     */
    private boolean isNewHeadBitmap = false;//是否是新的头像
    private Bitmap photo;
    private Uri photouri;
    /**
     * Holds requestCarmela or requestPic, whichever started the crop. The crop-failed branch uses
     * it to decide whether to decode the file at bimapPath or rescale the gallery bitmap.
     */
    private int action;//启动返回哪类请求 CAMERA or Photo
    private RoundImageButtonView roundImageButtonView;//头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adduserinfo_activity);
        initView();
        setTitle(-1, -1, -1, -1, -1, R.string.tiaoguo, -1, -1);
        // The user is read from the database only when no in-memory user exists. appUser then
        // refers to that same object, so dialog edits change CurrentApp.user before anything is
        // saved.
        if (CurrentApp.user == null) {//若无则从数据库中获取
            AppDatabase db = AppDatabase.getInstance(mContext);
            CurrentApp.user = db.getUserDao().getUser();
        }
        appUser = CurrentApp.user;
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
        roundImageButtonView.setImageResource(R.drawable.head);
    }

    private void initData() {
        // Only the ID is filled in here; the other text views stay empty until their dialogs
        // return a value.
        idText.setText("ID: " + appUser.getId());

    }

    @Override
    protected void onLeftBtnOnClick(View view) {//返回
        super.onLeftBtnOnClick(view);
        finish();
    }

    @Override
    protected void onRightBtnOnClick(View view) {//跳过
        super.onRightBtnOnClick(view);
        // Skipping opens the main screen without sending the profile, but still posts the same
        // login-complete string event that a successful save posts.
        startActivity(new Intent(mContext, Main2Activity.class));
        finish();
        //***YS20login.complete****************
        EventBus.getDefault().post("YS20login.complete");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex: {//性别
                new SexDialog(mContext, new SexDialog.OnCompleListener() {
                    @Override
                    public void onComple(int type) {
                        // The dialog's type is stored as a short. 0 shows R.string.nv, and any
                        // other value shows R.string.nan.
                        appUser.setGender((short)type);
                        sexText.setText(type == 0 ? getString(R.string.nv) : getString(R.string.nan));
                    }
                }, appUser.getGender().shortValue()).show();
            }
            break;
            case R.id.height: {//身高
                new HeightDialog(mContext, new HeightDialog.OnCompleListener() {
                    @Override
                    public void onComple(String value) {
                        heightText.setText(value + "cm");
                        // The dialog's string must be plain digits for parseInt. The "cm" suffix
                        // is added only to the displayed text.
                        appUser.setHeight(Integer.parseInt(value));
                    }
                }, appUser.getHeight() + "").show();
            }
            break;

            case R.id.weight: {//体重
                new WeightDialog(mContext, new WeightDialog.OnCompleListener() {
                    @Override
                    public void onComple(String value) {
                        weightText.setText(value + "kg");
                        // Weight is parsed as a float, so a value such as "62.5" is kept with its
                        // fraction; "kg" is only for display.
                        appUser.setWeight(Float.parseFloat(value));
                    }
                }, appUser.getWeight() + "").show();
            }
            break;
            case R.id.birthday: {//生日
                // The birth date is expected as year-month with a dash, e.g. "1990-05" splits into
                // "1990" and "05", which become the dialog's starting year and month.
                String bir[] = appUser.getBirthDate().split("-");
                BirthDialog birthDialog = new BirthDialog(mContext, new BirthDialog.OnCompleListener() {
                    @Override
                    public void onComple(String nian, String yue) {
                        birthText.setText(nian + "-" + yue);
                        appUser.setBirthDate(nian + "-" + yue);
                    }
                }, bir[0], bir[1]);
                birthDialog.show();
            }
            break;
            case R.id.name: {//更改昵称
                Intent intent = new Intent(mContext, UpdateNameActivity.class);
                intent.putExtra("obj", appUser.getNickname());
                // The edited name returns in onActivityResult under requestName, in the "obj"
                // extra.
                startActivityForResult(intent, requestName);
            }
            break;
            case R.id.login: {//保存
                Map<String, String> params = new HashMap<>();
                params.put("phone", appUser.getPhone());
                params.put("nickname", appUser.getNickname());
                // The server receives a full date by appending day 01, so "1990-05" is sent as
                // "1990-05-01".
                params.put("birthDate", appUser.getBirthDate() + "-01");
                // Age is the current year minus the birth year only, ignoring the month. A birth
                // year 30 years before the current year always gives "30".
                params.put("age", (Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(appUser.getBirthDate().split("-")[0])) + "");
                params.put("height", appUser.getHeight() + "");
                params.put("weight", appUser.getWeight() + "");
                params.put("gender", appUser.getGender() + "");
                // Because this activity is passed as the response handler, the reply arrives in
                // setData, where it is told apart by its URL.
                new NetRequest.Builder(mContext)
                        .setUrl(Constants.UrlPost.URL_USERINFOR)
                        .setCla(AppUser.class)
                        .setParment(params)
                        .setNetResponseImpl(this).build().request();
                // The head upload runs alongside the profile request, not after it. The bitmap is
                // first saved to the user head path, and that file is then sent.
                if (isNewHeadBitmap){//有新头像,则需上传头像
                    if (photo != null && photo.getByteCount() > 0 && CurrentApp.user != null) {//有图
                        FileUtils.saveUserHead(mContext,photo);
                        String userHeadPath = FileUtils.getUserHeadPath(mContext);
                        uploadFiles(Constants.UrlPost.URL_UPLOAD_HEAD, String.class, new String[]{userHeadPath}, null);
                    }
                }
            }
            break;
            case R.id.roundImageButtonView2: {//点击头像
                CameraBottomDialog cameraBottomDialog = new CameraBottomDialog(mContext, new CameraBottomDialog.OnCompleListener() {
                    @Override
                    public void onComple(CameraBottomDialog dialog, int type) {
                        dialog.dismiss();
                        if (type == 0) {
                            // From API 23 the camera permission is checked at runtime. Below that
                            // it is granted at install, so the camera opens directly.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (!XXPermissions.isGranted(AddUserInfoActivity.this, Manifest.permission.CAMERA)) {
                                    // An explanation dialog is pinned to the top and shown after a
                                    // delay while the permission request runs. Both callbacks
                                    // dismiss it.
                                    PermissionDesDialog permissionDesDialog = new PermissionDesDialog.Builder(mContext)
                                            .setText(R.string.wqbnxjgn1s3z).setCancelable(true)
                                            .setCanceledOnTouchOutside(true).setGravity(Gravity.TOP).builder();
                                    if (!permissionDesDialog.isShowing()) {
                                        permissionDesDialog.showDelayTime(500);
                                    }
                                    XXPermissions.with(mContext)
                                            // 申请权限
                                            .permission(Manifest.permission.CAMERA)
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
                                                    // When the denial is permanent, a dialog offers to
                                                    // open the app's permission settings for the camera,
                                                    // since asking again would show no prompt.
                                                    if (never) {
                                                        new Witer2BottomBtnTitleDialog.Builder(mContext)
                                                                .setCancelable(false)
                                                                .setCanceledOnTouchOutside(false)
                                                                .setTitleText(R.string.qxsq)
                                                                .setContextText(R.string.wqbnxjgn1s3z)
                                                                .setLeftBtnText(R.string.quxiao)
                                                                .setRightBtnText(R.string.qwsz)
                                                                .setOnClickListener(new Witer2BottomBtnTitleDialog.Builder.OnClickListener() {
                                                                    @Override
                                                                    public void onLeftClickListener(View view, Witer2BottomBtnTitleDialog dialog) {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onrightClickListener(View view, Witer2BottomBtnTitleDialog dialog) {
                                                                        dialog.dismiss();
                                                                        XXPermissions.startPermissionActivity(AddUserInfoActivity.this, new String[]{Manifest.permission.CAMERA});
                                                                    }
                                                                })
                                                                .builder().show();
                                                    }
                                                }
                                            });


                                } else {//有权限了则直接相机
                                    startCamera();
                                }
                            } else {//<M
                                startCamera();
                            }

                        } else if (type == 1) {//相册
                            Intent intent;
                            // Before API 19 a generic image content picker is used. From 19 on,
                            // the gallery is asked to pick directly from MediaStore's external
                            // images.
                            if (Build.VERSION.SDK_INT < 19) {//KITKAT=19
                                intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                            } else {
                                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                            }
                            // The chosen image returns in the requestPic branch of
                            // onActivityResult.
                            startActivityForResult(intent, requestPic);
                        }
                    }
                });
                cameraBottomDialog.show();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Path of the current picture: either the camera output file or the gallery image's DATA
     * column. The crop-failed fallback reads it.
     */
    private String bimapPath;

    public void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage, the method returns before launching anything, so
        // tapping the camera option does nothing.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        //创建这个文件用于存储调用摄像机后所拍摄的图片
        bimapPath = FileUtils.getUserHeadPath(mContext);
        File file = new File(bimapPath);
        //父目录不存在则创建，再创建文件
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // createNewFile returns false if the file already exists. An IOException is only
            // printed, and the capture is launched anyway.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            photouri = FileProvider.getUriForFile(mContext, "com.drasara.ys20", file);//权限为content://格式
        } else {
            photouri = Uri.fromFile(file);//file:是原生文件存储格式
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photouri);
        // Both the output URI and "return-data" are set, and onActivityResult handles either a
        // returned URI or the saved photouri.
        intent.putExtra("return-data", true);
        //开启一个带有返回值的Activity，请求码为requestCarmela
        startActivityForResult(intent, requestCarmela);
    }

    /**
     * 网络返回
     *
     * @param data
     */
    @Override
    public void setData(ResultData data) {
        // Both replies come through here and are told apart by URL. A recode of 1 means success.
        if (data.getUrl().equals(Constants.UrlPost.URL_UPLOAD_HEAD)) {//上传头像（解析返回数据）
            if (data.getRecode() == 1) {//操作成功
                // The returned photo URL is set only on the in-memory user; this branch does not
                // write it to the database.
                CurrentApp.user.setPhotoUrl(data.getResult().toString());//本地存储
                EventBus.getDefault().post(new EventBusUserInforChange().setHeadChange(true));//头像更新成功
            }
        } else if (data.getUrl().equals(Constants.UrlPost.URL_USERINFOR)) {//添加用户信息
            if (data.getRecode() == 1) {//操作成功
                showText(R.string.tjcg);
                // On success the edited user is saved locally and becomes CurrentApp.user, and
                // listeners are told the profile changed.
                if (appUser != null) {
                    AppDatabase db = AppDatabase.getInstance(mContext);
                    db.getUserDao().insert(appUser);
                    CurrentApp.user = appUser;
                    EventBus.getDefault().post(new EventBusUserInforChange().setUserinforChange(true));
                }
                // The main screen opens and the login-complete event is posted, matching the skip
                // path.
                startActivity(new Intent(mContext, Main2Activity.class));
                EventBus.getDefault().post("YS20login.complete");//通知登录完成
                finish();
            } else {
                // On failure the screen stays open, so the user can try saving again.
                showText(R.string.tjsb);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时数组可能为空
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals("android.permission.CAMERA")&&grantResults[0]==PackageManager.PERMISSION_GRANTED){//拍照
            startCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch pairs a request code with a result code. Order matters because requestCup
        // appears twice: once for OK, once for every other result.
        if (requestCode == requestName && resultCode == RESULT_OK) {//昵称
            String obj = data.getStringExtra("obj");
            nameText.setText(obj);
            appUser.setNickname(obj);//昵称
        } else if (requestCode == requestPic && resultCode == RESULT_OK) {//相册中选择图片后返回
            // The gallery image is decoded at full size and its file path is read from the DATA
            // column. An IOException logs and returns before any crop starts.
            photouri = data.getData();
            ContentResolver resolver = getContentResolver();
            try {
                photo = MediaStore.Images.Media.getBitmap(resolver, photouri);
                String[] imgs = {MediaStore.Images.Media.DATA};
                // managedQuery ties the cursor to this activity's lifecycle, so it is not closed
                // here.
                Cursor cursor = managedQuery(photouri, imgs, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                bimapPath = cursor.getString(column_index);
            } catch (IOException e) {
                Log.e("aaaa", e.toString());
                return;
            }
            // The crop starts with action set to requestPic, which the crop-failed fallback relies
            // on.
            startPhotoZoom(requestPic, photouri);//剪切图片
        } else if (requestCode == requestCup && resultCode == RESULT_OK) {//剪切图片后返回
            Bundle extras = data.getExtras();
            // The flag is reset first and set again only if the crop returned extras. The bitmap
            // is read from the "data" extra that return-data requested.
            isNewHeadBitmap = false;
            if (extras != null) {
                photo = extras.getParcelable("data");
                roundImageButtonView.setImageBitmap(photo);
                isNewHeadBitmap = true;
            }
        } else if (requestCode == requestCup && (resultCode != RESULT_OK)) {//未返回剪裁结果，直接使用原图
            // Any non-OK crop result lands here, such as a cancel or no crop app, and the
            // uncropped picture is used instead.
            isNewHeadBitmap = false;
            if (action == requestCarmela) {//相机照的
                if (!TextUtils.isEmpty(bimapPath)) {
                    // A camera photo is decoded from its file and sampled toward 320x320, matching
                    // the crop output size. The flag becomes true only if decoding succeeded.
                    photo = BitmapUtils.decodeSampledBitmapFromResource(bimapPath, 320, 320);
                    if (photo != null) {
                        roundImageButtonView.setImageBitmap(photo);
                        isNewHeadBitmap = true;
                    }
                }
            } else if (action == requestPic) {
                if (!TextUtils.isEmpty(bimapPath)) {
                    // A gallery photo reuses the bitmap already decoded in the requestPic branch
                    // and rescales it toward 320x320. bimapPath is only checked for being
                    // non-empty.
                    photo = BitmapUtils.decodeSampledBitmapFromResource2(photo, 320, 320);
                    roundImageButtonView.setImageBitmap(photo);
                    isNewHeadBitmap = true;
                }
            }
        } else if (requestCode == requestCarmela && resultCode == RESULT_OK) {//相机拍照后返回
            // Some camera apps return a URI in the result. Otherwise the EXTRA_OUTPUT URI stored
            // by startCamera is cropped, and if neither exists nothing happens.
            if (data != null && data.getData() != null) {
                photouri = data.getData();
                startPhotoZoom(requestCarmela, photouri);//剪切图片
            } else {
                if (photouri != null)
                    startPhotoZoom(requestCarmela, photouri);//剪切图片
            }

        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    public void startPhotoZoom(int requestCode, Uri uri) {
        // Recorded so the crop result can tell a camera source from a gallery source.
        this.action = requestCode;//是否是照相机
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {//android N,须添加的FLAG
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 aspect ratio with a 320x320 output makes a square head picture. The same size is
        // used by the fallback decode.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // return-data asks the crop activity to put the cropped bitmap in the "data" extra, which
        // the requestCup OK branch reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCup);
    }
}
