/*
 * Loads every stored user from the app database into a LiveData on the first getUsers call, and
 * returns that same LiveData on later calls.
 */
package com.drasara.ys20.test.viewmodle;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;

import java.util.List;

/**
 * The stored users, read from the database the first time they are asked for.
 */
public class MyViewModel extends AndroidViewModel {
    private MutableLiveData<List<AppUser>> users;

    public MyViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<AppUser>> getUsers() {
        if (users == null) {
            users = new MutableLiveData<>();
            // The query runs here, on the calling thread, once only. setValue requires the main
            // thread. Later database changes never reach this LiveData, since nothing sets its
            // value again.
            users.setValue(AppDatabase.getInstance(getApplication()).getUserDao().getAll());
        }
        return users;
    }
}
