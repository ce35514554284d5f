/*
 * Shows an about screen with the installed version name and the size of the app's external cache,
 * links to two other screens, and empties that cache on request. The size label in textView is
 * shared: onCreate fills it and onClick resets it after a successful delete.
 */
package com.drasara.ys20.app.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;

import java.io.File;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	
	TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		setTitleContentBack(R.string.gywm);
		textView=findViewById(R.id.size);
		TextView version=findViewById(R.id.version);
		try {
			PackageInfo packageInfo =getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS); 
			version.setText(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// 0M is set first so the label still reads zero if sizing throws.
			textView.setText("0M");
			long cache=getFolderSize(mContext.getExternalCacheDir());
			// Integer division rounds down: 5,500,000 bytes becomes 5371 KB, then 5M.
			textView.setText(cache/1024/1024+"M");
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.zhsm).setOnClickListener(this);
		findViewById(R.id.ystk).setOnClickListener(this);
		findViewById(R.id.qkhc).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhsm:
			startActivity(new Intent(mContext,VersionInfoActivity.class));
			break;
		case R.id.ystk:
			startActivity(new Intent(mContext,PrivacyPolicyActivity.class));
			break;
		case R.id.qkhc:
			// The message and the label reset happen only when the whole delete succeeds; on
			// failure the old size stays shown.
			if(deleteDir(mContext.getExternalCacheDir())){
				showText(R.string.qcwb);
				textView.setText("0M");
			}
			break;
		default:
			break;
		}
	}

	public void clear() {
	}

	 /**
	  * Deletes depth-first, children before their parent, and stops at the first child that fails.
	  * The given directory itself is deleted last. Null gives false, and a plain file is simply
	  * deleted.
	  */
	 private static boolean deleteDir(File dir) {  
	        if (dir != null && dir.isDirectory()) {  
	  
	        	String[] ss=dir.list(); 
	            for (int i = 0; i < ss.length; i++) {  
	                boolean success=deleteDir(new File(dir, ss[i]));  
	                if (!success) {  
	                    return false;  
	                }  
	            }  
	        }  
	        return dir != null && dir.delete();  
	    }  
	
	/**
	 * Adds up file lengths recursively. Any exception is caught and the sum reached so far is
	 * returned, so a null file reports 0. This includes a non-directory whose listFiles result is
	 * null.
	 */
	public long getFolderSize(File file)throws Exception{ 
        long size = 0;	
        try { 
            File[] fileList = file.listFiles(); 
            for (int i = 0; i < fileList.length; i++) 
            { 
                if (fileList[i].isDirectory()) 
                { 
                    size = size + getFolderSize(fileList[i]); 
                } else { 
                    size = size + fileList[i].length(); 
                } 
            } 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return size; 
    }
}
