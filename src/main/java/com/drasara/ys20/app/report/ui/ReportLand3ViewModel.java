/*
 * Holds one LiveData string that is set to a fixed placeholder when constructed.
 * ReportLand3Activty creates it with new and keeps the reference.
 */
package com.drasara.ys20.app.report.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ReportLand3ViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ReportLand3ViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is report fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
