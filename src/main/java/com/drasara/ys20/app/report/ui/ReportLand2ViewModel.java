/*
 * Exposes a LiveData string that is set once in the constructor and read through getText.
 */
package com.drasara.ys20.app.report.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ReportLand2ViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ReportLand2ViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is report fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
