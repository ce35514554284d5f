/*
 * Shows the stack trace of a Throwable passed in the launching intent's "exception" extra, and can
 * save that text to a .txt file in a "log" folder on external storage. onCreate builds a file name
 * from the current time and fills fileStr and the text view. onClick's save branch then asks
 * getpicpath for a new file and writes fileStr into it. The name is fixed for the life of the
 * screen, so getpicpath refuses a second save once that file exists. The close branch hands off to
 * CurrentApp's exit.
 */
package com.drasara.ys20.debuglog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasara.ys20.R;
import com.drasara.ys20.app.CurrentApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowDebugLog extends Activity implements View.OnClickListener {
    TextView tv;
    Button save;
    Button close;

    String   fileStr;//错误，就是要保存的内容
    /**
     * Set once in onCreate; getpicpath fills it only if it is still null, so every save from this
     * screen uses the same name.
     */
    String localTempImgFileName;//保存的文件名
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debuglog);
        initView();
        // Timestamp to the second, with hyphens between the time fields and four spaces between
        // the date and the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd    HH-mm-ss", Locale.CHINA);
        localTempImgFileName = sdf.format(new Date()) + ".txt";//当前时间设置为文件名
        try {
            // A missing extra gives null, and printStackTrace then throws NullPointerException.
            // The catch below swallows it and leaves fileStr null, which the save branch of
            // onClick checks for.
            Throwable exp = (Throwable) this.getIntent().getSerializableExtra("exception");//通过传递过来查询错误
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exp.printStackTrace(pw);
            fileStr = sw.toString();
            tv.setText( fileStr);
            sw.close();
            pw.close();
        } catch (Exception e) {
            Log.e("ShowDebugLog","日志输出错误");
        }

    }

    void initView() {
        save = (Button) findViewById(R.id.butt_save);
        close = (Button) findViewById(R.id.butt_close);
        tv = (TextView) findViewById(R.id.text_print);

    }


    /**
     * Returns a newly created empty file. It returns null after showing a toast when storage isn't
     * mounted, when the file already exists, or when creating the file throws.
     */
    public File getpicpath(Context ac) {
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(ac, "糟糕没有检测到存储目录", Toast.LENGTH_SHORT).show();
                return null;
            } else {

                File dir = new File(Environment.getExternalStorageDirectory(), "log");//创建目录
                if (!dir.exists()) {
                    // If mkdirs fails, createNewFile throws IOException and the catch below
                    // returns null.
                    dir.mkdirs();
                }

                // Fallback for a call made before onCreate has set the name.
                if (localTempImgFileName == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd    HH-mm-ss", Locale.CHINA);
                    localTempImgFileName = sdf.format(new Date()) + ".txt";
                }

                File file = new File(dir, localTempImgFileName);//创建文件
                if (!file.exists()) {
                    file.createNewFile();
                    return file;
                } else {
                    Toast.makeText(ac, "日志已经保存", Toast.LENGTH_SHORT).show();
                    return null;
                }


            }
        } catch (Exception ex) {
            Toast.makeText(ac, "保存出错了", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    Spanned getHtml(String str) {
        try {
            if(str==null||str.equals("")){
                return Html.fromHtml("糟糕没有收集到日志信息");
            }
            Pattern pattern = Pattern.compile(getPackageName().replace(".","\\.")+".*?\\)");
            Matcher matcher = pattern.matcher(str);
            if(matcher.find())return Html.fromHtml(str.replace(matcher.group(),"<font color=red>"+matcher.group()+" </>"));
            return Html.fromHtml("");
        } catch (Exception e) {
            return Html.fromHtml(str);
        }

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.butt_save) {
            try {
                if (fileStr == null) {
                    Toast.makeText(this, "糟糕没有收集到日志信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                File f = getpicpath(this);
                if (f == null) return;
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    // getBytes uses the platform default charset.
                    fos.write(fileStr.getBytes());
                    Toast.makeText(this, "错误已保存在" + f.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.butt_close) {
            CurrentApp.obtainApp(this).exit();
        }
    }
}
