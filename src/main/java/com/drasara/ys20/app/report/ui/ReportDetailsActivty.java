/*
 * Shows the detailed report for one sleep-monitoring session passed in the launching intent, and
 * turns its per-record data into charts, per-posture totals and a block of suggestion text.
 * onCreate picks a duration scale from the device type and then calls initView, which reads the
 * session's records from the database and fills every view. initView runs again whenever a
 * "YS20data_complete" string arrives on the EventBus, after the session is reloaded from
 * MonitorDB. The fields shared between these calls are the session, the record list, the selected
 * chart index and the running counters. The share button builds a PDF and hands it to a share
 * sheet once storage permission passes.
 */
package com.drasara.ys20.app.report.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseAppCompatActivity;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.monitor.TimeUtils;
import com.drasara.ys20.databinding.ReportDetailsActivityBinding;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.db.MonitorDB;
import com.drasara.ys20.dialog.WiterPermissionBaseActivity;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.PostrueCountOBJ;
import com.drasara.ys20.entity.SleepLinear;
import com.drasara.ys20.pdf.PDFCreater;
import com.drasara.ys20.view.DetailsLinearChart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the share, back and chart-detail buttons; click routing is
 * in onClick.
 */
public class ReportDetailsActivty extends BaseAppCompatActivity implements View.OnClickListener, LifecycleOwner {


    public static final String TAG = "ReportDetailsActivty";
    private ReportDetailsActivityBinding binding;
    private ReportDetailsViewModel viewModel;
    private Monitor monitor;
    private DetailsLinearChart detailsLinearChart;
    public StringBuffer stringBuffer;
    private ArrayList<MonitorMinute> monitorMinuteList;

    public PostrueCountOBJ roundChart_snore; //打呼次数姿态
    public PostrueCountOBJ roundChart_event; //事件总数姿态
    public PostrueCountOBJ roundChart_dtq; //低通气次数姿态
    public PostrueCountOBJ roundChart_hxzt; //呼吸暂停次数姿态
    public PostrueCountOBJ roundChart_sleepduration; //分钟记录姿态

    public int snoreleft;  //打呼次数左
    public int snoregetRight;  //打呼次数右
    public int snoregetTop;  //打呼次数仰卧
    public int snoregetDown;  //打呼次数其他

    public int apileft;  //AHI左
    public int apiRight;  //AHI右
    public int apiTop;  //AHI仰卧
    public int apiDown;  //AHI其他

    public int dtqleft;  //低通气左
    public int dtqRight;  //低通气右
    public int dqtTop;  //低通气仰卧
    public int dqtDown;  //低通气其他

    public int hxztleft;  //呼吸暂停左
    public int hxztRight;  //呼吸暂停右
    public int hxztTop;  //呼吸暂停仰卧
    public int hxztDown;  //呼吸暂停其他
    /**
     * Factor applied to raw duration values from the session and its records before they are
     * formatted. onCreate sets it from the device type, so it must be set before initView runs.
     */
    private float durationdensity;

    //测量数据密度
    public  static final float durationdensity_ys20 = .4f;
    /**
     * Device type 30 gets durationdensity_ys20 and every other type gets this value. For example,
     * a raw apnea duration of 50 becomes 20 with the ys20 factor and 5 with this one.
     */
    public  static final float durationdensity_ys21 = .1f;

