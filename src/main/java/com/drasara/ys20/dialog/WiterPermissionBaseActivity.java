/*
 * Shows a permission request as a full activity: the title, body text and image are string and
 * drawable resource ids read from the launching Intent's "title", "content" and "image" int
 * extras. onCreate sets the frame layout and initView inflates the content into its container.
 * Pressing button1 sets RESULT_OK and finishes, so a caller that started it for a result sees OK
 * only after that button; leaving any other way keeps the Activity default, RESULT_CANCELED.
 */
package com.drasara.ys20.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;

/***
 * 程序运行中请求权限的弹窗
 * 标题、内容和图片资源通过Intent的"title"、"content"、"image"传入。
 */
public class WiterPermissionBaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout;
    private TextView titleText,contentText;
    private ImageView imageView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.witersyncactivity);

        layout = (LinearLayout) findViewById(R.id.layout);
        initView();
    }

    /**
     * Reads the extras with -1 as the value for a missing key, so the launcher must put all three
     * ids in the Intent; the container is emptied before the inflated view is added.
     */
    private void initView(){
        rootView = LayoutInflater.from(mContext).inflate(R.layout.witerpermissionbasedialog,null);
        rootView.findViewById(R.id.button1).setOnClickListener(this);
        titleText= (TextView) rootView.findViewById(R.id.title);
        contentText= (TextView) rootView.findViewById(R.id.content);
        imageView= (ImageView) rootView.findViewById(R.id.imageView);

        int title = getIntent().getIntExtra("title",-1);
        int content = getIntent().getIntExtra("content",-1);
        int image = getIntent().getIntExtra("image",-1);

        titleText.setText(title);
        contentText.setText(content);
        imageView.setImageResource(image);

        layout.removeAllViews();
        layout.addView(rootView);


    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.button1){
          setResult(RESULT_OK);
          finish();
        }
    }

    /**
     * 建造者模式
     */
    @Deprecated
    public static  class Builder{
        private Context mContext;

        /**
         * Resource ids stored by the second constructor or the setters; each setter returns this
         * Builder for chaining.
         */
        private int resIdTitle;
        private int resIdcontent;
        private int resIdImage;

        /**
         * Keeps only the context; the ids stay 0 until the setters are called.
         */
        public  Builder(Context context){
            this.mContext = context;
        }
        public Builder(int resIdTitle, int resIdcontent, int resIdImage) {
            this.resIdTitle = resIdTitle;
            this.resIdcontent = resIdcontent;
            this.resIdImage = resIdImage;
        }





        public WiterPermissionBaseActivity build(){
            WiterPermissionBaseActivity dialog = new WiterPermissionBaseActivity();

            dialog.titleText.setText(resIdTitle);
            dialog.contentText.setText(resIdcontent);
            dialog.imageView.setImageResource(resIdImage);

            return dialog;
        }


        public int getResIdTitle() {
            return resIdTitle;
        }
        public Builder setResIdTitle(int resIdTitle) {
            this.resIdTitle = resIdTitle;
            return this;
        }
        public int getResIdcontent() {
            return resIdcontent;
        }
        public Builder setResIdcontent(int resIdcontent) {
            this.resIdcontent = resIdcontent;
            return this;
        }
        public int getResIdImage() {
            return resIdImage;
        }
        public Builder setResIdImage(int resIdImage) {
            this.resIdImage = resIdImage;
            return this;
        }
    }
}
