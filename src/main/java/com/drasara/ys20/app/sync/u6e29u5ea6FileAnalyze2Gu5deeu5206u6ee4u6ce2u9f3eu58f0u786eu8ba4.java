/*
 * Scans a directory tree for log files and, on a five-thread pool, turns each into a CSV of
 * per-sample values and event flags. Each accepted log line holds a timestamp and a run of
 * 24-hex-character samples, and three signed 16-bit axis values are decoded from each sample.
 * Every 20 samples the z-axis differences are run through IIRFilter, and a median of the filtered
 * magnitudes is compared with an adaptive threshold to open, grow and close candidate events. A
 * closed event is kept or zeroed by its length, by getSleepPosition, by its peak-to-start ratio
 * and by its distance from the last kept event.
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

public class u6e29u5ea6FileAnalyze2Gu5deeu5206u6ee4u6ce2u9f3eu58f0u786eu8ba4 {

    private static List fftlist = new ArrayList<>();
    private static List eventlist = new ArrayList<>();
    /**
     * Each log file found by getFiles runs readFileByString as one task on these five threads;
     * main shuts the pool down after submitting, so queued tasks still finish but no new ones are
     * accepted.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(5);
    /**
     * A subdirectory's path is added after its recursive scan returns, so deeper folders are
     * listed before their parents.
     */
    private static ArrayList<String> filelist = new ArrayList<String>();

    public static void main(String args[]) {
        try {
            long start = new Date().getTime();
            // getFiles only submits tasks and returns, so the finally block runs shutdown while
            // files may still be processing.
            getFiles("F:\\医院测试\\温感数据\\20201012张三");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pool.shutdown();
        }
    }

    //解析日志文件，结果写入data5fn.csv
    public static void readFileByString(String FnameleFullPath) throws IOException, ParseException {

        // Denominator coefficients for IIRFilter: 17 values with a[0] equal to 1, which the filter
        // never reads, leaving 16 feedback taps.
        double[] a = new double[] { 1, -6.677006776429925e-16, -1.5905664957848962,
                7.257161153325952e-16, 2.083813300268216, -8.235011613738008e-16,
                -1.5326255632944958, 4.360089671460703e-16, 0.869440915484918,
                -1.9604465588837376e-16, -0.3191759432527555, 4.843987564874195e-17,
                0.08209013157150022,-8.172875660011412e-18, -0.012246670186147177,
                5.579307383723019e-19, 0.0008613683811973602 };
        // Numerator coefficients: 17 feed-forward taps, with every odd-indexed one zero.
        double[] b = new double[] { 0.029261017141500485, 0.,
                -0.23408813713200388, 0., 0.8193084799620136, 0.,
                -1.6386169599240272, 0., 2.048271199905034, 0.,
                -1.6386169599240272, 0., 0.8193084799620136, 0.,
                -0.23408813713200388, 0., 0.029261017141500485 };
        System.out.println(Arrays.toString(a));
        System.out.println(Arrays.toString(b));

        // Both checks only print a message; parsing goes ahead either way.
        if (isExist(FnameleFullPath + "data.csv")) {
            System.out.print("文件已解析");
        }
        if (!isFileOK(FnameleFullPath)) {
            System.out.println("采样不对" + FnameleFullPath);
        }
        int timeoffset = 0;
        try {
            // The offset in seconds is the text between the first '=' and ".log", so "x=30.log"
            // gives 30; any parse failure leaves it at 0.
            String timeoffsetstr = FnameleFullPath.substring(FnameleFullPath.indexOf("=") + 1, FnameleFullPath.indexOf(".log"));
            timeoffset = Integer.parseInt(timeoffsetstr.trim());
        } catch (Exception e) {
            System.out.println("时间不对" + FnameleFullPath);
        }

        SimpleDateFormat sdfall = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

        FileReader fr = new FileReader(FnameleFullPath);
        BufferedReader br = new BufferedReader(fr);
        List<String> sumlist = new ArrayList<>();
        String content = "";
        // The suffix is appended to the full name, so "a.log" writes "a.logdata5fn.csv".
        OutputStream output = new FileOutputStream(new File(FnameleFullPath + "data5fn.csv"));
        try {
        SumUtil xlist = new SumUtil(50);
        SumUtil ylist = new SumUtil(5);
        SumUtil zlist = new SumUtil(250);
        SumUtil vgaxlist = new SumUtil(250);
        SumUtil vgalist = new SumUtil(5);
        SumUtil zdiff = new SumUtil(56);

        SumUtil zlist512 = new SumUtil(512);
        SumUtil emediff = new SumUtil(25);
        SumUtil medilist = new SumUtil(10);
        SumUtil dfftlist = new SumUtil(2500);

        List<Integer> eventlist = new ArrayList<>();
        List<String> contentlist = new ArrayList<>();

        // num is the adaptive baseline; the event threshold is 1.5 * num + 8, which starts at 158.
        float num = 100;
        // k counts samples across the whole file, not per line, so a 20-sample batch can span
        // several lines.
        Integer k = 0;
        // ed is 0 when no event is open; otherwise it is the number of five-sample decision steps
        // the event has lasted, starting at 1.
        Integer ed = 0;
        Integer maxrollednum = 0;
        Integer minrollednum = 0;
        float mid = 0.0f;
        float max = 0.0f;
        float min = 0.0f;
        // Starting at the epoch makes the first event that passes every other test look more than
        // 10 s from lastdate.
        Date lastdate = sdfall.parse("1970-01-01 00:00:00");
        int lastz = 0;
        while ((content = br.readLine()) != null) {
            // Only lines of these four lengths are parsed; all others are skipped.
            if (content.length() == 509 || content.length() == 271 || content.length() == 511 || content.length() == 364) {
                if (content.length() == 511 || content.length() == 271) {
                    content.substring(content.length() - 1);
                }
                // The first 19 characters are the "yyyy-MM-dd HH:mm:ss" timestamp, shifted by the
                // file-name offset in milliseconds.
                Date date = sdfall.parse(content.substring(0, 19));
                date.setTime(date.getTime() + (timeoffset) * 1000);
                String idxs = sdf.format(date);
                // Samples start at character 28 and take 24 characters each: a 509-character line
                // gives (509 - 29) / 24 = 20 samples, and a 271-character line gives 10.
                int s = (content.length() - 29) / 24;
                for (int i = 0; i < s; i++) {
                    int begin = 28 + i * 24;
                    k++;
                    // Each value is two little-endian bytes, so the hex "3412" is swapped to
                    // "1234" and parsed as 4660.
                    String x = content.substring(begin + 2, begin + 4) + content.substring(begin, begin + 2);
                    String y = content.substring(begin + 6, begin + 8) + content.substring(begin + 4, begin + 6);
                    String z = content.substring(begin + 10, begin + 12) + content.substring(begin + 8, begin + 10);
                    int xi = Integer.parseInt(x, 16);
                    int yi = Integer.parseInt(y, 16);
                    int zi = Integer.parseInt(z, 16);
                    // Two's-complement sign fix: 0xFFFE, which parses as 65534, becomes -2.
                    if (xi > 32767) {
                        xi = xi - 65536;
                    }
                    if (yi > 32767) {
                        yi = yi - 65536;
                    }
                    if (zi > 32767) {
                        zi = zi - 65536;
                    }

                    zlist512.add(zi);
                    // lastz is 0 before the first sample, so the first difference equals zi
                    // itself; lastz also carries over between lines.
                    zdiff.add(zi - lastz);
                    String isingx = content.substring(begin + 12, begin + 16);
                    String isingy = content.substring(begin + 16, begin + 20);
                    String isingz = content.substring(begin + 20, begin + 24);

                    float isingxi = Integer.parseInt(isingx, 16);
                    float isingyi = Integer.parseInt(isingy, 16);
                    float isingzi = Integer.parseInt(isingz, 16);
                    // Only the size of sumlist matters: it counts the samples since the last batch
                    // and is cleared after each batch.
                    sumlist.add("");
                    // On every 20th sample the whole zdiff window is filtered from zero state, and
                    // the last 20 outputs are used, one for each sample in the batch.
                    if (k % 20 == 0) {
                        float vgazdiff = zdiff.getVgaValue();
                        double[] data = IIRFilter(zdiff.getArrfloat(), a, b);
                        for (int j = 0; j < sumlist.size(); j++) {
                            // The index data.length - 20 + j picks the j-th of the newest 20
                            // outputs, aligned with sample j of the batch.
                            vgalist.add(Math.abs((float) data[data.length - sumlist.size() + j]));
                            // While an event is open, the zdiff window's range is tracked; because
                            // of the else-if, at most one side widens per step.
                            if (ed > 0) {
                                if (maxrollednum == 0) {
                                    maxrollednum = (int) zdiff.getMaxValue();
                                    minrollednum = (int) zdiff.getMinValue();
                                } else {
                                    if (zdiff.getMaxValue() > maxrollednum) {
                                        maxrollednum = (int) zdiff.getMaxValue();
                                    } else if (zdiff.getMinValue() < minrollednum) {
                                        minrollednum = (int) zdiff.getMinValue();
                                    }
                                }
                            }
                            // Decisions run at j = 4, 9, 14 and 19, so a batch of 20 samples gives
                            // four steps and four eventlist entries.
                            if (j % 5 == 4) {
                                float preavg = RespiratoryEventsUtil.medianAverageFilter(vgalist.getArrfloat(), 1);
                                // avg is read before the new value goes into medilist, so it holds
                                // the previous level and mid the current one.
                                float avg = RespiratoryEventsUtil.medianAverageFilter(medilist.getArrfloat(), 3);
                                medilist.add(vgalist.getVgaValue());
                                mid = RespiratoryEventsUtil.medianAverageFilter(medilist.getArrfloat(), 3);

                                // The baseline follows mid at 1.7% per step below the threshold
                                // but only 0.15% above it, so events barely lift it. With num =
                                // 100 (threshold 158) and mid = 120, num becomes 98.3 + 2.04 =
                                // 100.34.
                                float de = num * 1.5f + 8;
                                if (mid < de) {
                                    num = num * 0.983f + 0.017f * mid;
                                } else {
                                    num = num * 0.9985f + 0.0015f * mid;
                                }
                                float zuizuo = (float) (maxrollednum - minrollednum);
                                // A range above 8000 cancels the open event: its flags are zeroed
                                // and the tracking state is reset.
                                if (zuizuo > 8000) {//体动或者干扰
                                    if (ed > 0) {
                                        for (int ff = 0; ff < ed; ff++) {
                                            // The current step is not yet appended, so the last ed
                                            // entries are exactly this event's steps; setting them
                                            // to 0 rejects the event.
                                            eventlist.set(eventlist.size() - 1 - ff, 0);
                                        }
                                    }
                                    ed = 0;
                                    maxrollednum = 0;
                                    minrollednum = 0;
                                } else if (ed == 0 && de < 80 && avg < de && mid > de) {
                                    // min keeps the level at the opening step; it is the divisor
                                    // of the peak ratio.
                                    min = mid;
                                    ed = 1;
                                } else if (mid < de && ed > 0) {
                                    // Posture comes from the axes of the batch's latest sample.
                                    int sp = getSleepPosition(xi, yi, zi);
                                    // Only events lasting 8 to 25 steps survive this test.
                                    if (ed < 8 || ed > 25) {//事件小于4秒忽略
                                        for (int ff = 0; ff < ed; ff++) {
                                            eventlist.set(eventlist.size() - 1 - ff, 0);
                                        }
                                    } else if ((sp == 1 || 3 == sp) && max / min < 4) {
                                        for (int ff = 0; ff < ed; ff++) {
                                            eventlist.set(eventlist.size() - 1 - ff, 0);
                                        }
                                    } else if (max / min < 1.3) {
                                        for (int ff = 0; ff < ed; ff++) {
                                            eventlist.set(eventlist.size() - 1 - ff, 0);
                                        }
                                    } else {
                                        // Spacing from the last kept event: with a first event at
                                        // 100 s, the gap exceeds 10 s, so it is zeroed but
                                        // lastdate becomes 100. An event at 105 s (gap 5 s) is
                                        // kept and lastdate becomes 105. One at 106 s (gap 1 s) is
                                        // zeroed and lastdate stays 105.
                                        if (date.getTime() - lastdate.getTime() > 10000) {
                                            for (int ff = 0; ff < ed; ff++) {
                                                eventlist.set(eventlist.size() - 1 - ff, 0);
                                            }
                                            lastdate = date;
                                        } else {
                                            if (date.getTime() - lastdate.getTime() < 1500) {
                                                for (int ff = 0; ff < ed; ff++) {
                                                    eventlist.set(eventlist.size() - 1 - ff, 0);
                                                }
                                            } else {
                                                lastdate = date;
                                            }
                                        }
                                    }
                                    // State resets after every close, whatever the outcome, and
                                    // this step's entry is then appended as 0.
                                    ed = 0;
                                    maxrollednum = 0;
                                    minrollednum = 0;
                                    max = 0;
                                    min = 0;

                                } else if (ed > 0) {
                                    // max holds the peak mid seen during the event.
                                    if (max < mid) {
                                        max = mid;
                                    }
                                    ed++;
                                    emediff.add(((Math.abs(xi)) + (Math.abs(yi)) + (Math.abs(zi))) / 16384);
                                }

                                eventlist.add(ed);
                            }
                            // One row per batch sample: time, max, min, range, a z value from
                            // zlist512, mid, threshold, filtered value, and the sum of absolute
                            // axis values divided by 16384; the event flag is appended when the
                            // file is written.
                            contentlist.add(idxs + "," + max + "," + min + "," + (maxrollednum- minrollednum) + "," + zlist512.getList(j + 512 - 20) + "," + mid + "," +
                                    (1.5f * num + 8) + "," + data[data.length - sumlist.size() + j] + "," + (float) ((Math.abs(xi)) + (Math.abs(yi)) + (Math.abs(zi))) / 16384.0f + ",");

                        }

                        sumlist.clear();
                    }
                    lastz = zi;
                }
            }
        }
        // Each eventlist entry covers five rows, so rows 0 to 4 take entry 0; rows are written
        // only after the whole file is read.
        for (int i1 = 0; i1 < contentlist.size(); i1++) {
            output.write((contentlist.get(i1) + eventlist.get(i1 / 5) + "\n").getBytes());
        }

        } finally {
            //关闭流资源

            br.close();
            fr.close();
            output.close();
        }
    }

    //根据三轴加速度判断睡姿
    public static int getSleepPosition(int xi, int yi, int zi) {
        // The magnitude is a sum of absolute values, not a Euclidean length.
        float vgaxyz = (float) ((Math.abs(xi)) + (Math.abs(yi)) + (Math.abs(zi)));
        int deg512 = 1024 * 16;
        float vgadeg512 = vgaxyz / deg512;
        // Each ratio is that axis's share of the absolute sum, so it lies between -1 and 1.
        float xr = (float) xi * 1.0f / deg512 / vgadeg512;
        float zr = (float) zi * 1.0f / deg512 / vgadeg512;
        float yr = (float) yi * 1.0f / deg512 / vgadeg512;
        int sleeppotion = 7;
        // The tests run in order. For x = 0, y = -10000, z = 6000 the sum is 16000, zr = 0.375 and
        // yr = -0.625, which gives 3. An all-zero sample makes every ratio NaN, fails every
        // comparison and returns 7.
        if (vgaxyz > deg512 * 1.8) {
            //VGA异常
            sleeppotion = 1;
        } else if (zr < -0.5) {
            //俯卧
            sleeppotion = 2;
        } else if (yr < -0.45) {
            //俯卧
            sleeppotion = 3;
        } else {
            if (xr > -0.35 && xr < 0.35) {
                //仰卧
                sleeppotion = 4;
            } else if (xr <= -0.35) {
                //右侧卧
                sleeppotion = 5;
            } else if (xr >= 0.35) {
                //左侧卧
                sleeppotion = 6;
            } else {
                //非卧姿
                sleeppotion = 7;
            }
        }
        return sleeppotion;
    }

    public static boolean isExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds one second to an HH:mm:ss string and writes the hour without zero padding: "09:59:59"
     * gives "10:00:00", "08:00:00" gives "8:00:01", and "23:59:59" gives "0:00:00".
     */
    public static String addSs(String datestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date d = null;
        try {
            d = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long now = d.getTime();
        d.setTime(now + 1 * 1000);
        String str = sdf.format(d);
        int s = d.getHours();
        // 创建一个 StringBuilder 对象
        StringBuilder builder = new StringBuilder(str);
        // 调用 StringBuilder 对象的 replace() 方法，并接收返回值
        StringBuilder newBuilder = builder.replace(0, 2, s + "");
        // 输出结果
        return newBuilder.toString();
    }

    //获取指定目录下所有的log文件并提交解析
    public static void getFiles(String strFolder) throws Exception {
//创建文件File类对象
        File file = new File(strFolder);
        //得到该目录下的文件和目录
        File[] filelist = file.listFiles();
        int length = filelist.length;
        for (int i = 0; i < length; i++) {
            //递归判断是否为文件夹，若为文件夹重新调用getFiles方法
            if (filelist[i].isDirectory()) {
                getFiles(filelist[i].getAbsolutePath());
                u6e29u5ea6FileAnalyze2Gu5deeu5206u6ee4u6ce2u9f3eu58f0u786eu8ba4.filelist.add(filelist[i].getAbsolutePath());
            } else if (filelist[i].getName().length() - 3 == filelist[i].getName().lastIndexOf("log") && filelist[i].getName().indexOf("eegsleepstatus") < 0) {
                System.out.println("显示" + strFolder + "下所有子目录" + filelist[i].getAbsolutePath());
                //如果文件是log文件就是我们想要的文件，输出文件绝对路径
                final String fileName = filelist[i].getAbsolutePath();
                // Each file is one task; exceptions are printed inside the task, so one failed
                // file does not stop the others.
                u6e29u5ea6FileAnalyze2Gu5deeu5206u6ee4u6ce2u9f3eu58f0u786eu8ba4.pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long stime = new Date().getTime();
                            readFileByString(fileName);
                            System.out.println(fileName + "处理时长：" + (new Date().getTime() - stime));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                continue;
            }
        }
    }

    /**
     * Writes the first n arrays of list, one per line; the brackets from Arrays.toString are
     * stripped, so elements are joined by ", ". Any exception is printed, not thrown.
     */
    private static void writeFile(List<String[]> list, String str, String title, int n) {
        try {

            OutputStream output = new FileOutputStream(new File(str));
            int s = list.size();
            for (int j = 0; j < n; j++) {
                String content = Arrays.toString(list.get(j));

                output.write((content.substring(1, content.length() - 1) + "\n").getBytes());
                output.flush();
            }
            output.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the header line, then splits each remaining line on plain commas, with no handling of
     * quotes.
     */
    public static List<String[]> readFileByMap(String file) throws IOException {
        String str;
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);
        List<String[]> list = new ArrayList<String[]>();
        String[] word = null;
        br.readLine();
        while ((str = br.readLine()) != null) {
            word = str.split(",");
            list.add(word);
        }
        br.close();
        fr.close();
        return list;
    }

    public static boolean isFileOK(String file) {

        long i = getLineNumber(new File(file));

        try (Stream<String> lines1 = Files.lines(Paths.get(file));
             Stream<String> lines2 = Files.lines(Paths.get(file))) {
            // Compares the timestamps of the third line and the line at index i - 10 to get the
            // logged span in seconds.
            String str = lines1.skip(2).findFirst().get();
            String str2 = lines2.skip(i - 10).findFirst().get();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date d = sdf.parse(str.substring(0, 19));
            long t = (sdf.parse((str2.substring(0, 19))).getTime() - d.getTime()) / 1000;


            // c is lines per second and is printed times 10 as Hz; 36000 lines over 36000 s give c
            // = 1, print "10.0HZ" and pass. An exception, such as a file too short for these
            // skips, returns false.
            float c = (float) i * 1.0f / t;
            System.out.println((c * 10) + "HZ");
            if (c > 0.8) {
                return true;
            } else {
                System.out.println("采样不对或数据丢失：" + c);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long getLineNumber(File file) {
        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                LineNumberReader reader = new LineNumberReader(fileReader);
                reader.skip(Long.MAX_VALUE);
                // LineNumberReader counts line terminators, so the +1 counts a final unterminated
                // line, and a file ending in a newline counts one higher.
                long lines = reader.getLineNumber() + 1;
                fileReader.close();
                reader.close();
                return lines;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing file or a read error gives 0.
        return 0;
    }

    //IIR滤波，in1为分母系数，in2为分子系数
    public static double[] IIRFilter(float[] singals, double[] in1, double[] in2) {
        // Calls from the pool threads run one at a time; all buffers are local, so each call
        // starts from zero state.
        synchronized (u6e29u5ea6FileAnalyze2Gu5deeu5206u6ee4u6ce2u9f3eu58f0u786eu8ba4.class) {
            int order1 = in2.length;
            double[] firBuf = new double[order1];
            int order2 = in1.length - 1;
            double[] iirBuf = new double[order2];
            double[] dest = new double[singals.length];
            for (int i = 0; i < singals.length; i++) {
                // Shifting right puts the newest input at index 0, so firBuf[j] holds the input
                // from j samples ago.
                System.arraycopy(firBuf, 0, firBuf, 1, order1 - 1);
                firBuf[0] = singals[i];

                // The sum is kept in a float, so each output is rounded to float precision before
                // it is stored and fed back.
                float sumFIR = 0.0f;
                for (int j = 0; j < in2.length; j++) {
                    sumFIR += in2[j] * firBuf[j];
                }

                // Feedback subtracts in1[k + 1] times the output from k + 1 samples ago; the sum
                // is never divided by in1[0].
                for (int k = 0; k < in1.length - 1; k++) {
                    sumFIR -= in1[k + 1] * iirBuf[k];
                }

                //迭代
                System.arraycopy(iirBuf, 0, iirBuf, 1, order2 - 1);
                // The new output goes into the feedback history used by the next sample.
                iirBuf[0] = sumFIR;

                dest[i] = sumFIR;
            }
            return dest;
        }
    }

}
