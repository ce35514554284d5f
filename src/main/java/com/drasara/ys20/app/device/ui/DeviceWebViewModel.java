/*
 * Holds one LiveData string set to a fixed text at construction; DeviceWebActivty creates it but
 * reads nothing from it.
 */
package com.drasara.ys20.app.device.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DeviceWebViewModel  extends ViewModel {

    private MutableLiveData<String> mText;

    public DeviceWebViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
