/*
 * Shows a text box whose content, on submit, is either run as a maintenance command or, when it
 * matches none, posted as feedback. Each command is recognised by a prefix or an exact string and
 * covers log and database export, SQL, device address, debug flag, data import, database clearing
 * and compression timing. Export commands first check the write-storage permission. If it is
 * missing, a permission screen opens with request code 2, and onActivityResult then asks the
 * system with request code 1, so the export must be submitted again afterwards. The server's reply
 * to feedback arrives in setData.
 */
package com.drasara.ys20.app.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.Utils.Utils;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.SevenZip.SevenZipUtil;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.sync.DataYS21Helper;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.WiterPermissionBaseActivity;
import com.drasara.ys20.utils.ZipUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

/** 
 *@Description: 意见反馈 
 */
public class MeFeedbackActivity extends BaseActivity {

    private EditText editText;
    private TextView text;
    private long pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_feedback_fragment);
        // CurrentApp.user must already be set when this screen opens; a null user makes getId
        // throw here.
        pid = CurrentApp.user.getId();
        setTitle(R.drawable.return_2_icon, -1, R.string.yjfk, -1
                , -1, R.string.tijiao, -1
                , -1);
        editText = f(R.id.edittext);
        text = f(R.id.size);
        // The box starts empty, so the counter starts at 0; the format string takes one integer.
        text.setText(String.format(getString(R.string._400zi), 0));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after every edit with the whole current text, so the counter shows
                // s.length() in UTF-16 units. For example, typing "abc" shows 3. Nothing here caps
                // the length.
                text.setText(String.format(getString(R.string._400zi), s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onLeftBtnOnClick(View view) {
        finish();
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onRightBtnOnClick(View v) {
        // The text is not trimmed, so a leading space makes any command fall through to the
        // feedback request at the end of the chain.
        String content = editText.getText().toString();
        // Branches are tried in order and stop at the first match. Prefix checks also accept
        // trailing text, so "help=des xyz" still shows the reference with the typed line echoed at
        // its top.
        if (content.startsWith("help=des")){
            StringBuffer sb = new StringBuffer();
            sb.append(content+"\n\n")
                    .append("[指令]      指令的格式,作用,描述\n")
                    .append("------------------------------\n")
                    .append("[help=des]  查看所有指令描述\n")
                    .append("[sql=*]     *表示输入的sql语句指令(未完)\n")
                    .append("[exp=all]   导出所有数据和日志\n")
                    .append("[exp=log]   导出同步日志和崩溃日志\n")
                    .append("[exp=db]    导出数据库\n")
                    .append("[exp=syn]   导出同步日志\n")
                    .append("[mac3=*]    修改第三代绑定的设备 *表示要输入的mac地址 例D4:9C:6A:57:17:00 可省略:写成" +
                            "d49c6a571700不区分大小写 PS:修改mac地址需要重新启动app生效\n")
                    .append("[mac4=*]    修改第四代 \n")
                    .append("[mac5=*]    修改第五代 \n")
                    .append("[imp=db]    导入数据库 \n")
                    .append("[imp=ass]   导入安装包数据 \n")
                    .append("[del=db]    清空数据库数据 \n")
                    .append("[debug=t]   设置debug模式\n")
                    .append("[debug=f]   取消debug模式\n")
                    .append("\nNote:[]方括号内为指令,所有指令输入正确点击提交会弹出OK!字样 \n");

            // The hint is only visible while the box is empty, so the text is cleared before the
            // command reference is placed in the hint.
            editText.setText("");
            editText.setHint(sb.toString());
            showText("OK!");
        } else if (content.startsWith("sql=")) {
            try {
                // Splitting with limit 2 keeps any '=' inside the statement. For example,
                // "sql=UPDATE t SET a=1" runs "UPDATE t SET a=1". On an exception only the stack
                // trace is printed and no OK is shown.
                exc(content.split("=", 2)[1]);
                showText("OK!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (content.startsWith("exp=all")) {
            // When the permission is missing, nothing is exported and no OK appears; the same
            // command has to be submitted again after granting.
            if (isPermision()){
                Utils.sendLogAll(mContext);
                showText("OK!");
            }
        } else if (content.startsWith("exp=log")) {
            if (isPermision()){
                Utils.sendSyncExcptionLog(mContext);
                showText("OK!");
            }
        } else if (content.startsWith("exp=db")) {
            if (isPermision()){
                Utils.sendDBLog(mContext);
                showText("OK!");
            }
        } else if (content.startsWith("exp=syn")) {
            if (isPermision()){
                Utils.sendSyncLog(mContext);
                showText("OK!");
            }
        }else if (content.startsWith("mac=")) {
            // getMac only reformats and uppercases; isMac decides whether it is stored. For
            // example, "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6" and is saved. Input that fails
            // the check is dropped without any message.
            String mac = getMac(content.split("=", 2)[1]);
            if (isMac(mac)){
                SharedPreferences_YS20.saveBluetoothDeviceMac(mContext, mac);
                showText("OK!");
            }
        }else if (content.equals("debug=true")) {
            SharedPreferences_YS20.setDebug(mContext, true);
            showText("OK!");
        }else if (content.equals("debug=false")) {
            SharedPreferences_YS20.setDebug(mContext, false);
            showText("OK!");
        }else if (content.equals("imp=db")) {
           new importDb(mContext).importData();
            showText("OK!");
        } else if (content.equals("test=7z")) {
           // Compresses a fixed .txt file from the sync directory into a .7z beside it, on the
           // calling UI thread. No OK is shown; only the timing is logged.
           long t1 =System.currentTimeMillis();
       String savePath =FileUtils.getSyncPath(mContext, "" + "118661-200928210338"
                + ".7z");
        String syncPath = FileUtils.getSyncPath(mContext, "118661-200928210338"+ ".txt");
            try {
                    SevenZipUtil.Compress7z(syncPath,savePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The millisecond difference is divided before the cast, so partial seconds are
            // dropped; 1500 ms logs as 1.
            Log.i("压缩耗时:", (int) ((System.currentTimeMillis() - t1) / 1000) + "秒");
        } else if (content.equals("test=zip")) {
            long t1 =System.currentTimeMillis();
            String savePath =FileUtils.getSyncPath(mContext, "" + "22"
                    + ".zip");
            String syncPath = FileUtils.getSyncPath(mContext,"22"+ ".txt");
            try {
                // Same timing test with zip; the third argument is the entry name written inside
                // the archive.
                ZipUtils.fileToZip2(syncPath, savePath, "22" + ".txt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("压缩耗时:", (int) ((System.currentTimeMillis() - t1) / 1000) + "秒");
        }else if (content.equals("del=db")) {
            // Clears four monitor tables one after another on the calling thread; the user table
            // and other DAOs are not touched.
            AppDatabase.getInstance(mContext).getMonitorDao().clearAll();
            AppDatabase.getInstance(mContext).getMonitorMinuteDao().clearAll();
            AppDatabase.getInstance(mContext).getMonitorRespiratoryEventsDao().clearAll();
            AppDatabase.getInstance(mContext).getMonitorSnoreDao().clearAll();
            showText("数据库已经删除");

        }else if (content.equals("imp=ass")){

            // Runs off the UI thread and shows no OK. Its steps run in order: init, start data,
            // breathing events, then last-sync data, the first two reading the same fixed file
            // name.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DataYS21Helper dataYS21Helper = DataYS21Helper.getInstance(mContext);
                    dataYS21Helper.init();
                    //运行开始
                    dataYS21Helper.saveStartSyncData(dataYS21Helper.getSartDate("00F012D14C782200-101-230323001007.txt"));
                    //呼吸日志
                    dataYS21Helper.saveBreatheEventTest("00F012D14C782200-101-230323001007.txt");
                    //最後同步
                    dataYS21Helper.saveLastSyncData(mContext);

                    Log.i("","导入数据结束");
                }
            }).start();

        }else {
            // Any text that matched no command is sent as ordinary feedback.
            request();
        }
    }
    private void request() {
        // Reads the box again instead of receiving the text, so it sends whatever is in the box at
        // call time.
        String content = editText.getText().toString();
        HashMap<String, String> parment = new HashMap<>();
        parment.put("content", content);
        parment.put("appType", "4");
        // setNetResponseImpl(this) routes the server reply to setData below.
        new NetRequest.Builder(mContext)
                .setUrl(Constants.UrlPost.URL_FEEDBACK)
                .setParment(parment)
                .setNetResponseImpl(this)
                .build()
                .request();
    }

    /**
     * A 12-character input first gets a colon after every two characters. The result is then
     * uppercased and must fully match six two-character groups joined by colons. Called with
     * getMac's output, a 12-character raw value has already been expanded to 17 characters, so
     * here only the regex decides.
     */
    private  boolean isMac(String mac){
        if(mac.length()==12){
            StringBuffer sb = new StringBuffer();
            sb.append(mac.substring(0, 2)+":")
                    .append(mac.substring(2, 4)+":")
                    .append(mac.substring(4, 6)+":")
                    .append(mac.substring(6, 8)+":")
                    .append(mac.substring(8, 10)+":")
                    .append(mac.substring(10, 12));
            mac = sb.toString().toUpperCase();
        }
        mac=mac.toUpperCase();
        Pattern pattern = Pattern.compile("[0-9|A-F]{2}:[0-9|A-F]{2}:[0-9|A-F]{2}:[0-9|A-F]{2}:[0-9|A-F]{2}:[0-9|A-F]{2}");

        return pattern.matcher(mac).matches();
    }
    private String getMac(String  mac ){
        // Only 12-character input is regrouped; any other length is just uppercased. So
        // "a1-b2-c3-d4-e5-f6" stays dash-separated and later fails isMac.
        if(mac.length()==12){
            StringBuffer sb = new StringBuffer();
            sb.append(mac.substring(0, 2)+":")
                    .append(mac.substring(2, 4)+":")
                    .append(mac.substring(4, 6)+":")
                    .append(mac.substring(6, 8)+":")
                    .append(mac.substring(8, 10)+":")
                    .append(mac.substring(10, 12));
            mac = sb.toString().toUpperCase();
        }
        return mac.toUpperCase();
    }
    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Code 1 confirms and closes the screen. Code 2 shows a failure message and keeps the
        // screen open with the text intact. Other codes get only the base handling.
        switch (data.getRecode()){
            case 1:
                showText(R.string.tjcg);
                finish();
                break;
            case 2:
                showText(R.string.tjsb);
                break;

        }
    }

    private boolean isPermision(){
        // Below API 23 storage permission is granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                Intent intent= new Intent(mContext,WiterPermissionBaseActivity.class);
                intent.putExtra("title", R.string.xydkccqx);
                intent.putExtra("content", R.string.gggqxhdzappst);
                intent.putExtra("image", R.drawable.icon_warrn);
                // Request code 2 is matched in onActivityResult. Returning false makes the calling
                // command skip its export.
                startActivityForResult(intent, 2);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecks after the explanation screen closes and, if still denied, shows the system
        // permission dialog with request code 1.
        if (requestCode==2){
            if (Build.VERSION.SDK_INT >= 23) {
                int i = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    // The cast requires mContext to be an Activity, otherwise it throws
                    // ClassCastException.
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==1){
           int permissionResult= grantResults[0];
        }
    }

    private void exc(String sql) {
        // Runs the statement on the Room database's writable connection without returning rows.
        // Any SQLite error is thrown to the sql= branch, which catches it.
        AppDatabase.getInstance(mContext).getOpenHelper().getWritableDatabase().execSQL(sql);
    }
}
