/*
 * A test activity that gets MyViewModel, scoped to this activity, and observes its user list for
 * the activity's lifecycle; the observer does nothing with each update.
 */
package com.drasara.ys20.test.viewmodle;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drasara.ys20.entity.AppUser;

import java.util.List;

public class MyActivity extends AppCompatActivity {
    /**
     * The platform calls this two-argument onCreate only for activities declared with
     * persistableMode set to persist across reboots.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        MyViewModel model =new ViewModelProvider(this).get(MyViewModel.class);
        model.getUsers().observe(this, new Observer<List<AppUser>>() {
            @Override
            public void onChanged(List<AppUser> appUsers) {

            }
        });
    }
}
