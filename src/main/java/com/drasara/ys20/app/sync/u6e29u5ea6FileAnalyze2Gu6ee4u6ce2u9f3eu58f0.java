/*
 * Scans a directory tree for log files and, on a shared five-thread pool, turns each one into a
 * CSV of filtered amplitude, adaptive threshold and event labels. getFiles recurses and submits
 * one task per accepted file. Each task runs readFileByString, which decodes hex sample groups
 * from fixed-length lines, passes a rolling window of the third signed field through IIRFilter,
 * and drives a per-window state machine that marks runs of above-threshold windows and later
 * erases or keeps them. IIRFilter is synchronized on the class, so only one task filters at a time
 * while parsing runs in parallel. main must call getFiles before shutting the pool down, because
 * shutdown lets queued tasks finish but refuses new ones.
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

public class u6e29u5ea6FileAnalyze2Gu6ee4u6ce2u9f3eu58f0 {
    private static List fftlist = new ArrayList();
    private static List eventlist = new ArrayList();
    /**
     * Shared by every file task: five files are processed at once and further submissions wait in
     * the queue.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(5);
    /**
     * Receives each subdirectory path found by getFiles, added only after that subdirectory has
     * been walked.
     */
    private static ArrayList<String> filelist = new ArrayList<String>();

    /**
     * shutdown in the finally block stops new submissions but, per ExecutorService, lets
     * already-submitted file tasks run to completion, so main can return while files are still
     * being processed.
     */
    public static void main(String[] args) {
        try {
            long s = new Date().getTime();

            getFiles("F:\\医院测试\\温感数据\\20200806");
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            pool.shutdown();
        }
    }


    /**
     * Writes one row per decoded sample to the log path with "data5f.csv" appended. Each row holds
     * the median-averaged amplitude, the threshold 1.5 × baseline + 8, the filtered value and the
     * event label of its five-sample window. Parse and number-format errors propagate to the pool
     * task that called it.
     */
    public static void readFileByString(final String filepath) throws IOException, ParseException {

        // IIRFilter skips a[0], so it must stay 1; a and b each have 17 entries, which makes a
        // 16th-order recurrence.
        double[] aCoeffs = {1, -9.99200722e-16, 1.5905665, -2.99760217e-15, 2.0838133, -1.22124533e-15, 1.53262556,
                1.05471187e-15, 0.869440915, 6.9388939e-16, 0.319175943, -1.73472348e-16, 0.0820901316, -5.55111512e-17,
                0.0122466702, -3.25260652e-18, 0.000861368381};
        double[] bCoeffs = {0.00227184, 0, -0.01817472, 0, 0.06361152, 0, -0.12722304, 0, 0.1590288, 0, -0.12722304, 0,
                0.06361152, 0, -0.01817472, 0, 0.00227184};

        if (isExist(filepath + "data.csv")) {

            System.out.print("文件已解析");
        }

        if (!isFileOK(filepath)) {
            System.out.println("采样不对" + filepath);
        }

        // Takes an offset in seconds from the text between the first "=" in the path and ".log". A
        // name ending "=3600.log" moves every timestamp forward one hour, and text that does not
        // parse falls back to 0.
        String offset = filepath.substring(filepath.indexOf("=") + 1, filepath.indexOf(".log"));
        int ss;
        try {
            ss = Integer.parseInt(offset.trim());
        } catch (Exception e) {
            System.out.println("时间不对" + filepath);
            ss = 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        FileReader fr = new FileReader(filepath);
        BufferedReader br = new BufferedReader(fr);
        OutputStream out = new FileOutputStream(new File(filepath + "data5f.csv"));
        try {
        SumUtil sumUtil = new SumUtil(50);
        SumUtil sum = new SumUtil(5);
        SumUtil sumA = new SumUtil(250);
        SumUtil sumB = new SumUtil(250);
        SumUtil vga = new SumUtil(5);
        // filterSum holds the raw signed samples that IIRFilter re-filters on each run. vga,
        // threshold and medianAverage receive the rectified filter output and are used for
        // smoothing, the 3500 peak check and median averaging.
        SumUtil filterSum = new SumUtil(56);
        SumUtil sumC = new SumUtil(512);
        SumUtil medianAverage = new SumUtil(10);
        SumUtil threshold = new SumUtil(250);



        String line;
        float a1 = 0;
        float a2 = 0;
        float a3 = 0;

        List buffer = new ArrayList();

        List bufferM = new ArrayList();

        List events = new ArrayList();


        double[] x = null;

        // From 100 the threshold s4 is 158, which is above the 130 start limit. No event can open
        // until the baseline decays below about 81.3, where 1.5 × s1 + 8 falls under 130.
        float s1 = 100;  // 基线阈值


        int semtpl = 0;  // 当前事件已持续的窗口数，0 表示没有事件

        float sumM = 0;  // 中位值平均后的幅度
        float s3 = 0;  // 事件期间的最大幅度

        while ((line = br.readLine()) != null) {
            // 509 and 511 characters give 20 groups of 24 characters after the 29-character
            // prefix, 271 gives 10, and any remainder is ignored.
            if (line.length() != 509 && line.length() != 271 && line.length() != 511)
                continue;
            if ((line.length() == 511) | (line.length() == 271)){

                String valid=line.substring(line.length()-1  );
            }


            // A malformed timestamp throws ParseException and ends processing of the whole file.
            Date d = sdf.parse(line.substring(0, 19));
            d.setTime(d.getTime() + ss * 1000);
            String time = sdf3.format(d);
            // 从第 29 个字符开始，每组数据占 24 个字符
            int collumlen = (line.length() - 29) / 24;

            for (int j = 0; j < collumlen; j++) {
                // A group's first 12 characters are three 16-bit words stored low byte first, so
                // "3412" is read as hex 1234, that is 4660. The last 12 characters are three more
                // words read as written. Any non-hex character throws NumberFormatException.
                int starstep = 29 + j * 24;
                int endstep = starstep + 2;
                // 两个字节交换顺序后按十六进制解析
                String a11 = line.substring(endstep, endstep + 2) + line.substring(starstep, endstep);
                String a22 = line.substring(endstep + 4, endstep + 6) + line.substring(endstep + 2, endstep + 4);
                String a33 = line.substring(endstep + 8, endstep + 10) + line.substring(endstep + 6, endstep + 8);

                a1 = Integer.parseInt(a11, 16);
                a2 = Integer.parseInt(a22, 16);
                a3 = Integer.parseInt(a33, 16);

                // 转为有符号值
                a3 = a3 > 32767 ? a3 - 65536 : a3;

                // After sign conversion, 40000 becomes -25536 and 65535 becomes -1. Only this
                // third word feeds the filter.
                sumC.add(a3);
                filterSum.add(a3);
                String gata = line.substring(endstep + 10, endstep + 14);
                String data = line.substring(endstep + 14, endstep + 18);
                String dataV = line.substring(endstep + 18, endstep + 22);
                float a_1 = Integer.parseInt(gata, 16);
                float a_2 = Integer.parseInt(data, 16);
                float a_3 = Integer.parseInt(dataV, 16);


                // Holds one empty placeholder per sample. Its size counts the samples not yet
                // filtered, and each entry becomes the empty prefix of that sample's output row.
                buffer.add("");

            }


             // The filter runs once 20 or more samples are buffered: every line of 20 samples,
             // every second line of 10, and buffer holds every sample taken since the last run.
             if (buffer.size() >= 20) {
                 // History starts at zero on every IIRFilter call, so the whole filterSum window
                 // is re-filtered and only its last buffer.size() outputs are used.
                 x = IIRFilter(filterSum.getArrfloat(),aCoeffs,bCoeffs);


                 for (int i = 0; i < buffer.size(); i++) {

                    // This index picks the newest outputs in order. With 56 filtered values and 20
                    // buffered samples, i = 0 reads x[36] and i = 19 reads x[55].
                    vga.add(Math.abs((float) x[x.length-buffer.size()+i]));  //平滑数组
                    threshold.add(Math.abs((float) x[x.length-buffer.size()+i]));  //检测数组
                    // Each line adds 10 or 20 samples, so buffer sizes are multiples of 10 and
                    // windows never straddle runs. events therefore gets exactly one label for
                    // every five rows of bufferM.
                    if (i % 5 == 4) {
                        float sum1 = RespiratoryEventsUtil.medianAverageFilter(vga.getArrfloat(), 1);  //1中位值

                        // sums is taken before this window's value is added and sumM after it. The
                        // start test sums < s4 < sumM therefore means the level has just crossed
                        // the threshold upward.
                        float sums = RespiratoryEventsUtil.medianAverageFilter(medianAverage.getArrfloat(), 3);
                        medianAverage.add(vga.getVgaValue());

                        sumM = RespiratoryEventsUtil.medianAverageFilter(medianAverage.getArrfloat(), 3);

                        // Uses the baseline from before this window's update, so s1 = 60 gives 98.
                        float s4 = 1.5F * (s1) + 8;

                        // The baseline moves only while no event is open. From s1 = 100 and sumM =
                        // 40 it becomes 99.1.
                        if (semtpl == 0) {
                            s1 = 0.985F * s1 + 0.015F * sumM;  // 没有事件时平滑更新基线
                        }

                            // 幅度过大，取消当前事件
                            if (threshold.getMaxValue() > 3500) {
                                // Zeroes the semtpl most recent labels. These are exactly the
                                // labels added since the event began, because each open window
                                // appended its running count.
                                if (semtpl > 0) {

                                    for (int ii = 0; ii < (semtpl ); ii++  ) {
                                        events.set(events.size() - 1 - ii, 0);
                                    }


                            }
                                // The reset also applies when no event is open, so a window whose
                                // threshold values exceed 3500 never starts one.
                                semtpl = 0;

                        } else if (semtpl == 0 && s4 < 130 && sums < s4 && sumM > s4) {
                            semtpl = 1; //事件开始
                        } else if (sumM < s4 && semtpl > 0) {

                            // 持续时间不在 8 到 25 个窗口之间的事件作废
                            if (semtpl < 8 || semtpl > 25) {

                                // An event that falls back below s4 after 5 windows has its labels
                                // 1..5 set to 0. One lasting 12 windows keeps 1..12.
                                for (int ii = 0; ii < (semtpl ); ii++  ) {
                                          events.set(events.size() - 1 - ii, 0);
                                      }

                            }

                            semtpl = 0;
                            s3 = 0;
                        } else if (semtpl > 0) {
                            if (sumM > s3) {
                                s3 = sumM;
                            }

                            // Each window that stays above the threshold extends the count, and
                            // that count is also the label stored for it.
                            semtpl += 1;

                        }

                        // The label is 0 outside events, the running count inside one, and 0 on
                        // the window that ends or cancels an event.
                        events.add(semtpl);
                   }


                    // Each row holds sumM, the current threshold 1.5 × s1 + 8 and the filtered
                    // value. Each field is followed by a comma, so the label can be appended at
                    // write time.
                    bufferM.add(buffer.get(i) + "" + sumM +","+ (1.5F * (s1) + 8)+","+ x[x.length-buffer.size()+i]+",");
                }

                buffer.clear();

            }

        }

        for (int j = 0; j < bufferM.size(); j++) {
            // Rows take their label by window index j / 5: rows 0 to 4 use events[0], rows 5 to 9
            // use events[1]. Nothing is written until the whole log is read, so every row is held
            // in bufferM.
            out.write(((String) bufferM.get(j) + events.get(j / 5) + "\n").getBytes());
        }


        } finally {
            br.close();
            fr.close();
            out.close();
        }
    }

    public static boolean isExist(String path) {
        File fileTest = new File(path);
        if (!fileTest.exists()) {
            return false;
        }
        return true;
    }

    /*
     * 增加1秒钟
     */
    public static String addSs(String datestr) {
        SimpleDateFormat dff = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date d1 = null;
        try {
            d1 = dff.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        d1.setTime(d1.getTime() + 1000L);
        String str = dff.format(d1);


        // The hour is rewritten without zero padding, so "08:59:59" becomes "09:00:00" and then
        // "9:00:00".
        int h = d1.getHours();
        StringBuilder sb = new StringBuilder(str);
        sb.replace(0, 2, h + "");

        return sb.toString();
    }

    //这个方法会递归调用自身方法获取内部的子目录
    public static void getFiles(String filePath) throws Exception {
        File rootFile = new File(filePath);
        File[] files = rootFile.listFiles();
        // Directories are walked depth first. Files are only queued, so getFiles returns before
        // their tasks finish.
        for (File file : files) {
            if (file.isDirectory()) {
                getFiles(file.getAbsolutePath());
                filelist.add(file.getAbsolutePath());


            } else {

                // A file is accepted only if its name ends in "log" and does not contain
                // "eegsleepstatus". Each accepted file is handed to the 5-thread pool.
                if ((file.getName().length() - 3 == file.getName().lastIndexOf("log") && (file.getName().indexOf("eegsleepstatus") < 0))) {

                    System.out.println("显示" + filePath + "下所有子目录" + file.getAbsolutePath());
                    String finalFilePath = file.getAbsolutePath();


                    // Each task times its own file and prints I/O, parse and runtime exceptions
                    // instead of rethrowing them, so one bad file does not stop the others.
                    pool.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long s = new Date().getTime();
                                readFileByString(finalFilePath);
                                System.out.println(finalFilePath + "处理时长：" + (new Date().getTime() - s));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (ParseException | RuntimeException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }

        }
    }

    /**
     * Writes the first rowlen arrays as lines. Arrays.toString joins elements with ", " and the
     * brackets are cut off, so {"a","b"} becomes "a, b". A rowlen above the list size throws, and
     * the exception is caught and printed.
     */
    private static void writeFile(List<String[]> dataArray, String filepath, String separator, int rowlen) {
        try {
            // 创建文件写入流
            OutputStream _out = new FileOutputStream(new File(filepath));
            dataArray.size();

            for (int i = 0; i < rowlen; i++) {

                String row = Arrays.toString(dataArray.get(i)); //按行读取

                _out.write((row.substring(1, row.length() - 1) + "\n").getBytes());
                _out.flush();
            }
            _out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discards the first line as a header and splits the rest on commas. String.split drops
     * trailing empty fields, so "1,2,," yields two elements.
     */
    public static List<String[]> readFileByMap(String filepath) throws IOException {
        List<String[]> dataArray = new ArrayList<String[]>();  //结果集
        FileReader fileReader = new FileReader(filepath);
        BufferedReader br = new BufferedReader(fileReader);
        String first = br.readLine();
        String line;
        while ((line = br.readLine()) != null) {
            dataArray.add(line.split(","));

        }

        br.close();
        fileReader.close();
        return dataArray;
    }


    /**
     * Divides the line count by the seconds between the third line and the line at index count -
     * 10; the seconds are truncated by integer division first. For example, 3600 lines over 3000 s
     * gives 1.2, printed as 12HZ and accepted since it exceeds 0.8. Any exception, including a
     * negative skip for files under 10 lines, yields false.
     */
    public static boolean isFileOK(String filepath) {
        long count = getLineNumber(new File(filepath));

        try {


            // 获取第三行
            String first;
            try (Stream<String> lines = Files.lines(Paths.get(filepath))) {
                first = lines.skip(2).findFirst().get();
            }

            // 获取靠近末尾的一行
            String last;
            try (Stream<String> lines = Files.lines(Paths.get(filepath))) {
                last = lines.skip(count - 10).findFirst().get();
            }

            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            Date d = sdf3.parse(first.substring(0, 19));
            Date ld = sdf3.parse(last.substring(0, 19));

            float f2 = (float) count * 1 / ((ld.getTime() - d.getTime()) / 1000);


            System.out.println(f2 * 10 + "HZ");
            if (f2 > 0.8) {
                return true;
            } else {
                System.out.println("采样不对或数据丢失：" + f2);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Skips to the end to count line terminators, then adds one, so "a\nb" gives 2 and "a\nb\n"
     * gives 3. A missing file or read error gives 0.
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

    /**
     * Computes y[n] = Σ b[k]·x[n−k] − Σ a[k]·y[n−k] for k ≥ 1 and rounds the accumulator to float
     * after each term. a needs at least two entries, because aCount - 1 is used as a copy length.
     * The class lock makes concurrent tasks filter one at a time.
     */
    public static double[] IIRFilter(float[] input,double[] a,double[] b) {
        synchronized (u6e29u5ea6FileAnalyze2Gu6ee4u6ce2u9f3eu58f0.class) {
            int bCount=b.length;
            double[] xHistory=new double[bCount];
            int aCount=a.length-1;
            double[] yHistory=new double[aCount];
            double[] out=new double[input.length];
            for(int i=0;i<input.length;i++) {
                // 输入历史整体后移一位
                System.arraycopy(xHistory, 0, xHistory, 1, bCount - 1);
                // 最新的输入放在 xHistory[0]
                xHistory[0]= input[i];
                float acc = 0;
                for(int i2 = 0; i2< b.length; i2++){
                    acc = (float)(acc + b[i2]*xHistory[i2]);
                }
                for (int i2 = 0; i2 < a.length - 1; i2++) {
                    acc = (float)(acc - a[i2+1] * yHistory[i2]);
                }
                // The new output is shifted into yHistory with the newest at index 0, after the
                // feedback sum has used the previous outputs.
                System.arraycopy(yHistory, 0, yHistory, 1, aCount - 1);
                yHistory[0] = acc;

                out[i] = acc;
            }
            return out;
        }
    }


}
