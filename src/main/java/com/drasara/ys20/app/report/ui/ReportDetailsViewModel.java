/*
 * Holds a LiveData of Monitor that is exposed read-only through getMonitor; nothing in this class
 * sets a value, so observers receive nothing until one is posted.
 */
package com.drasara.ys20.app.report.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMinute;

import java.util.ArrayList;

public class ReportDetailsViewModel extends ViewModel {

    private MutableLiveData<Monitor> monitorMutableLiveData;
    /**
     * Static, so a single list is shared by every instance and outlives any one ViewModel.
     */
    public static ArrayList<MonitorMinute> monitorMinuteList;
    public ReportDetailsViewModel(){
        monitorMutableLiveData= new MutableLiveData<>();
    }

    public ReportDetailsViewModel(String day){
        monitorMutableLiveData= new MutableLiveData<>();
    }

    public LiveData<Monitor> getMonitor(){
        return monitorMutableLiveData;
    }




}
