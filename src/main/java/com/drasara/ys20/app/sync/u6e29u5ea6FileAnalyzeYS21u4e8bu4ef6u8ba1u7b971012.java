/*
 * Walks a directory tree and queues a parse task for each file whose name ends in "log" or "txt";
 * a one-thread pool runs the tasks. Each task reads timestamped hex records and splits them into
 * 26-character samples, each holding three axis readings and three further counters. On accepted
 * samples whose overall count is a multiple of five, it derives a smoothed value, a threshold, a
 * four-level state and a posture label. Rows wait in dataSub and their states in listState; a
 * state machine rewrites earlier states as runs change, and huifuduan writes finished rows to a
 * "data0.1s.csv" file beside the input, tracking progress in the static writeRow. A separate
 * z-score routine, a line counter and a sample-rate check complete the class.
 */
package com.drasara.ys20.app.sync;

import com.drasara.ys20.utils.MAUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class u6e29u5ea6FileAnalyzeYS21u4e8bu4ef6u8ba1u7b971012 {


    private static List fftlist = new ArrayList<>();

    private static List eventlist = new ArrayList<>();
    /**
     * Index of the next dataSub row that huifuduan will write. It is static, so one parse at a
     * time may use it, and it is set back to 0 when a file ends.
     */
    static int writeRow = 0;


    /**
     * With a single thread, the parse tasks queued by getFiles run one after another in submission
     * order, so no two parses share writeRow at the same time.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(1);

    public static void main(String[] args) {
        try {
            new u6e29u5ea6FileAnalyzeYS21u4e8bu4ef6u8ba1u7b971012();

            // getFiles only queues work, so parsing may still be running on the pool thread after
            // this call returns.
            getFiles("F:\\医院测试\\YS21测试\\外发测试\\YS21数据");

            // Must come after getFiles: it lets every queued parse finish, and any submit after it
            // would be rejected.
            pool.shutdown();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 读取文件内容
     */
    public static void readFileByString(String fileName) throws IOException, ParseException {

        if (isExist(fileName + "data20.csv")) {
            System.out.print("文件已解析");
        }
        if (isFileOK(fileName) == false) {
            System.out.println("采样不对" + fileName);
        }


        // format reads the 19-character timestamp at the start of each record; format1 keeps only
        // the time of day for output rows.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
        FileReader fr = new FileReader(fileName);
        BufferedReader bf = new BufferedReader(fr);
        OutputStream outapusub = null;
        try {
        String str;
        List<String[]> listString = new ArrayList<>();


        // FileOutputStream creates or truncates the output, so a second run over the same input
        // replaces the earlier rows.
        outapusub = new FileOutputStream(new File(fileName + "data0.1s.csv"));
        // 按行读取字符串
        int linenu = 0;
        // Counts every decoded sample in the file, rejected ones included; the every-fifth-sample
        // test below uses this count.
        int lineall = 0;
        // 平均

        SumUtil snsvaga = new SumUtil(1);
        SumUtil snsvagb = new SumUtil(1);
        SumUtil snsvagc = new SumUtil(1);

        SumUtil snsvagasum = new SumUtil(10);
        SumUtil snsvagbsum = new SumUtil(10);
        SumUtil snsvagcsum = new SumUtil(10);
        SumUtil snsvagsum150 = new SumUtil(128);
        SumUtil snsvagsum150bigread = new SumUtil(150);
        MAUtil snsvagsum150lvbo = new MAUtil(5,128);
        SumUtil sumpost = new SumUtil(10);
        SumUtil sumcost = new SumUtil(10);
        SumUtil sumvd = new SumUtil(120);
        SumUtil UtilsumMotion = new SumUtil(5);
        SumUtil UtilMotion = new SumUtil(5);
        List<Integer> states = new ArrayList<Integer>();
        List<Integer> listState = new ArrayList<Integer>();
        List<String> dataSub = new ArrayList<String>();
        // runMin keeps the length of the run that was flushed last, state the previous step's
        // level, and linenu the length of the current run of equal levels.
        int runMin = 0;
        int state = 0;
        // Second counter of the previous sample. It starts at 0, so the first sample is accepted
        // only when its second counter is within 200 of zero.
        int countpast = 0;
        // Exponential average of vadfilter. Its weight depends on state, and the threshold zscore
        // is derived from it.
        float zscoreavg = 0;
        String a = "";
        String b = "";
        String c = "";
        float zscoreavgpre = 0;
        // Holds the threshold from the step where linenu was last 1; the flush tests in states 2
        // and 3 compare it with the current threshold.
        float zscoreavgcontinewrite = 0;
        while ((str = bf.readLine()) != null) {
            // 每条记录后的一行不参与解析
            bf.readLine();
            // Only records of these six lengths are parsed. The skipped line after each record has
            // already been read, so the pairing stays intact even when a record is dropped.
            if (str.length() != 509 && str.length() != 269 && str.length() != 511 && str.length() != 367 && str.length() != 369 && str.length() != 366)
                continue;

            if (str.length() == 511 || str.length() == 271) {
                String ss = str.substring(str.length() - 1);
            }

            // The first 19 characters are the "yyyy-MM-dd HH:mm:ss" timestamp shared by every
            // sample in the record.
            String timeRaw = str.substring(0, 19);
            Date date = format.parse(timeRaw) ;
            date.setTime(date.getTime() + 0 * 1000);
            String timeStr = format1.format(date);

            String post = "";
            String past = "";
            String cost = "";
            String stand = "";
            String stand1s;

            // 数据起始位置，每个采样点占26个字符
            int dataStart = 29;
            // A 366-character record starts its samples one character earlier than the others.
            if (str.length() == 366) dataStart = 28;
                //0.1s数据
                int numrequest=(str.length()-dataStart)/26;
                for (int i = 0; i < numrequest; i++) {
                    lineall++;
                    int offset = dataStart + i * 26;
                    // 三轴加速度，16位小端序
                    int tmpIntx = Integer.parseInt(str.substring(offset + 2, offset + 4) + str.substring(offset, offset + 2), 16);
                    int tmpInty = Integer.parseInt(str.substring(offset + 6, offset + 8) + str.substring(offset + 4, offset + 6), 16);
                    int tmpIntz = Integer.parseInt(str.substring(offset + 10, offset + 12) + str.substring(offset + 8, offset + 10), 16);
                    // Readings above 0x7FFF are turned negative by subtracting 0x10000.
                    if (tmpIntx > 0x7FFF) tmpIntx -= 0x10000;
                    if (tmpInty > 0x7FFF) tmpInty -= 0x10000;
                    if (tmpIntz > 0x7FFF) tmpIntz -= 0x10000;
                    // After the 12 axis characters come a 6-character counter and two 4-character
                    // counters, which together fill the 26-character sample.
                    post = str.substring(offset + 12, offset + 18);
                    past = str.substring(offset + 18, offset + 22);
                    cost = str.substring(offset + 22, offset + 26);
                    int tmpInt = Integer.parseInt(post, 16);
                    int tmpInt2 = Integer.parseInt(past, 16);
                    int tmpInt3 = Integer.parseInt(cost, 16);


                    // A jump of more than 200 in the second counter marks the sample as abnormal;
                    // it is reported and kept out of every average, but countpast still takes its
                    // value below.
                    if (Math.abs(tmpInt2 -countpast)>200) {
                            //异常数据
                            System.out.println("异常数据"+timeRaw);
                    }else {
                            snsvaga.add(tmpInt);
                            snsvagb.add(tmpInt2);
                            snsvagc.add(tmpInt3);
                            a += tmpInt + ",";
                            b += tmpInt2 + ",";
                            c += tmpInt3 + ",";

                            // Derived values are computed only when this accepted sample's overall
                            // index is a multiple of five; a rejected fifth sample skips that step
                            // entirely.
                            if (lineall % 5 == 0) {
                                    outapusub.flush();
                                    float snsvaga1s = snsvaga.getVgaValue();
                                    float snsvagb1s = snsvagb.getVgaValue();
                                    float snsvagc1s = snsvagc.getVgaValue();
                                    snsvagasum.add(snsvaga.getVgaValue());
                                    snsvagbsum.add(snsvagb.getVgaValue());
                                    snsvagcsum.add(snsvagc.getVgaValue());

                                    // Adds the deviations of the second and third channels from
                                    // their 10-length aggregates. postchange does the same for the
                                    // first channel alone.
                                    float mostchange = (snsvagb1s - snsvagbsum.getVgaValue()+ (snsvagc1s - snsvagcsum.getVgaValue()));
                                    float postchange = (snsvaga1s - snsvagasum.getVgaValue());
                                    sumpost.add(mostchange);
                                    sumcost.add(postchange);

                                    // Division binds tighter than subtraction, so only the sumcost
                                    // term is divided by 60. For example, filters of 120 and 600
                                    // give 120 − 10 = 110.
                                    float Motion= sumpost.getFilterfunc()-sumcost.getFilterfunc()/60;
                                    UtilsumMotion.add(Motion);


                                    sumvd.add(UtilsumMotion.getVgaValue());

                                    snsvagsum150lvbo.add(mostchange);
                                    // The variance of the sumvd window feeds UtilMotion, and its
                                    // median-average filter gives vadfilter, the value that is
                                    // compared with the threshold.
                                    UtilMotion.add(RespiratoryEventsUtil.variance(sumvd.getArrfloat()));
                                    float vadfilter= RespiratoryEventsUtil.medianAverageFilter( UtilMotion.getArrfloat(),1);


                                    // In state 1 the average moves faster. From an average of 100
                                    // with vadfilter 200, state 1 gives 99 + 2 = 101; any other
                                    // state gives 99.5 + 1 = 100.5.
                                    if(state==1){
                                        zscoreavg = zscoreavg * 0.99F + 0.01F * vadfilter;
                                    }else {
                                            zscoreavg = zscoreavg * 0.995F + 0.005F * vadfilter;
                                            }
                                    float zscore = 0;
                                    // With an average of 100 the threshold is 0.6 × 100 + 10 = 70.
                                    zscore =  zscoreavg * 0.6F + 10;
                                    int vad=0;
                                    // Level 0 needs a threshold under 15 with vadfilter below it.
                                    // Below a threshold over 50, the level is 3 or 2. Every other
                                    // case, including vadfilter under a threshold between 15 and
                                    // 50, gives 1. With a threshold of 70, vadfilter 2 gives 2/60
                                    // ≈ 0.03, so level 3; vadfilter 30 gives 0.5, so level 2;
                                    // vadfilter 80 gives level 1.
                                    if (zscore < 15 && vadfilter < zscore) {
                                            //平静0
                                            vad = 0;
                                    } else if (vadfilter < zscore && zscore > 50) {
                                            if (vadfilter / (zscore - 10) < 0.05 || vadfilter < 15) {

                                            vad = 3;
                                    } else {
                                            vad = 2;
                                            }

                                    } else {
                                            //畅通1
                                            vad = 1;
                                    }
                                    // The frequency step runs only once the moving-average list
                                    // holds at least 128 values and the level is not 0.
                                    if (snsvagsum150lvbo.getFloatList().size() >= 128 && vad != 0) {
                                            FFT fftcreate=new FFT(7);

                                            List<Float> isfftlist=snsvagsum150lvbo.getFloatList();
                                            float[] allloc = new float[isfftlist.size()];
                                            for(int ll=0;ll< isfftlist.size();ll++){
                                                allloc[ll]=isfftlist.get(ll);
                                            }

                                            fftcreate.calculate(allloc);
                                            double fftres= 1/((float)fftcreate.getmaxIndex(allloc)*2.5f/128);
                                            float abc=allloc[fftcreate.getmaxIndex(allloc)-1];
                                    }
                                    // The absolute axis readings are summed; stabledegree
                                    // expresses that sum in units of 16384.
                                    float totalDegree = Math.abs(tmpIntx) + Math.abs(tmpInty) + Math.abs(tmpIntz);
                                    float stabledegree = totalDegree / 16384;
                                    snsvagsum150bigread.add(Math.abs(totalDegree - zscoreavgpre));
                                    int linerow = 1;
                                    linerow = lineall % 3000;


                                      // Dividing by 16384 and then by stabledegree makes each
                                      // value the axis reading over totalDegree. For example, z =
                                      // −16384 with x = y = 0 gives zdata = −1. An all-zero sample
                                      // gives NaN, every comparison below fails, and the final
                                      // label is used.
                                      float zdata = tmpIntz / 16384f / stabledegree;
                                      float ydata = tmpInty / 16384f / stabledegree;
                                      float xdata = tmpIntx / 16384f / stabledegree;
                                    float vagdata = 16384;
                                    // The motion test comes first, at a sum above 16384 × 1.8 =
                                    // 29491.2. After it, z is checked before y and y before x, so
                                    // a sample that meets several tests takes the first label that
                                    // matches.
                                    if (totalDegree > vagdata * 1.8) {
                                        //运动
                                        stand = "运动";
                                    } else if (zdata < -0.5) {
                                        // 趴着
                                        stand = "趴";
                                    } else if (ydata < -0.45) {
                                        //坐着
                                        stand = "坐";
                                    } else if (xdata > -0.35 && xdata < 0.35) {
                                        //仰卧
                                        stand = "仰卧";
                                    } else if (xdata <= -0.35) {
                                        //侧左
                                        stand = "左";
                                    } else if (xdata >= 0.35) {
                                        //侧右
                                        stand = "右";
                                    } else {
                                        stand = "其它";
                                    }


                                    // listState gets one entry per dataSub row at the same index;
                                    // huifuduan pairs them by index, and the state machine below
                                    // may rewrite listState entries later.
                                    states.add(vad);
                                    listState.add(vad);

                                    stand1s=stand;

                                    // Time, the three channel values, vadfilter, threshold,
                                    // average, sumpost, sumcost, posture, Motion, the
                                    // UtilsumMotion value and a constant 1; huifuduan then appends
                                    // the state twice.
                                    dataSub.add(timeStr + "," + snsvaga.getVgaValue()
                                                    + "," + snsvagb.getVgaValue()
                                                    + "," + snsvagc.getVgaValue()+","+vadfilter+","+zscore+","+ zscoreavg+","
                                                    + sumpost.getVgaValue()
                                                    + "," + sumcost.getVgaValue()
                                                    + "," + stand1s
                                                    + "," + Motion//胸腹变化指数
                                                    + ","+ UtilsumMotion.getVgaValue()
                                                    + "," + 1
                                    );

                                    // The first classified step only seeds the previous total; the
                                    // run logic starts at the second step, with state still 0.
                                    if (states.size() < 2) {
                                                zscoreavgpre = totalDegree;
                                                a = "";
                                                b = "";
                                                c = "";
                                    } else {
                                        // The same level extends the current run.
                                        if (vad == state) {
                                            // vad没变
                                            linenu += 1;
                                            state = vad;

                                        } else if (state == 0) {
                                                if (linenu <= 100) {
                                                        for (int i1 = 0; i1 < linenu; i1++) {
                                                                // Overwrites the run's entries just before the
                                                                // newest one with the state that came before the
                                                                // run, which folds a short run into the one before
                                                                // it. For example, with 10 entries and linenu 3,
                                                                // indices 6 to 8 take the value at index 5.
                                                                listState.set(listState.size() - 1 - linenu + i1, listState.get(listState.size() - linenu - 2));
                                                            }
                                                        // The absorbed run joins the earlier run, so its
                                                        // length and runMin are added together.
                                                        linenu += runMin + 1;
                                                            state = vad;
                                                } else {
                                                        // A run of level 0 longer than 100 is final: rows so
                                                        // far are written, runMin keeps its length, and a
                                                        // new run starts at 1.
                                                        huifuduan(dataSub, listState, outapusub);
                                                        state = vad;
                                                        runMin = linenu;
                                                        linenu = 1;
                                                }

                                        } else if (state == 1) {

                                            // A run of level 1 survives only when it is longer
                                            // than 5 steps; shorter ones are absorbed.
                                            if (linenu <= 5) {
                                                for (int i1 = 0; i1 < linenu; i1++) {
                                                            listState.set(listState.size() - 1 - linenu + i1, listState.get(listState.size() - linenu - 2));
                                                    }
                                                linenu +=runMin + 1;
                                                state = vad;
                                            } else {
                                                huifuduan(dataSub, listState, outapusub);
                                                state = vad;
                                                runMin = linenu;
                                                linenu = 1;
                                            }
                                        } else if (state == 2) {
                                            // A move from level 2 to 3 or to 0 rewrites the whole
                                            // level 2 run with the new level.
                                            if (vad == 3) {
                                                for (int i1 = 0; i1 < linenu; i1++) {
                                                            listState.set(listState.size() - 1 - linenu + i1, vad);
                                                }
                                                linenu += 1;
                                                state = vad;
                                            } else if (vad == 0) {
                                                for (int i1 = 0; i1 < linenu; i1++) {
                                                        listState.set(listState.size() - 1 - linenu + i1, vad);
                                                }
                                                linenu += 1;
                                                state = vad;
                                            } else if (linenu > 100 && linenu < 1500 && zscoreavgcontinewrite / zscore < 5 && zscoreavgcontinewrite > 0.7) {

                                                    huifuduan(dataSub, listState, outapusub);
                                                    state = vad;
                                                    runMin = linenu;
                                                    linenu = 1;

                                                } else if (linenu <= 1500) {
                                                for (int i1 = 0; i1 < linenu; i1++) {
                                                       listState.set(listState.size() - 1 - linenu + i1, listState.get(listState.size() - linenu - 2));
                                                    }
                                                linenu += runMin + 1;
                                                    state = vad;
                                            } else {
                                                for (int i1 = 0; i1 < linenu; i1++) {
                                                      listState.set(listState.size() - 1 - linenu + i1, 0);
                                                    }
                                                linenu += 1;
                                                    state = vad;
                                            }
                                        }
                                        else if (state == 3) {
                                            // While in level 3, a step classified as 2 is recorded
                                            // as 3, so the run continues unbroken.
                                            if (vad == 2) {
                                                listState.set(listState.size() - 1, 3);
                                                linenu += 1;
                                                state = 3;
                                            } else if (vad == 0) {
                                                for (int i1 = 0; i1 < linenu; i1++) {
                                                        listState.set(listState.size() - 1 - linenu + i1, vad);
                                               }
                                                state = vad;
                                                linenu += 1;
                                            }  else if (linenu > 100 && linenu < 1500 && zscoreavgcontinewrite / zscore < 8 && zscoreavgcontinewrite > 0.7) {

                                                    huifuduan(dataSub, listState, outapusub);
                                                    state = vad;
                                                    runMin = linenu;
                                                    linenu = 1;

                                                } else if (linenu > 1500) {
                                                for (int i1 = 0; i1 < linenu; i1++) {
                                                       listState.set(listState.size() - 1 - linenu + i1, 0);
                                                    }
                                                linenu += 1;
                                                    state = vad;
                                            } else {
                                                for (int i1 = 0; i1 < linenu; i1++) {
                                                      listState.set(listState.size() - 1 - linenu + i1, listState.get(listState.size() - linenu - 2));
                                                    }
                                                linenu += runMin + 1;
                                                    state = vad;
                                            }

                                        } else {
                                            state = vad;
                                        }

                                        // After the row has been stored, a continuing run keeps
                                        // the threshold from its first step, so
                                        // zscoreavgcontinewrite is only refreshed when linenu is
                                        // 1.
                                        if (linenu != 1) {
                                                zscore = zscoreavgcontinewrite;
                                        }

                                            a = "";
                                            b = "";
                                            zscoreavgcontinewrite = zscore;

                                            zscoreavgpre = totalDegree;
                                            c = "";
                                    }
                        }
                 }
                    countpast = tmpInt2;
            }

        }
        // Writes the rows left after the last record, using the same bound as every other flush.
        huifuduan(dataSub, listState, outapusub);
        } finally {
        bf.close();
        fr.close();
        if (outapusub != null) outapusub.close();
        // writeRow is static and is reset whenever a file finishes, with or without an exception,
        // so the next file's rows start at index 0.
        writeRow = 0;
        }

    }
    /**
     * Writes rows from writeRow up to but not including the newest one, so during a flush the
     * entry that opens the new run stays buffered with that run.
     */
    private static void huifuduan( List list,List listState,OutputStream outapusub){

        System.out.print("写："+writeRow+"--"+list.get(writeRow));
            while (writeRow <listState.size()-1) {
                    // Each output line is the buffered row followed by its state twice, encoded as
                    // GB2312 so the posture labels can be written.
                    String towrite =  list.get(writeRow)+","+listState.get(writeRow)+","+listState.get(writeRow)+"\n";
                    try {
                            outapusub.write((towrite).getBytes("gb2312"));
                        }catch (Exception e){

                        }
                    writeRow++;
            }
        // Prints the last index written and its state.
        System.out.println("---"+writeRow+"--"+listState.get(writeRow-1));
        }

    /**
     * Only reports whether the path exists; File.exists does not tell a file from a directory.
     */
    public static boolean isExist(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 按行读取文件内容，ZScore
     */
    public static void readFileByZScore(String fileName) throws IOException, ParseException {
        // Skips the first line and reads only 257-character lines. Each holds a timestamp, a
        // 12-character axis block from index 29, and 12 groups of 18 characters from index 41. The
        // second and third columns are standardised over all rows and the result goes to a
        // "zscore.csv" file beside the input.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");

        FileReader fr = new FileReader(fileName);
        BufferedReader bf = new BufferedReader(fr);
        OutputStream out = null;
        try {
        out = new FileOutputStream(new File(fileName + "zscore.csv"));
        // 按行读取字符串，跳过首行
        String str = bf.readLine();

        List<String[]> list = new ArrayList<>();
        SumUtil sousk = new SumUtil(5);
        SumUtil sousk2 = new SumUtil(5);
        SumUtil headAll = new SumUtil(250);
        SumUtil body = new SumUtil(250);
        int countxpre = 0;
        int countypre = 0;
        int countzpre = 0;
        SumUtil sumpost = new SumUtil(5);
        SumUtil sumcost = new SumUtil(5);
        SumUtil suminnew = new SumUtil(5);
        while ((str = bf.readLine()) != null) {
            if (str.length() != 257) continue;
            Date date = format.parse(str.substring(0, 19)) ;
            // Output times are shifted forward by two seconds.
            date.setTime(date.getTime() + 2 * 1000);
            String dataTime = format1.format(date);
            String allxyz = "";
            // Swaps each byte pair of the three axis readings, low byte first. Unlike the counters
            // below, the axes are not sign-converted here.
            allxyz = str.substring(31, 33) + str.substring(29, 31) + str.substring(35, 37) + str.substring(33, 35) + str.substring(39, 41) + str.substring(37, 39);
            int tmpIntx = Integer.parseInt(allxyz.substring(0, 4), 16);
            int tmpInty = Integer.parseInt(allxyz.substring(4, 8), 16);
            int tmpIntz = Integer.parseInt(allxyz.substring(8, 12), 16);
            // The last group, j = 11, ends at 59 + 198 = 257, which is exactly the accepted line
            // length.
            for (int j = 0; j < 12; j++) {
                int countpost  = Integer.parseInt(str.substring(47 + j * 18, 53 + j * 18),16);
                int  countcost= Integer.parseInt(str.substring(53 + j * 18, 59 + j * 18),16);
                // The counters are signed 24-bit values; for example, "FFFFFF" = 16777215 becomes
                // 16777215 − 16777216 = −1.
                if (countpost > 0x7FFFFF) countpost -= 0x1000000;
                if (countcost > 0x7FFFFF) countcost -= 0x1000000;
                sumpost.add(countpost);
                sumcost.add(countcost);
                // Only the first group of a line carries the axis differences from the previous
                // line. The previous values start at 0, so the first line shows its raw axis
                // readings.
                if (j == 0) {

                    list.add(new String[]{dataTime,
                            str.substring(41 + j * 18, 47 + j * 18)
                            , sumpost.getVgaValue() + ""
                            , sumcost.getVgaValue() + ""
                            , Math.abs(tmpIntx - countxpre) + ""
                            , Math.abs(tmpInty - countypre) + ""
                            , Math.abs(tmpIntz - countzpre) + ""
                    });
                    countxpre = tmpIntx;
                    countypre = tmpInty;
                    countzpre = tmpIntz;
                } else {

                    list.add(new String[]{dataTime,
                            str.substring(41 + j * 18, 47 + j * 18)
                            , sumpost.getVgaValue() + ""
                            , sumcost.getVgaValue() + "",
                    });
                }
            }
        }
        bf.close();
        fr.close();
        int sum = list.size();
        double sumpost2 = sumpost.allvalue;
        // The means are SumUtil's allvalue divided by the number of rows; an empty list gives NaN.
        double avg = sumpost2 / (list.size());
        sumpost2 = sumcost.allvalue;
        double avg1 = sumpost2 / (list.size());
        double variance = 0;
        double variance1 = 0;
        for (int i = 0; i < sum; i++) {
            variance += Math.pow((Float.parseFloat(list.get(i)[2]) - avg), 2);
            variance1 += Math.pow((Float.parseFloat(list.get(i)[3]) - avg1), 2);
        }
        // Each column is divided by its own standard deviation. An empty list gives NaN.
        variance = variance / (sum);
        variance = Math.sqrt(variance);
        variance1 = Math.sqrt(variance1 / (sum));
        for (int i = 0; i < sum; i++) {
            String[] date = list.get(i);
            // Rows are rewritten in place as (value − mean) / standard deviation.
            date[2] = "" + (Float.parseFloat(date[2]) - avg) / variance;
            date[3] = "" + (Float.parseFloat(date[3]) - avg1) / variance1;
        }
        for (int i = 0; i < sum; i++) {
            String row = Arrays.toString(list.get(i));
            // Arrays.toString gives "[a, b, c]", and removing the brackets leaves "a, b, c", so
            // fields are separated by a comma and a space.
            out.write((row.substring(1, row.length() - 1) + "\n").getBytes());
        }
        } finally {
        bf.close();
        fr.close();
        if (out != null) out.close();
        }
    }

    /**
     * Adds one second to an "HH:mm:ss" time, then replaces the first two characters with the hour
     * without zero padding. For example, "08:59:59" becomes "9:00:00" and "23:59:59" becomes
     * "0:00:00". If parsing fails, date stays null and the call to setTime throws
     * NullPointerException.
     */
    public static String addSs(String str) {
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = format1.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setTime(date.getTime() + 1000);
        String dataTime = format1.format(date);
        int i = date.getHours();
        StringBuilder sb = new StringBuilder(dataTime);
        sb = sb.replace(0, 2, i + "");


        return sb.toString();
    }

    /**
     * Gets each subdirectory path after that subdirectory has been scanned.
     */
    private static ArrayList<String> filelist = new ArrayList<String>();

    /**
     * 遍历目录，提交log和txt文件解析
     *
     * @param path
     * @throws Exception
     */
    public static void getFiles(String path) throws Exception {
        File realFile = new File(path);
        // listFiles returns null when the path is not a readable directory, and the loop then
        // throws NullPointerException.
        File[] subfiles = realFile.listFiles();

        for (File file : subfiles) {
            if (file.isDirectory()) {
                // 递归调用
                getFiles(file.getAbsolutePath());
                filelist.add(file.getAbsolutePath());

            } else {
                // Matches names whose last "log" or "txt" sits at the very end. Example: "a.log"
                // has length 5 and index 2, so it matches. "log.log" gives index 4 against 4, so
                // it matches too. Names without a dot, such as "catalog", also match.
                if (file.getName().length() - 3 == file.getName().lastIndexOf("log") ||
                        file.getName().length() - 3 == file.getName().lastIndexOf("txt")) {
                    System.out.println("显示" + path + "下所有子目录" + file.getAbsolutePath());
                    String fileName = file.getAbsolutePath();
                    // Each task catches and prints its own exception, so one failing file does not
                    // stop the tasks queued after it.
                    pool.submit(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                readFileByString(fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 写入文件内容
     *
     * @param list     数据内容集合
     * @param filename 文件名,如demo.txt
     * @param title    标题
     * @param row      写入行数
     */
    private static void writeFile(List<String[]> list, String filename, String title, int row) {
        // Writes the first row entries in the same comma-and-space form as the z-score output. If
        // row exceeds list.size(), the exception is printed after the earlier rows have been
        // written.
        try {
            OutputStream out = new FileOutputStream(new File(filename));
            list.size();
            for (int a = 0; a < row; a++) {
                String s = Arrays.toString(list.get(a));
                out.write((s.substring(1, s.length() - 1) + "\n").getBytes());
                out.flush();
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件按行读取，跳过首行
     *
     * @param fileName
     * @throws IOException
     */
    public static List<String[]> readFileByMap(String fileName) throws IOException {
        // Skips the first line and splits the rest on commas. String.split drops trailing empty
        // fields, so "a,b,," gives two fields.
        FileReader fr = new FileReader(fileName);
        BufferedReader bf = new BufferedReader(fr);
        String str;
        List<String[]> list = new ArrayList<>();
        str = bf.readLine();
        while ((str = bf.readLine()) != null) {
            list.add(str.split(","));
        }
        bf.close();
        fr.close();
        return list;
    }

    /**
     * 判断采集是否合格，采样率>0.8
     *
     * @param fileName
     * @return
     */
    public static boolean isFileOK(String fileName) {
        // Divides the line count by the whole seconds between the third line and the line ten from
        // the end. For example, 20000 lines over 10000 seconds gives 2, printed as "20.0HZ", and
        // passes the 0.8 limit. Too few lines for either read throws inside the try and returns
        // false. A span of under one second divides by a zero long in float arithmetic, which
        // gives Infinity and returns true.
        long count = -1;
        File f = new File(fileName);
        count = getLineNumber(f);
        try {
            long startsec = 2;
            long creasecond = 10;// 取倒数第10行作为结束
            Optional<String> lineOptional;
            try (Stream<String> lineStream = Files.lines(Paths.get(fileName))) {
                lineOptional = lineStream.skip(startsec).findFirst();
            }
            startsec = count - creasecond;
            Optional<String> lineOptionalend;
            try (Stream<String> lineStreamend = Files.lines(Paths.get(fileName))) {
                lineOptionalend = lineStreamend.skip(startsec).findFirst();
            }
            String strstart = lineOptional.get();
            String strend = lineOptionalend.get();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(strstart.substring(0, 19));
            Date date1 = format.parse(strend.substring(0, 19));
            float HZ;
            HZ = (1 * (float) count / ((date1.getTime() - date.getTime()) / 1000));
            System.out.println((HZ * 10) + "HZ");
            if (HZ > 0.8) {
                return true;
            }
            System.out.println("采样不对或数据丢失：" + HZ);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts line terminators and adds one, so "a\nb\n" gives 3. A missing file or a read error
     * gives 0.
     */
    public static long getLineNumber(File file) {
        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                LineNumberReader lineNumberReader = new LineNumberReader(fileReader);
                lineNumberReader.skip(Long.MAX_VALUE);
                long lines = lineNumberReader.getLineNumber() + 1;
                fileReader.close();
                lineNumberReader.close();
                return lines;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


}