    /**
     * Only 30 or 40 after onCreate. The detail button in onClick branches on this value.
     */
    private int device_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.report_details_activity);
        viewModel = new ViewModelProvider(this).get(ReportDetailsViewModel.class);

        // The intent must carry a Monitor under "obj". The next line dereferences it at once, so a
        // missing extra throws a NullPointerException.
        monitor = (Monitor) getIntent().getSerializableExtra("obj");

       device_type = monitor.getDeviceType();

        // 30 and 40 are kept as they are; any other type is rewritten to 40. This means the detail
        // button in onClick always has a branch to take.
        if(30 == device_type){
            durationdensity = durationdensity_ys20;
        }else if(40 == device_type){
            durationdensity = durationdensity_ys21;
        }else{
            device_type = 40;
            durationdensity = durationdensity_ys21;
        }

        // Done last, because initView reads both monitor and durationdensity.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so onEvent fires only while the screen is
        // visible. Events posted while it is stopped are not replayed here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so initView can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String evenStr) {
        if(evenStr.equals("YS20data_complete")){
            // Reloads by the id of the session already shown so the screen picks up data completed
            // after it opened. The old object is replaced.
            monitor = new MonitorDB(mContext).getMonitor(monitor.getId());
            // A null result means the session is no longer in MonitorDB, so the screen closes
            // instead of rendering nothing.
            if(monitor ==null){
                finish();
                return;
            }
            initView();
        }
    }
    /**
     * Index of the chart record picked last, or -1 until a selection happens. The detail button
     * ignores taps while it is -1.
     */
    private int selectMinuteIndex = -1;

    /**
     * Fills every view from monitor and its records and may run more than once. The stage totals
     * and chart objects are rebuilt on each call, and the chart listener is replaced.
     */
    private void initView() {
        // Hides the spinner and shows the share button again, which resets the state onClick sets
        // while a PDF is being built.
        binding.progressbar.setVisibility(View.GONE);
        binding.btnright66.setVisibility(View.VISIBLE);

        binding.dhcsText.setText(monitor.getSnoreCount()+"");
        binding.dhscText.setText(TimeUtils.getTimeHHmmssSpan(mContext, monitor.getSnoreDuration()));

        // A zero breathing value shows "-" so the division on the next branch is never made with a
        // zero divisor.
        if( monitor.getBreathhz()==0){
            binding.pjhxplText.setText("-");
        }else{
            // Shows 60 divided by the stored breathing value. For example, a value of 4 shows 15.
            binding.pjhxplText.setText(""+(int) (60 / monitor.getBreathhz()));
        }

        // Takes the first ten characters of the start date string as the title. A shorter string
        // throws StringIndexOutOfBoundsException.
        binding.textTitle8.setText(monitor.getStartDate().substring(0, 10));
        binding.ysdtqText.setText("" + monitor.getHypopneaCount());
        // Each raw duration is scaled by durationdensity and cast to int before formatting. With
        // the 0.1 factor, a raw 37 becomes 3.7 and is truncated to 3.
        binding.ysdtqzgscText.setText(TimeUtils.getTimeHHmmss(mContext, (int)(monitor.getMaxHypopnea()*durationdensity)));
        binding.ysdtqljscText.setText(TimeUtils.getTimeHHmmss(mContext, (int)(monitor.getHypopneaDuration()*durationdensity)));
        binding.yshxztText.setText("" + monitor.getApneaCount());
        binding.yshxztzgscText.setText(TimeUtils.getTimeHHmmss(mContext,(int) (monitor.getMaxApnea()*durationdensity)));
        binding.yshxztljscText.setText(TimeUtils.getTimeHHmmss(mContext, (int)(monitor.getApneaDuration()*durationdensity)));

        TextView selectTimeText = findViewById(R.id.selectTimeText);  //选中时间
        TextView selectdhcsText = findViewById(R.id.selectdhcsText);  //选中打呼次数
        TextView selecpostrueText = findViewById(R.id.selecpostrueText);  //选中体位
        TextView selectyshxztText = findViewById(R.id.selectyshxztText);  //选中暂停
        TextView selectysdtqText = findViewById(R.id.selectysdtqText);  //选中低通气

        findViewById(R.id.imagebutton).setOnClickListener(this);
        binding.btnleft.setOnClickListener(this);

        //       -------- 指征折线图 -----------
        detailsLinearChart = (DetailsLinearChart) findViewById(R.id.detailslinearchart1);
        // Loads the records for this session id synchronously on the calling thread. The cast
        // assumes the DAO hands back an ArrayList.
        monitorMinuteList = (ArrayList<MonitorMinute>) AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorMinute(monitor.getId());
        // Also published through a static field on ReportDetailsViewModel, so the list can be
        // reached outside this activity. The type-40 detail screen receives only an index in its
        // intent.
        ReportDetailsViewModel.monitorMinuteList = monitorMinuteList;
        detailsLinearChart.notfiyDateChange(monitorMinuteList);
        // The listener updates the "selected" text views and remembers the index that the detail
        // button later opens.
        detailsLinearChart.setonSelectChangeListener(new DetailsLinearChart.onSelectChangeListener() {
            @Override
            public void onSelectChange(DetailsLinearChart view, MonitorMinute selectObj, int poision) {

                selectMinuteIndex = poision;
                // Characters 11 to 15 of the record's date string become the time label, the same
                // slice used for the segment bounds and start/end labels below.
                selectTimeText.setText(selectObj.getMonitorDate().substring(11, 16));
                selectdhcsText.setText(selectObj.getSnoreCount() + "");
                // Body position codes 4, 5 and 6 each get their own label and colour; every other
                // code, including the 7 counted as a turn below, falls to the default label.
                switch (selectObj.getBodyposition()) {
                    case 4:
                        selecpostrueText.setText(R.string.yangwo);
                        selecpostrueText.setTextColor(getResources().getColor(R.color.green3));
                        break;
                    case 5:
                        selecpostrueText.setText(R.string.zcw);
                        selecpostrueText.setTextColor(getResources().getColor(R.color.blue8));
                        break;
                    case 6:
                        selecpostrueText.setText(R.string.ycw);
                        selecpostrueText.setTextColor(getResources().getColor(R.color.candyPink2));
                        break;
                    default:
                        selecpostrueText.setText(R.string.qita_postrue);
                        selecpostrueText.setTextColor(getResources().getColor(R.color.green4));
                        break;
                }
                selectysdtqText.setText(TimeUtils.getTimeHHmmssSpan(mContext, (int)(selectObj.getHypopneaDuration() * durationdensity)));  //选中低通气
                selectyshxztText.setText(TimeUtils.getTimeHHmmssSpan(mContext,(int) (selectObj.getApneaDuration() * durationdensity)));  //选中暂停
            }
        });

        // Preselects the first record so the detail button works without a tap. With an empty
        // list, selectMinuteIndex keeps whatever value it had before.
        if(monitorMinuteList!=null && monitorMinuteList.size()>0){
            selectMinuteIndex = 0;
            detailsLinearChart.setSelectPossion(0);
        }



        // Stays 0 when the session has no end date. In that case the sleep-time text is left
        // unchanged, the posture percentages stay blank and the AHI and snore suggestion lines are
        // skipped.
        int sleepduration = 0;
        if (!TextUtils.isEmpty(monitor.getEndDate())) {
            // The value from DateUtil.getDuration is truncated to int, and this integer is the
            // divisor later used for the posture percentages.
            sleepduration = (int) DateUtil.getDuration(monitor.getEndDate(), monitor.getStartDate());
            binding.smscText.setText(TimeUtils.getTimeHHmmSpan(mContext, sleepduration));
        }
        binding.scoreText.setText(monitor.getSleepScore() + "");
        List<SleepLinear> sleepLinearList = new ArrayList<>();
        // Placeholder replaced at i == 0 before it is ever compared, so its value never decides a
        // segment.
        float defauleModel = 2147483647;
        SleepLinear sl = null;
        // The three stage totals restart at zero for every initView call. The segment counters
        // AnitCount, TurnCount and Duration are not reset here and rely on being zeroed when each
        // segment closes.
        qsDuration = ssDuration = sxDuration = 0;
        // Splits the records into runs of equal stage. Counters are bumped before the close test,
        // so the record that starts a new stage is counted in the segment it closes. For stages
        // 1,1,2,2,2: at i=2 a stage-1 segment closes with Duration 3, the counters reset, and at
        // i=4 the last record closes a stage-2 segment with Duration 2.
        for (int i = 0; i < monitorMinuteList.size(); i++) {
            MonitorMinute minutObj = monitorMinuteList.get(i);
            float module = minutObj.getStage();

            // Stage 2 adds to qsDuration, 1 to ssDuration and 3 to sxDuration. Any other stage
            // value is still drawn in the segment chart but adds to no total.
            if(module == 2){
                qsDuration += 1;
            }else if(module == 1){
                ssDuration += 1;
            }else if(module == 3){
                sxDuration += 1;
            }

            AnitCount += minutObj.getSnoreCount();
            // A record whose body position is 7 counts as one turn in the current segment.
            TurnCount += (minutObj.getBodyposition() == 7) ? 1 : 0;
            Duration++;
            if (i == 0) {
                sl = new SleepLinear();
                sl.setStatrMinut(minutObj.getMonitorDate().substring(11, 16));
                sl.setModel((int) module);
                defauleModel = module;
            }
            // Closes the open segment on a stage change or at the final record. A single-record
            // list opens and closes its segment at i=0, giving one segment with Duration 1.
            if (defauleModel != module || i == monitorMinuteList.size() - 1) {
                sl.setTurnCount(TurnCount);
                sl.setSnoreCount(AnitCount);
                sl.setEndMinut(minutObj.getMonitorDate().substring(11, 16));
                sl.setDuraton(Duration);
                sleepLinearList.add(sl);

                // The new segment starts at the time of the record that caused the change. After
                // the last record this object is built and then dropped.
                sl = new SleepLinear();
                sl.setStatrMinut(minutObj.getMonitorDate().substring(11, 16));
                sl.setModel((int) module);
                AnitCount = 0;
                TurnCount = 0;
                Duration = 0;
            }
            defauleModel = module;
        }
        // An empty record list gives an empty segment list, since the loop never runs.
        binding.sleeplinearchart1.notfiyDateChange(sleepLinearList);

        binding.sxscText.setText(TimeUtils.getTimeHHmmSpan(mContext, sxDuration));
        binding.qsscText.setText(TimeUtils.getTimeHHmmSpan(mContext,qsDuration));
        binding.ssscText.setText(TimeUtils.getTimeHHmmSpan(mContext,ssDuration));



        // The start and end labels come from the first and last records and stay unchanged when
        // there are none.
        if (monitorMinuteList.size() > 0) {
            String statTime = monitorMinuteList.get(0).getMonitorDate().substring(11, 16);
            String endTime = monitorMinuteList.get(monitorMinuteList.size() - 1).getMonitorDate().substring(11, 16);
            binding.stattime.setText(statTime);
            binding.endtime.setText(endTime);
        }

//        ---------------統計圖----------
        roundChart_snore = new PostrueCountOBJ();
        // Fresh count objects on each initView call, so repeated runs do not add to earlier
        // totals.
        roundChart_event = new PostrueCountOBJ();
        roundChart_dtq = new PostrueCountOBJ();
        roundChart_hxzt = new PostrueCountOBJ();
        roundChart_sleepduration = new PostrueCountOBJ();
        for (int i = 0; i < monitorMinuteList.size(); i++) {
            MonitorMinute mmObj = monitorMinuteList.get(i);
            // Every record counts once toward its posture here, so these per-posture counts are
            // record counts. They serve as the divisor for per-posture AHI and as the numerator
            // for the posture percentages.
            roundChart_sleepduration.addData(mmObj.getBodyposition());
            // Records with a zero count are skipped; only the snore, apnea and hypopnea charts get
            // weighted additions.
            if (mmObj.getSnoreCount() > 0) {
                roundChart_snore.addData(mmObj.getBodyposition(), mmObj.getSnoreCount());
            }

            if (mmObj.getApneaCount() > 0) {
                roundChart_hxzt.addData(mmObj.getBodyposition(), mmObj.getApneaCount());
            }

            if (mmObj.getHypopneaCount() > 0) {
                roundChart_dtq.addData(mmObj.getBodyposition(),mmObj.getHypopneaCount());
            }

        }
        binding.dhzschart.notifyDataChange(roundChart_snore);
        snoreleft = roundChart_snore.getLeft();
        binding.snoreLeft.setText(snoreleft  + "");
        snoregetRight = roundChart_snore.getRight();
        binding.snoreRight.setText(snoregetRight  + "");
        snoregetTop = roundChart_snore.getTop();
        binding.snoreSupine.setText(snoregetTop  + "");
        snoregetDown = roundChart_snore.getDown();
        binding.snoreOther.setText(snoregetDown + "");

        dtqleft = roundChart_dtq.getLeft();
        binding.dtqLeft.setText(  dtqleft+ "");
        dtqRight = roundChart_dtq.getRight();
        binding.dtqRight.setText(dtqRight  + "");
        dqtTop = roundChart_dtq.getTop();
        binding.dtqSupine.setText(dqtTop   + "");
        dqtDown = roundChart_dtq.getDown();
        binding.dtqOther.setText(dqtDown   + "");

        hxztleft = roundChart_hxzt.getLeft();
        binding.apneaLeft.setText(hxztleft + "");
        hxztRight = roundChart_hxzt.getRight();
        binding.apneaRight.setText(hxztRight  + "");
        hxztTop = roundChart_hxzt.getTop();
        binding.apneaSupine.setText(hxztTop + "");
        hxztDown = roundChart_hxzt.getDown();
        binding.apneaOther.setText(hxztDown  + "");

        // Per-posture index equals (hypopnea + apnea events in that posture) divided by the
        // posture's record count, times 60. For example, 3 events over 90 records gives 2. The
        // division is done in float, so a posture with no records does not throw; the int cast
        // turns Infinity into Integer.MAX_VALUE and NaN into 0.
        apileft = (int) (1.0f * (dtqleft + hxztleft + 0) / roundChart_sleepduration.getLeft() * 60);
        binding.ahiLeft.setText(apileft+ "");
        apiRight = (int) (1.0f * (dtqRight + hxztRight + 0) / roundChart_sleepduration.getRight() * 60);
        binding.ahiRight.setText(apiRight  + "");
        apiTop = (int) (1.0f * (dqtTop + hxztTop + 0) / roundChart_sleepduration.getTop() * 60);
        binding.ahiSupine.setText(apiTop  + "");
        apiDown = (int) (1.0f * (dqtDown + hxztDown + 0) / roundChart_sleepduration.getDown() * 60);
        binding.ahiOther.setText(apiDown  + "");


        // Feeds the four per-posture indexes into the event chart. Codes 5, 6, 4 and 7 are paired
        // with the left, right, top and down values in that order.
        roundChart_event.addData(5,apileft);
        roundChart_event.addData(6,apiRight);
        roundChart_event.addData(4,apiTop);
        roundChart_event.addData(7,apiDown);
        binding.dhzschart2.notifyDataChange(roundChart_event);

        String o_left = "";
        String o_right = "";
        String o_top = "";
        String o_down = "";

        // The percentage is each posture's record count divided by sleepduration, times 100. For
        // example, 120 over 480 gives 25%. It is skipped when sleepduration is 0.
        if (sleepduration != 0) {
            o_left = "\n" + (int) (1.0f * roundChart_sleepduration.getLeft() / sleepduration * 100) + "%";
            o_right = "\n" + (int) (1.0f * roundChart_sleepduration.getRight() / sleepduration * 100) + "%";
            o_top = "\n" + (int) (1.0f * roundChart_sleepduration.getTop() / sleepduration * 100) + "%";
            o_down = "\n" + (int) (1.0f * roundChart_sleepduration.getDown() / sleepduration * 100) + "%";
        }
        binding.sleepdurationLeft.setText(TimeUtils.getTimeHHmm(mContext, roundChart_sleepduration.getLeft()) + o_left);
        binding.sleepdurationRight.setText(TimeUtils.getTimeHHmm(mContext, roundChart_sleepduration.getRight()) + o_right);
        binding.sleepdurationSupine.setText(TimeUtils.getTimeHHmm(mContext, roundChart_sleepduration.getTop()) + o_top);
        binding.sleepdurationOther.setText(TimeUtils.getTimeHHmm(mContext, roundChart_sleepduration.getDown()) + o_down);

//        --------智能建议-----------

        stringBuffer = new StringBuffer();
        // stringBuffer collects the suggestion text in order: the heading, the breathing line, the
        // AHI level, the snore level, the fall-off time, then the numbered tips.
        stringBuffer.append(getString(R.string.jcdndsmzhxsj));

        if( monitor.getBreathhz()==0){
            stringBuffer.append(("\n"));
        }else{
            // The breathing figure is 60 divided by the stored value, as in the header. Below 10,
            // above 20, and from 10 to 20 inclusive each pick a different line.
            int huxiGailv = (int) (1.0f * 60 / monitor.getBreathhz());

            if (huxiGailv < 10) {
                stringBuffer.append("\n" + getString(R.string.hxgh) + ",");
            } else if (huxiGailv > 20) {
                stringBuffer.append("\n" + getString(R.string.hxgs) + ",");
            } else {
                stringBuffer.append("\n" + getString(R.string.hxplzc) + ",");
            }
        }

        String jyStr1 = "";
        String jyStr2 = "";
        String jyStr3 = "";
        // Needs an end date, because sleepduration is only set then.
        if (!TextUtils.isEmpty(monitor.getEndDate()))   {
            // Session AHI is (apnea + hypopnea) divided by sleepduration, times 60, in float. With
            // 12 apnea and 8 hypopnea over 240 the result is 5, which lands in the "<= 15" band
            // and sets jyStr1.
            int ahi = (int) ((monitor.getApneaCount() + monitor.getHypopneaCount()) / (sleepduration * 1.0f) * 60);
            if (ahi < 5) {
                stringBuffer.append(String.format(getString(R.string.yshxsjjb), getString(R.string.ahi_zhenchang)));
            } else if (ahi <= 15) {
                stringBuffer.append(String.format(getString(R.string.yshxsjjb), getString(R.string.ahi_dfx)));
                jyStr1 = getString(R.string.jynshxgsjy);
            } else if (ahi <= 30) {
                stringBuffer.append(String.format(getString(R.string.yshxsjjb), getString(R.string.ahi_zfx)));
                jyStr1 = getString(R.string.jynzqtydl);
            } else {
                stringBuffer.append(String.format(getString(R.string.yshxsjjb), getString(R.string.ahi_gfx)));
                jyStr1 = getString(R.string.jynbmyjsh);
            }
        }

        // One Random drives both the snore tip choice and the general tip, so the suggestion text
        // can differ on every initView call for the same session.
        Random random = new Random();
        if (!TextUtils.isEmpty(monitor.getEndDate())) {
            float sleepDurationHour = DateUtil.getDuration(monitor.getEndDate(), monitor.getStartDate());
            // Snore rate is the snore count divided by the untruncated duration, times 60. From 20
            // to 49, from 50 to 99, and 100 or more each choose a level and one of two tips; 19 or
            // less gives the normal level with no tip.
            int dahuType = (int) (monitor.getSnoreCount() / sleepDurationHour * 60);
            if (dahuType > 19 && dahuType <= 49) {
                stringBuffer.append("," + String.format(getString(R.string.dhjbs), getString(R.string.qingwei_snorelevel)));
                if (random.nextInt(2) == 0) {
                    jyStr2 = getString(R.string.ztbygg);
                } else {
                    jyStr2 = getString(R.string.zygrqjws);
                }
            } else if (dahuType > 49 && dahuType <= 99) {
                stringBuffer.append("," + String.format(getString(R.string.dhjbs), getString(R.string.zhongdu_snorelevel)));
                if (random.nextInt(2) == 0) {
                    jyStr2 = getString(R.string.sqxrszhpj);
                } else {
                    jyStr2 = getString(R.string.bcbqct);
                }
            } else if (dahuType > 99) {
                stringBuffer.append("," + String.format(getString(R.string.dhjbs), getString(R.string.zhongdu1_snorelevel)));
                if (random.nextInt(2) == 0) {
                    jyStr2 = getString(R.string.jyshxgsjj);
                } else {
                    jyStr2 = getString(R.string.zqtydl);
                }
            } else {
                stringBuffer.append("," + String.format(getString(R.string.dhjbs), getString(R.string.zhengchang_snorelevel)));
            }

        }

        // Only a positive fall-off duration adds this clause.
        if(monitor.getFallOffDuration() >0){
            // The raw value is scaled by durationdensity and divided by 60 before formatting. For
            // example, 3000 × 0.4 / 60 gives 20.
            int xiazhuangTime =  (int) (monitor.getFallOffDuration() * durationdensity/60);//脱落分钟
            stringBuffer.append("," + getString(R.string.ycsjsc) +TimeUtils.getTimeHHmm(mContext, xiazhuangTime));
        }

        int sleepScore = monitor.getSleepScore();

        // A score of exactly 100 always gets the fixed tip. Any other score gets one of six tips
        // chosen uniformly by nextInt(6).
        if (sleepScore == 100) {
            jyStr3 = getString(R.string.yzsmdbzsyyczdsm);
        } else {
            int suggestType = random.nextInt(6);
            if (suggestType == 0) {
                jyStr3 = getString(R.string.kzsqys);
            } else if (suggestType == 1) {
                jyStr3 = getString(R.string.sqsdhx);
            } else if (suggestType == 2) {
                jyStr3 = getString(R.string.bmzsq4xsdcdh);
            } else if (suggestType == 3) {
                jyStr3 = getString(R.string.zyxx);
            } else if (suggestType == 4) {
                jyStr3 = getString(R.string.dzgldzxsj);
            } else if (suggestType == 5) {
                jyStr3 = getString(R.string.lsqybmjlyd);
            }
        }

        // Numbering for the tip lines. It only advances when a tip is appended, so the numbers
        // have no gaps.
        int spaceIndex = 1;
        // When the language resource parses to 3, the numbered tips and the posture tip are left
        // out. A non-numeric resource throws NumberFormatException.
        if (Integer.parseInt(getString(R.string.language)) != 3) {
            if (!TextUtils.isEmpty(jyStr1)) {
                stringBuffer.append("\n" + spaceIndex + "," + jyStr1);
                spaceIndex += 1;
            }
            if (!TextUtils.isEmpty(jyStr2)) {
                stringBuffer.append("\n" + spaceIndex + "," + jyStr2);
                spaceIndex += 1;
            }
            if (!TextUtils.isEmpty(jyStr3)) {
                stringBuffer.append("\n" + spaceIndex + "," + jyStr3);
                spaceIndex += 1;
            }
            // Adds the posture tip when the supine record count is below 80% of the left or of the
            // right count. For example, top 40 against left 60 gives 40 < 48, so the tip is added.
            if (roundChart_sleepduration.getTop() < roundChart_sleepduration.getLeft() * .8f || roundChart_sleepduration.getTop() < roundChart_sleepduration.getRight() * .8f) {
                stringBuffer.append("\n" + spaceIndex + "," + getString(R.string.smsjsywsz));
                spaceIndex += 1;
            }
        }
        // Appended outside the language check. When that check skips the other tips, this line is
        // numbered 1.
        if(monitor.getFallOffDuration() >0){
            stringBuffer.append("\n" + spaceIndex + "," + getString(R.string.sjycknswzqpd));
        }

        binding.smjy.setText(stringBuffer.toString());

    }

    /**
     * Segments the records by stage with the same rules as the loop in initView, but with local
     * counters. It therefore leaves AnitCount, TurnCount and Duration untouched.
     */
    private List<SleepLinear> getSleepLinear(ArrayList<MonitorMinute> monitorMinuteList) {
        List<SleepLinear> sleepLinearList = new ArrayList<>();
        float defauleModel = 2147483647;
        SleepLinear sl = null;
        int snoreTotal = 0;//打呼次数
        int postrueTotal = 0;  //翻身次数
        int modlueTotal = 0;
        for (int i = 0; i < monitorMinuteList.size(); i++) {
            MonitorMinute minutObj = monitorMinuteList.get(i);
            float module = minutObj.getStage();

            snoreTotal += minutObj.getSnoreCount();
            postrueTotal += (minutObj.getBodyposition() == 7) ? 1 : 0;
            modlueTotal++;
            if (i == 0) {
                sl = new SleepLinear();
                sl.setStatrMinut(minutObj.getMonitorDate().substring(11, 16));
                sl.setModel((int) module);
                defauleModel = module;
            }
            // The record that triggers a change counts in the closing segment, and the new segment
            // starts with zeroed counters, exactly as in initView.
            if (defauleModel != module || i == monitorMinuteList.size() - 1) {
                sl.setTurnCount(postrueTotal);
                sl.setSnoreCount(snoreTotal);
                sl.setEndMinut(minutObj.getMonitorDate().substring(11, 16));
                sl.setDuraton(modlueTotal);
                sleepLinearList.add(sl);

                sl = new SleepLinear();
                sl.setStatrMinut(minutObj.getMonitorDate().substring(11, 16));
                sl.setModel((int) module);
                snoreTotal = 0;
                postrueTotal = 0;
                modlueTotal = 0;
            }
            defauleModel = module;
        }
        return sleepLinearList;
    }

    /**
     * Fields shared with initView. The segment counters are zeroed at each segment close. The
     * stage totals are zeroed at the start of every initView call.
     */
    public int AnitCount = 0;
    public int TurnCount = 0;
    public int Duration = 0;
    public int ssDuration = 0;
    public int sxDuration = 0;
    public int qsDuration = 0;
    /**
     * Handles three ids. The share button runs the PDF export, btnleft closes the screen, and
     * imagebutton opens the per-record detail for the selected index.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnright66:
                // When permission is missing, isPermision has already started the explanation
                // screen, so the export stops here. The user must tap again after granting.
                if(!isPermision()){
                    return;
                }
                binding.progressbar.setVisibility(View.VISIBLE);
                binding.btnright66.setVisibility(View.GONE);

                // The file name is the current user's id, the formatted start time and ".pdf".
                // Exporting the same session twice targets the same path.
                String user_id = CurrentApp.user.getId() + "";
                String starttime = DateUtil.toDateYYYYMMDDhhmmss(monitor.getStartDate());
                String filename = user_id + "-" + starttime + ".pdf";

                String path =  FileUtils.getUserPDFPath(mContext);

                path = path + File.separator +filename;
                // A copy of the finished path; path itself is reassigned above and so cannot be
                // captured by the anonymous listener.
                String pdfPath = path;
                PDFCreater pdf = new PDFCreater(this, mContext, monitor, path, new PDFCreater.onStatuListener() {
                    @Override
                    public void onComplete(String filepath) {
                        // Both callbacks post to the main thread, so the views and the share sheet
                        // are only touched there, whichever thread PDFCreater reports on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Starts the upload of the finished file through the inherited
                                // uploadFile before the share sheet opens. Any reply comes back
                                // through setData.
                                uploadFile(Constants.UrlPost.URL_UPLOADPDF,String.class,pdfPath,monitor,CurrentApp.KEY);
                                binding.progressbar.setVisibility(View.GONE);
                                binding.btnright66.setVisibility(View.VISIBLE);
                                Uri uri;
                                // From Android N on, sharing a file: URI with another app throws
                                // FileUriExposedException, so a content URI from FileProvider is
                                // used. The authority string must match a provider declared in the
                                // manifest.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(mContext, "com.drasara.ys20", new File(pdfPath));
                                } else {
                                    uri = Uri.fromFile(new File(pdfPath));
                                }
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.setType("application/pdf");
                                Intent shareIntent = Intent.createChooser(intent, "Yung");
                                mContext.startActivity(shareIntent);
                            }
                        });
                    }

                    @Override
                    public void onFiald() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.progressbar.setVisibility(View.GONE);
                                binding.btnright66.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                });

                // Starts PDF generation. The listener above is the only route back to the UI.
                pdf.creatSync();
                break;
            case R.id.btnleft:
                finish();
                break;
            case R.id.imagebutton:
                // Ignored until a record has been selected.
                if(selectMinuteIndex != -1){
                    // Device type 30 passes the selected record itself as a Parcelable, so
                    // MonitorMinute must implement Parcelable or the cast throws. Type 40 passes
                    // only the index.
                    if(device_type == 30){
                        Intent intent = new Intent(mContext, ReportLandActivty.class);
                        intent.putExtra("obj", (Parcelable) monitorMinuteList.get(selectMinuteIndex));
                        startActivity(intent);
                    }else if(device_type == 40){
                        Intent intent = new Intent(mContext, ReportLand3Activty.class);
                        intent.putExtra("obj", selectMinuteIndex);
                        startActivity(intent);
                    }
                }

                break;
        }
    }

    @Override
    public void setData(ResultData result) {

        int recode = result.getRecode();
    }

    /**
     * Returns true when export can proceed. On API 34 and above, and below API 23, it returns true
     * without checking.
     */
    private boolean isPermision() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        }
        // On API 23 to 33 a missing WRITE_EXTERNAL_STORAGE grant opens an explanation activity
        // with request code 2, which onActivityResult handles.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Intent ii = new Intent(mContext, WiterPermissionBaseActivity.class);
            ii.putExtra("title", R.string.xydkccqx);
            ii.putExtra("content", R.string.gggqxhdzappst);
            ii.putExtra("image", R.drawable.icon_warrn);
            startActivityForResult(ii, 2);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the explanation screen closes. If the grant is still missing, it requests the
        // permission with code 1.
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 显示权限请求对话框
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        // When no rationale should be shown, it also opens the app's system
                        // settings page alongside the request.
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }
            }
        }
    }

    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the requests made in onActivityResult. The result is only logged; the
        // export is not restarted.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被允许
                Log.d("ReportDetailsActivty", "权限被允许");
            } else {
                // 权限被拒绝
                Log.i("ReportDetailsActivty", "权限被拒绝");
            }
        }
    }
}
