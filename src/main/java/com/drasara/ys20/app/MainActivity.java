/*
 * Activity that inflates R.layout.layout through data binding and binds to it the user from
 * AppDatabase's user DAO, queried on the calling thread inside onCreate. getUsers lazily creates
 * an empty MutableLiveData holder.
 */
package com.drasara.ys20.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drasara.ys20.R;
import com.drasara.ys20.databinding.LayoutBinding;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    private MutableLiveData<List<AppUser>> users;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

            }
        };   //匿名内部类
        handler.sendEmptyMessageDelayed(1, 2000); //只发一次

        LayoutBinding layoutBinding = DataBindingUtil.setContentView(this, R.layout.layout);
        // The DAO result goes straight into the binding, so the layout's expressions must handle
        // whatever getUser returns when no user is stored.
        AppUser user =  AppDatabase.getInstance(this).getUserDao().getUser();
        layoutBinding.setUser(user);

        LayoutInflater layoutInflater = getLayoutInflater();
        LayoutBinding binding = LayoutBinding.inflate(layoutInflater);

    }

    /**
     * The first call creates the holder and later calls return that same instance; nothing in this
     * class posts a value into it.
     */
    public LiveData<List<AppUser>> getUsers() {
        if (users == null) {
            users = new MutableLiveData<List<AppUser>>();

        }
        return users;
    }


}
