/*
 * Holds one LiveData string set to a fixed text at construction; getText exposes it as read-only
 * LiveData, so observers cannot set it through that type.
 */
package com.drasara.ys20.app.me;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MeViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is me fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
