/*
 * Batch-processes sensor log files. main walks a directory tree and queues each matching log file
 * on a one-thread pool that runs readFileByString. That method decodes hex sample lines and
 * derives, for each block of samples, a breathing state, a breathing period estimate and a posture
 * label. It then merges short runs of states and writes the rows to a CSV beside the input. The
 * static writeRow cursor is shared by readFileByString and writeCsvRow and is reset after each
 * file, so files must be handled one at a time, which the one-thread pool ensures.
 */
package com.drasara.ys20.app.sync;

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
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class u6e29u5ea6FileAnalyze20u4e8bu4ef6u8ba1u7b97IOS {

    /**
     * Index of the next entry of listdata/liststr to be written; writeCsvRow advances it and
     * readFileByString's finally block puts it back to 0.
     */
    static int writeRow = 0;

    /**
     * Only the readFileByString pipeline is reached from here. shutdown lets already queued files
     * finish but accepts no new tasks, and the pool's non-daemon thread keeps the JVM alive after
     * main returns.
     */
    public static void main(String[] args) {
        // Hard-coded root directory for the recursive walk; edit it to process another data set.
        String dir = "F:\\医院测试\\温感数据\\20201212";
        try {
            getFiles(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pool.shutdown();


    }

    /**
     * Reads one log, groups decoded samples into blocks of 20, classifies each block and writes
     * "<fileName>data20status.csv". Rows are flushed only when a run of states is accepted as
     * final, and once more at end of input.
     */
    public static void readFileByString(String fileName) throws IOException, ParseException {
        // Both checks below only print a message; parsing goes on either way and an existing
        // output file is overwritten.
        if (isExist(fileName + "data20.csv")) {
            System.out.print("文件已解析");
        }
        if (!isFileOK(fileName)) {
            System.out.println("采样不对" + fileName);
        }
        // Seconds offset taken from the name between the first "=" and ".log", e.g. "a=3600.log"
        // gives 3600; text that does not parse leaves time at 0 and timestamps unshifted.
        String strtime = fileName.substring(fileName.indexOf("=") + 1, fileName.indexOf(".log"));
        int time = 0;
        try {
            time = Integer.parseInt(strtime.trim());
        } catch (Exception ex) {
            System.out.println("时间不对" + fileName);
        }

        float fisrt = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        FileReader fr = new FileReader(fileName);
        BufferedReader bf = new BufferedReader(fr);
        String str = "";
        List list = new ArrayList<String>();
        String fftlist = "";
        String eventlist = "";
        String eventlist2 = "";
        OutputStream out = new FileOutputStream(new File(fileName + "data20status.csv"));
        try {
        SumUtil sum = new SumUtil(20);
        SumUtil sum2 = new SumUtil(20);
        SumUtil sum3 = new SumUtil(20);
        SumUtil fftsum = new SumUtil(128);
        SumUtil motionsum = new SumUtil(150);
        SumUtil sleepsum1 = new SumUtil(5);
        SumUtil sleepsum2 = new SumUtil(5);
        SumUtil sleepsum3 = new SumUtil(15);
        SumUtil sleepsumfunc = new SumUtil(5);
        List listStatus = new ArrayList<Integer>();
        List liststr = new ArrayList<Integer>();
        List listdata = new ArrayList<String>();
        // moveCount counts samples since the last block; LastF is the previous block's state;
        // celiantag is the length of the current run of states; thriht is the length of the last
        // flushed run; last3DV is the slow average of the variance median; lastG is the previous
        // block's acceleration sum.
        int moveCount = 0;

        int LastF = 0;
        float avgNoise = 0.0f;
        float avgNoise2 = 0.0f;
        int celiantag = 0;
        int thriht = 0;
        float last3DV = 0;
        float lastG = 0;//上一次的加速度绝对值之和
        while ((str = bf.readLine()) != null) {
            // Only these line lengths are decoded. (length - 29) / 24 gives the sample count: 509
            // and 511 give 20, 271 gives 10, 364 gives 13.
            if (str.length() == 509 || str.length() == 271 || str.length() == 511 || str.length() == 364) {
                String extfn2 = "";
                // For the 511 and 271 lengths the final character goes into the extfn2 column;
                // other lengths leave it empty.
                if (str.length() == 511 || str.length() == 271) {
                    String tmp2 = str.substring(str.length() - 1);
                    extfn2 = tmp2;
                }

                // The first 19 characters are the timestamp; it is shifted by the file's offset
                // and kept as HH:mm:ss.
                Date tdate = sdf.parse(str.substring(0, 19));
                tdate.setTime(tdate.getTime() + time * 1000);
                String newtime = sdf2.format(tdate);


                int value = str.length();
                int count = (value - 29) / 24;
                for (int i = 0; i < count; i++) {
                    moveCount++;
                    // Each sample is 24 hex characters starting at column 28. Byte pairs of each
                    // axis are swapped, e.g. "3412" becomes "1234".
                    int beg = 28 + i * 24;
                    //x、y、z轴加速度，低字节在前
                    String strX = str.substring(beg + 2, beg + 4) + str.substring(beg, beg + 2);
                    String strY = str.substring(beg + 6, beg + 8) + str.substring(beg + 4, beg + 6);
                    String strZ = str.substring(beg + 10, beg + 12) + str.substring(beg + 8, beg + 10);
                    int accX = Integer.parseInt(strX, 16);
                    int accY = Integer.parseInt(strY, 16);
                    int accZ = Integer.parseInt(strZ, 16);
                    // Folds 16-bit values into signed range, e.g. "FFFE" is 65534 and becomes -2.
                    if (accX > 32767) accX -= 65536;
                    if (accY > 32767) accY -= 65536;
                    if (accZ > 32767) accZ -= 65536;
                    // The three channel values are read as unsigned and without byte swapping.
                    int value1 = Integer.parseInt(str.substring(beg + 12, beg + 16), 16);
                    int value2 = Integer.parseInt(str.substring(beg + 16, beg + 20), 16);
                    int value3 = Integer.parseInt(str.substring(beg + 20, beg + 24), 16);
                    sum.add(value1);//0通道值
                    sum2.add(value2);//1通道值
                    sum3.add(value3);//2通道值

                    fftlist = fftlist + value1 + ",";
                    eventlist = eventlist + value2 + ",";
                    eventlist2 = eventlist2 + value3 + ",";

                    // A block closes every 20 samples because moveCount is reset at the block's
                    // end. With 10-sample lines two lines make a block, with 13-sample lines
                    // blocks cross line boundaries, and newtime and extfn2 come from the line
                    // where the block closes.
                    if (moveCount % (20) == 0) {
                        out.flush();

                        float sleepfft = RespiratoryEventsUtil.medianAverageFilter(sum.getArrfloat(), 5);
                        float sleepevent = RespiratoryEventsUtil.medianAverageFilter(sum2.getArrfloat(), 5);
                        float sleepevent2 = RespiratoryEventsUtil.medianAverageFilter(sum3.getArrfloat(), 5);
                        // On the first block all three baselines are set to the channel-0 result.
                        // Later blocks set them from the previous block's own channel results, so
                        // a result of exactly 0 triggers this again.
                        if (avgNoise == 0) {
                            avgNoise = sleepfft;
                            fisrt = avgNoise;
                            avgNoise2 = fisrt;
                        }

                        // Sum of each channel's change since the previous block, so a steady
                        // signal gives values near 0.
                        sleepsum3.add((sleepfft - avgNoise) + (sleepevent - avgNoise2) + (sleepevent2 - fisrt));
                        fftsum.add(RespiratoryEventsUtil.medianAverageFilter(sleepsum3.getFloats(), 5));
                        //梯度算法
                        sleepsumfunc.add(RespiratoryEventsUtil.variance(sleepsum3.getArrfloat()));//放入当前方差
                        float sleepsum3FFForg = RespiratoryEventsUtil.medianAverageFilter(sleepsumfunc.getArrfloat(), 1);//取出中位数
                        // Exponential average with weight 0.005, e.g. from 0 a median of 100 moves
                        // last3DV to only 0.5, so early blocks stay in state 0.
                        last3DV = last3DV * 0.995f + 0.005f * sleepsum3FFForg;//滑动窗体滤波，控制权重
                        float pangf = 5.0f;

                        // The threshold is 0.3 * last3DV + 5, and the state is 0 while it is under
                        // 10, i.e. while last3DV is under about 16.7. Example with last3DV = 100,
                        // threshold 35: median 40 gives 1; median 20 gives ratio 20/30 = 0.67 and
                        // state 2; median 4 gives 0.13 and state 3.
                        float sleepsum3FFF = 0.3f * last3DV + pangf;//调整门限值
                        //无效为0  清醒为1  浅呼吸为2  深呼吸为3
                        int sleepstate = 0;
                        //梯度算法
                        if (sleepsum3FFF < 10) {
                            sleepstate = 0;
                        } else if (sleepsum3FFForg < sleepsum3FFF) {//与阈值比较
                            if ((sleepsum3FFForg / (sleepsum3FFF - pangf)) < 0.15) {
                                sleepstate = 3;//深呼吸 值越靠近0值越低呼吸越深
                            } else {
                                sleepstate = 2;//浅呼吸
                            }

                        } else {
                            sleepstate = 1;//清醒
                        }
                        //fft
                        float HRV = 0;
                        // Attempted only once fftsum holds at least 128 entries and the block is
                        // not invalid; otherwise HRV stays 0.
                        if (fftsum.getList().size() >= 128) {
                            if (sleepstate != 0) {
                                FFT fft = new FFT(7);// 进行傅立叶变换
                                float[] real = fftsum.getFloats();
                                fft.calculate(real);// 进行傅立叶变换
                                int o2 = fft.getmaxIndex(real);//最大值位置
                                // Period in seconds is 51.2 / o2, e.g. o2 = 10 gives 5.12, which
                                // is kept. Only o2 from 9 to 34 lands in 1.5 to 6, and o2 = 0
                                // gives Infinity, which is rejected.
                                HRV = 1.0f / (o2 * 2.5f / 128);//由最大值位置计算周期
                                if ((HRV < 1.5) || (HRV > 6)) HRV = 0;

                                float HRVHRHVH = real[fft.getmaxIndex(real) - 1];
                            }
                        }

                        //运动
                        float gsum = Math.abs(accX) + Math.abs(accY) + Math.abs(accZ);
                        float fsqrt = gsum / (2f * 8192);

                        motionsum.add(Math.abs(gsum - lastG));

                        System.out.println("分钟G值用于计算睡眠状态：" + motionsum.getVgaValue());

                        //姿势
                        String temp = "";
                        // Each ratio is an axis over the sum of absolute axes, so it lies in
                        // -1..1. When all axes are 0 the ratios are NaN, every comparison fails
                        // and the label falls to "其它".
                        float fsqrt1 = accZ / (2f * 8192) / fsqrt;
                        float fsqrt2 = accX / (2f * 8192) / fsqrt;
                        float fsqrt3 = accY / (2f * 8192) / fsqrt;

                        // Checks are ordered: strong movement over 29491.2 first, then prone,
                        // sitting, then supine, left or right by the X ratio. For example X=0,
                        // Y=0, Z=16384 gives supine.
                        if (gsum > 16384 * 1.8) {
                            temp = "运动";
                        } else if (fsqrt1 < -0.35) {
                            temp = "趴";
                        } else if (fsqrt3 < -0.75) {
                            temp = "坐";
                        } else if (fsqrt2 > -0.35 && fsqrt2 < 0.35) {
                            temp = "仰卧";
                        } else if (fsqrt2 <= -0.35) {
                            temp = "左";
                        } else if (fsqrt2 >= 0.35) {
                            temp = "右";
                        } else {
                            temp = "其它";
                        }


                        // listStatus, liststr and listdata stay parallel with one entry per block.
                        // Only liststr is relabelled later; the state inside each listdata string
                        // is the raw one.
                        listStatus.add(sleepstate);
                        liststr.add(sleepstate);
                        // Columns: time, three filtered channels, combined change, variance
                        // median, threshold, extfn2, raw state, period, last sample's X/Y/Z,
                        // posture; writeCsvRow appends the liststr label twice.
                        String newdatastr = newtime + "," + sum.getFilterfunc() + "," + sum2.getFilterfunc() + "," + sum3.getFilterfunc() + "," + ((sleepfft - avgNoise) + (sleepevent - avgNoise2) + (sleepevent2 - fisrt)) + "," + sleepsum3FFForg + "," + sleepsum3FFF + "," + extfn2 + "," + sleepstate + "," + HRV + "," + accX + "," + accY + "," + accZ + "," + temp;
                        listdata.add(newdatastr);
                        //筛预前值
                        if (listStatus.size() < 2) {
                            fftlist = "";
                            eventlist = "";
                            lastG = gsum;
                            avgNoise = sleepfft;
                            fisrt = sleepevent2;
                            avgNoise2 = sleepevent;
                            moveCount = 0;
                            eventlist2 = "";
                            continue;
                        }
                        // A changed state ends the previous run. A long enough run is flushed as
                        // final; a short one is relabelled, and the minimum lengths depend on
                        // which state ended.
                        if (sleepstate == LastF) {
                            celiantag++;
                        } else if (LastF != 0) {
                            if (LastF == 1) {
                                // An awake run is kept only if it lasted more than 15 blocks.
                                if (celiantag > 15) {
                                    writeCsvRow(listdata, liststr, out);
                                    thriht = celiantag;
                                    celiantag = 1;
                                } else {
                                    //先将后面的前值填空
                                    for (int i2 = 0; i2 < celiantag; i2++) {
                                        // Overwrites the ended run with the label just before it.
                                        // For example, [1,1,1,2,2,3] with celiantag 2 becomes
                                        // [1,1,1,1,1,3].
                                        liststr.set(liststr.size() - 1 - celiantag + i2, (int) liststr.get(liststr.size() - celiantag - 2));
                                    }
                                    // The merged run joins the previous one, so its length grows
                                    // by the last flushed run's length plus one.
                                    celiantag = celiantag + thriht + 1;
                                }
                            } else if (LastF == 2) {
                                //追溯前面少于?秒的值变梯度
                                if (sleepstate == 3) {
                                    // A shallow run followed by deep is relabelled deep, and the
                                    // count continues.
                                    for (int i2 = 0; i2 < celiantag; i2++) {
                                        liststr.set(liststr.size() - 1 - celiantag + i2, 3);
                                    }
                                    celiantag++;
                                } else if (sleepstate == 0) {//无效区域
                                    for (int i2 = 0; i2 < celiantag; i2++) {
                                        liststr.set(liststr.size() - 1 - celiantag + i2, 0);
                                    }
                                    celiantag++;

                                } else {//浅呼吸与清醒
                                    // A shallow run before awake is kept only if it lasted 26 to
                                    // 299 blocks.
                                    if (celiantag > 25 && celiantag < 300) {
                                        writeCsvRow(listdata, liststr, out);
                                        thriht = celiantag;
                                        celiantag = 1;

                                    } else {
                                        //先将后面的前值填空
                                        for (int i2 = 0; i2 < celiantag; i2++) {
                                            liststr.set(liststr.size() - 1 - celiantag + i2, (int) liststr.get(liststr.size() - celiantag - 2));
                                        }
                                        celiantag = celiantag + thriht + 1;
                                    }
                                }


                            } else if (LastF == 3) {
                                //追溯前面少于?秒的值变梯度
                                if (sleepstate == 2) {
                                    // Shallow after deep is absorbed. The current label becomes 3
                                    // and sleepstate is forced to 3 so LastF stays in the deep
                                    // run.
                                    liststr.set(liststr.size() - 1, 3);
                                    celiantag++;
                                    sleepstate = 3;
                                } else if (sleepstate == 0) {//无效区域
                                    for (int i2 = 0; i2 < celiantag; i2++) {
                                        liststr.set(liststr.size() - 1 - celiantag + i2, 0);
                                    }
                                    celiantag++;

                                } else {
                                    //深呼吸与清醒
                                    if (celiantag > 25 && celiantag < 300) {
                                        writeCsvRow(listdata, liststr, out);
                                        thriht = celiantag;
                                        celiantag = 1;
                                    } else {
                                        //先将后面的前值填空
                                        for (int i2 = 0; i2 < celiantag; i2++) {
                                            liststr.set(liststr.size() - 1 - celiantag + i2, (int) liststr.get(liststr.size() - celiantag - 2));
                                        }
                                        celiantag = celiantag + thriht + 1;
                                    }
                                }

                            }
                        } else {
                            // Reached when an invalid (0) run ends; it is kept only if longer than
                            // 50 blocks.
                            if (celiantag > 50) {
                                writeCsvRow(listdata, liststr, out);
                                thriht = celiantag;
                                celiantag = 1;
                            } else {
                                //先将后面的前值填空
                                for (int i2 = 0; i2 < celiantag; i2++) {
                                    liststr.set(liststr.size() - 1 - celiantag + i2, (int) liststr.get(liststr.size() - celiantag - 2));
                                }
                                celiantag = celiantag + thriht + 1;
                            }
                        }
                        LastF = sleepstate;

                        // The baselines for the next block's change become this block's channel
                        // results.
                        fftlist = "";
                        eventlist = "";
                        lastG = gsum;
                        avgNoise = sleepfft;
                        fisrt = sleepevent2;
                        avgNoise2 = sleepevent;
                        moveCount = 0;
                        eventlist2 = "";
                    }
                }
            }
        }
        // Writes rows still pending at end of input, under writeCsvRow's rule of holding back the
        // newest entry.
        writeCsvRow(listdata, liststr, out);
        } finally {
            bf.close();
            fr.close();
            out.close();
            // Resetting here lets the next queued file start writing from its own first row.
            writeRow = 0;
        }
    }

    /**
     * Writes each entry from writeRow up to size - 2 and holds back the newest one, whose label
     * may still change. For example, with writeRow 3 and size 10 it writes rows 3 to 8 and leaves
     * writeRow at 9.
     */
    static private void writeCsvRow(List csvList, List listStatus, OutputStream out) {
        System.out.print("写：" + writeRow + "--");
        while (writeRow < listStatus.size() - 1) {
            String datastr = csvList.get(writeRow) + "," + listStatus.get(writeRow) + "," + listStatus.get(writeRow) + "\n";

            try {
                // GB2312 bytes so the Chinese posture labels are encoded; an encoding failure is
                // rethrown unchecked.
                out.write(datastr.getBytes("gb2312"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            writeRow++;
        }
        System.out.println(writeRow + "--" + (writeRow > 0 ? listStatus.get(writeRow - 1) : ""));
    }

    public static boolean isExist(String path) {
        File f = new File(path);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Reads 257-character lines and writes "<fileName>zscore.csv" with one row per 18-character
     * record. The two 24-bit signals are replaced by z-scores taken over the whole file.
     */
    public static void readFileByZScore(String fileName) throws IOException, ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        FileReader fr = new FileReader(fileName);
        BufferedReader bf = new BufferedReader(fr);
        String str = "";
        OutputStream out = new FileOutputStream(new File(fileName + "zscore.csv"));
        try {
        // The first line is read and discarded as a header.
        str = bf.readLine();
        SumUtil sum = new SumUtil(5);
        SumUtil sum2 = new SumUtil(5);
        SumUtil sumt = new SumUtil(250);
        SumUtil sum2t = new SumUtil(250);
        List<String[]> list = new ArrayList<String[]>();
        SumUtil sensorsum = new SumUtil(5);
        SumUtil sensorsum2 = new SumUtil(5);
        SumUtil sensorsum3 = new SumUtil(5);
        int angle1 = 0, angle2 = 0, angle3 = 0;
        while ((str = bf.readLine()) != null) {
            if (str.length() == 257) {
                String currenttime = "";
                Date tdate = sdf.parse(str.substring(0, 19));
                long tmt = tdate.getTime();
                // Display time is the line timestamp plus 2 seconds.
                tmt = tmt + 2000;
                tdate.setTime(tmt);
                currenttime = sdf2.format(tdate);

                // Three 16-bit values with swapped bytes, kept unsigned.
                String angleX = str.substring(31, 33) + str.substring(29, 31);
                String angleY = str.substring(35, 37) + str.substring(33, 35);
                String angleZ = str.substring(39, 41) + str.substring(37, 39);

                int angle1m = Integer.parseInt(angleX, 16);
                int angle2m = Integer.parseInt(angleY, 16);
                int angle3m = Integer.parseInt(angleZ, 16);
                // Twelve records of 18 hex characters from column 41: a raw 6-character field,
                // then two 24-bit values. The last record ends exactly at 257.
                for (int m = 0; m < 12; m++) {
                    String angle1str = str.substring(47 + 18 * m, 53 + 18 * m);
                    String angle2str = str.substring(53 + 18 * m, 59 + 18 * m);

                    int angle1i = Integer.parseInt(angle1str, 16);
                    int angle2i = Integer.parseInt(angle2str, 16);

                    //24位有符号数
                    if (angle1i > 8388607) angle1i = angle1i - 16777216;
                    if (angle2i > 8388607) angle2i = angle2i - 16777216;
                    sensorsum.add(angle1i);
                    sensorsum2.add(angle2i);

                    // Only the first record of a line carries the absolute change of the three
                    // values since the previous line; on the first line that is against 0.
                    if (m == 0) {
                        String[] angle22 = new String[7];
                        angle22[0] = currenttime;
                        angle22[1] = str.substring(41 + 18 * m, 47 + 18 * m);
                        angle22[2] = "" + sensorsum.getVgaValue();
                        angle22[3] = "" + sensorsum2.getVgaValue();
                        angle22[4] = "" + Math.abs(angle1m - angle1);
                        angle22[5] = "" + Math.abs(angle2m - angle2);
                        angle22[6] = "" + Math.abs(angle3m - angle3);
                        list.add(angle22);
                        angle1 = angle1m;
                        angle2 = angle2m;
                        angle3 = angle3m;
                    } else {
                        String[] angle22 = new String[4];
                        angle22[0] = currenttime;
                        angle22[1] = str.substring(41 + 18 * m, 47 + 18 * m);
                        angle22[2] = "" + sensorsum.getVgaValue();
                        angle22[3] = "" + sensorsum2.getVgaValue();
                        list.add(angle22);
                    }
                }
            }
        }
        bf.close();
        fr.close();


        //计算方差
        int newcount = list.size();
        // The population variance divides by the record count, not count - 1.
        double avg2 = sensorsum.allvalue / list.size();
        double sum33 = 0;
        double avg22 = sensorsum2.allvalue / list.size();
        double sum332 = 0;
        for (int i = 0; i < newcount; i++) {
            sum33 = sum33 + (Math.pow(Float.parseFloat(list.get(i)[2]) - avg2, 2));
            sum332 = sum332 + (Math.pow(Float.parseFloat(list.get(i)[3]) - avg22, 2));
        }
        sum33 = sum33 / newcount;
        sum332 = sum332 / newcount;
        // A zero deviation makes the divisions below yield NaN or Infinity instead of throwing.
        double v = Math.sqrt(sum33);
        double v2 = Math.sqrt(sum332);

        for (int i = 0; i < newcount; i++) {
            list.get(i)[2] = "" + (Float.parseFloat(list.get(i)[2]) - avg2) / v;
            list.get(i)[3] = "" + (Float.parseFloat(list.get(i)[3]) - avg22) / v2;
        }
        for (int i = 0; i < newcount; i++) {
            // Arrays.toString without its brackets, so fields are separated by ", " and written in
            // the platform default charset.
            String s = Arrays.toString(list.get(i));
            out.write((s.substring(1, s.length() - 1) + "\n").getBytes());
        }

        } finally {
            bf.close();
            fr.close();
            out.close();
        }
    }

    /**
     * Adds one second and drops the hour's leading zero, e.g. "09:15:59" gives "9:16:00" and
     * "23:59:59" gives "0:00:00".
     */
    public static String addSs(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long a = date.getTime();
        a = a + 1000;
        date.setTime(a);
        String newtime = sdf.format(date);
        int h = date.getHours();
        StringBuilder sb = new StringBuilder(newtime);
        sb.replace(0, 2, "" + h);
        return sb.toString();
    }

    /**
     * One worker thread runs queued files strictly one after another, which the shared writeRow
     * cursor needs.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(1);
    /**
     * Receives each subdirectory's path only after its contents have been queued.
     */
    private static ArrayList<String> filelist = new ArrayList<>();

    /**
     * Recurses depth-first and queues matching files in listing order. listFiles returns null for
     * a path that is not a readable directory, and the loop then throws back to main.
     */
    public static void getFiles(String filePath) throws Exception {
        File files[] = new File(filePath).listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                getFiles(file.getAbsolutePath());
                filelist.add(file.getAbsolutePath());
            } else {
                // Names ending in "log" are read; names containing "eegsleepstatus" are skipped.
                if ((file.getName()).length() - 3 == file.getName().lastIndexOf("log") && file.getName().indexOf("eegsleepstatus") < 0) {
                    System.out.println("显示" + filePath + "下所有子目录" + file.getAbsolutePath());
                    // A separate local so the anonymous Runnable can capture this file's path.
                    String fileName = file.getAbsolutePath();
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

    private static List fftlist = new ArrayList<String>();
    private static List eventlist = new ArrayList<String>();


    /**
     * Writes the first count arrays as ", "-joined lines, flushing each. Any exception is printed
     * and the rest is skipped.
     */
    private static void writeFile(List<String[]> list, String filename, String fftlist, int count) {
        try {
            OutputStream out = new FileOutputStream(new File(filename));
            int newcount = list.size();
            for (int i = 0; i < count; i++) {
                String s = Arrays.toString(list.get(i));
                out.write((s.substring(1, s.length() - 1) + "\n").getBytes());
                out.flush();


            }
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skips the first line and splits each remaining line on commas. String.split drops trailing
     * empty fields, so arrays may differ in length.
     */
    public static List<String[]> readFileByMap(String fileName) throws IOException {

        FileReader fr = new FileReader(fileName);
        BufferedReader bf = new BufferedReader(fr);
        String str = "";
        List list = new ArrayList<String[]>();
        bf.readLine();
        while ((str = bf.readLine()) != null) {
            String[] temp = str.split(",");
            list.add(temp);
        }
        bf.close();
        fr.close();
        return list;
    }


    /**
     * Estimates lines per second between the third line and the line at index line - 10. It is
     * true only above 0.8, and printed times ten as a rate.
     */
    public static boolean isFileOK(String fileName) {//判断采样是否ok
        File file = new File(fileName);
        long line = getLineNumber(file);
        try (Stream<String> lines1 = Files.lines(Paths.get(fileName));
             Stream<String> lines2 = Files.lines(Paths.get(fileName))) {
            String row = lines1.skip(2).findFirst().get();
            String row2 = lines2.skip(line - 10).findFirst().get();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date1 = sdf.parse(row.substring(0, 19));
            Date date2 = sdf.parse(row2.substring(0, 19));

            // The elapsed time is whole seconds, e.g. 36000 lines over 36000 s gives 1.0. Under
            // one second it divides by zero and gives Infinity, which passes.
            float a = line * 1.0f / ((date2.getTime() - date1.getTime()) / 1000);
            System.out.println((a * 10) + "HZ");
            if (a > 0.8) {
                return true;
            } else {
                System.out.println("采样不对或数据丢失：" + a);
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Counts line terminators by skipping the whole file and adds one. For example "a\nb" gives 2
     * and "a\nb\n" gives 3; a missing or unreadable file gives 0.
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
