/*
 * Walks a directory tree and hands each matching log file to a shared five-thread pool, where
 * readFileByString decodes fixed-width hex records into three signed axes and three unsigned
 * channels. Every 20 samples it derives a difference, a variance, an adaptive threshold, a status,
 * an optional FFT peak frequency and a posture label, then writes all rows with corrected statuses
 * to a CSV beside the log. readFileByZScore separately turns 257-character lines into a z-score
 * CSV. main must call getFiles before pool.shutdown, because a shut-down pool rejects new
 * submissions but still runs the tasks already queued.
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

 public class u6e29u5ea6FileAnalyze20u4e8bu4ef6u8ba1u7b972 {

    private static List fftlist=new ArrayList();private static List eventlist =new ArrayList();
    /**
     * Shared by every task that getFiles submits, so at most five files are parsed at once.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(5);//声明一个线程池
    /**
     * Receives only directory paths, each added after its contents have been walked.
     */
    private static ArrayList<String> filelist = new ArrayList<String>();
    public static void main(String[] args) {
        try {
        getFiles("F:\\医院测试\\温感数据\\20200724");
        } catch (Exception e) {
            e.printStackTrace();
        }
        pool.shutdown();
    }
    /**
     * 读取文件，提取数据
     *
     * @param fileName
     * @throws IOException
     */
    public static void readFileByString(String fileName) throws IOException, ParseException {
        // Both checks only print a message, and parsing goes on whatever they report.
        if (isExist(fileName + "data20.csv")) {
            System.out.print("文件已解析");
        }
        if (!isFileOK(fileName)) {
            System.out.println("采样不对" + fileName);
        }
        // The sample offset is the text between the first "=" in the path and ".log", e.g.
        // "...=3.log" gives 3; if no "=" exists the whole prefix is parsed, fails, and sampletime
        // stays 0.
        String timestr = fileName.substring(fileName.indexOf("=") + 1, fileName.indexOf(".log"));
        int sampletime = 0;
        try {
            sampletime = Integer.parseInt(timestr.trim());
        }catch (Exception e){
            System.out.println("时间不对"+fileName);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdaf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        FileReader reader = null;
        reader = new FileReader(fileName);
        BufferedReader br = new BufferedReader(reader);
        String str = null;
        ArrayList<String[]> readfilelist = new ArrayList();
        // Opened before the try, so the output file is created or truncated even when parsing
        // later throws.
        OutputStream fos = new FileOutputStream(new File(fileName + "data20status.csv"));  //统计结果
        try {

        // D holds 128 values, which matches the size check that gates the FFT below.
        SumUtil A = new SumUtil(20);SumUtil B = new SumUtil(20);SumUtil C = new SumUtil(20);SumUtil D = new SumUtil(128);
        SumUtil E=new SumUtil(250);SumUtil F = new SumUtil(5);SumUtil G = new SumUtil(5);
        SumUtil I = new SumUtil(15);SumUtil K = new SumUtil(5);
        // bcline starts at 500 and is then moved slowly toward each new var.
        List substatus = new ArrayList();float bcline=500;
        // count runs across input lines and is reset only when a row is emitted.
        List timelist=new ArrayList();String sina = "";String sind="";String sinb=""; int count = 0;float lastC=0,lastB=0,lastD=0;
        while ((str = br.readLine()) != null) {
            // Samples start at index 29 and take 24 characters each, so 509 and 511 give 20
            // samples and 269 gives (269-29)/24 = 10.
            if (str.length() != 509 & str.length() != 269 & str.length() != 511) continue;int datasatarid=29,subdata=24;

            // Only 511-character lines carry the extra field, their last character.
            String abx=str.length()==511?str.substring(510):"";


            // The 19-character timestamp is shifted by sampletime seconds and kept as time of day
            // only, e.g. "2020-07-24 23:59:58" plus 3 s gives "00:00:01".
            String time1 = str.substring(0, 0 + 19);
            Date t1 = sdf.parse(time1);
            t1.setTime(t1.getTime() + (sampletime * 1000));
            String time2 = sdaf.format(t1);

            int count20 = (str.length() - datasatarid) / subdata;
            for (int i = 0; i < count20; i++) {
                count++;
                int start = datasatarid + i * subdata;
                // Each axis is two hex bytes in swapped order, e.g. "3412" becomes "1234".
                String a = str.substring(start + 2, start + 4) + str.substring(start, start + 2);
                String b = str.substring(start + 6, start + 8) + str.substring(start + 4, start + 6);
                String c = str.substring(start + 10, start + 12) + str.substring(start + 8, start + 10);

                int a1 = Integer.parseInt(a, 16);
                int b1 = Integer.parseInt(b, 16);
                int c1 = Integer.parseInt(c, 16);
                // Values above 32767 wrap to negative, e.g. "FFFF" gives 65535 and then -1.
                a1 = a1 > Short.MAX_VALUE ? a1 - 65536 : a1;
                b1 = b1 > Short.MAX_VALUE ? b1 - 65536 : b1;
                c1 = c1 > Short.MAX_VALUE ? c1 - 65536 : c1;

                // These three channels are read in the given order and stay unsigned, 0 to 65535.
                String dd = str.substring(start + 12, start + 16);
                String ee = str.substring(start + 16, start + 20);
                String ff = str.substring(start + 20, start + 24);
                int d = Integer.parseInt(dd, 16);
                int e = Integer.parseInt(ee, 16);
                int f = Integer.parseInt(ff, 16);

                A.add(d);
                B.add(e);
                C.add(f);
                sina += d + ",";
                sinb += e + ",";
                sind += f + ",";
                // With 20-sample lines this emits one row per line, and with 10-sample lines one
                // row per two lines.
                if (count % 20 == 0) {

                    fos.flush();
                    float aa = RespiratoryEventsUtil.medianAverageFilter(A.getArrfloat(),5);
                    float bb = RespiratoryEventsUtil.medianAverageFilter(B.getArrfloat(),5);
                    float cc = RespiratoryEventsUtil.medianAverageFilter(C.getArrfloat(),5);
                    // On the first row all three previous values are seeded with aa, so that row's
                    // difference is bb-aa plus cc-aa.
                    if (lastD==0){lastD=aa;lastB=lastD;lastC=lastB;}
                    float variance = (aa - lastD) + (bb - lastB) + (cc - lastC);


                    I.add(variance);D.add(RespiratoryEventsUtil.medianAverageFilter(I.getFloats(),5));
                    K.add(RespiratoryEventsUtil.variance(I.getArrfloat()));
                    float var=  RespiratoryEventsUtil.medianAverageFilter(K.getArrfloat(),1);
                    // The baseline is an exponential average giving var a weight of 0.005. On the
                    // first row with var 0, bcline becomes 497.5 and line becomes 154.25. The
                    // status is 0 when line is below 16, 3 when var is under both line and 20, 2
                    // when var is under line only, and 1 otherwise.
                    bcline=0.995f*bcline+0.005f*var;float line=0.3f*bcline+5;
                    int status = line<16?0:var< line? (var<20?3:2):1;

                    float n=0;
                    // The frequency is computed only once D holds 128 values and the status is
                    // nonzero; otherwise n stays 0.
                    if (D.getList().size()>=128 && status!=0) {
                        FFT fft = new FFT(7);
                        float[] returnFFTData = D.getFloats();
                        fft.calculate(returnFFTData);

                         // With k as the peak index, n = 128/(2.5k) = 51.2/k, so k=10 gives 5.12
                         // and is kept, while k=5 gives 10.24 and is zeroed; k=0 gives Infinity,
                         // which is also zeroed.
                         n= (1/(fft.getmaxIndex(returnFFTData)*2.5f/128));n= (n < 1.5|n > 6) ? 0 : n;
                         float nn=returnFFTData[fft.getmaxIndex(returnFFTData)-1];
                    }

                    String sl;int zt=Math.abs(a1)+Math.abs(b1)+Math.abs(c1);
                    // Thresholds are fractions of 16384, and the checks run in order: a sum above
                    // 26214.4 means "运动", then c1 < -4096, then b1 < -12288, then a1 against
                    // ±4096. For example, a1=0, b1=0, c1=16384 gives "仰卧".
                    sl = zt >(1.6*16384)?"运动":(c1<(-0.25*16384))?"趴":b1<(-0.75*16384)?"坐": (a1>(-0.25*16384)&a1<0.25*16384)?"仰卧":a1<=(-0.25*16384)?"左": (a1>=0.25*16384)?"右":"其它";
                    substatus.add(status);
                    timelist.add(time2 + "," + A.getFilterfunc() + "," + B.getFilterfunc() + "," + C.getFilterfunc() + "," + variance + ","
                            +var+","+line+","+abx+","+status+","+n+","+a1+","+b1+","+c1+","+sl);sind=""; sina = "";sinb="";count = 0;
                    lastC=cc;lastB=bb;lastD=aa;
                }
            }
        }
        // Status correction runs once over the whole file, and its result is paired with timelist
        // by index.
        List substatus2=RespiratoryEventsUtil.stateCorrection(substatus);
        for (int j=0;j<substatus2.size();j++){
            String entity=timelist.get(j)+","+substatus2.get(j);
            fos.write((entity+"\n").getBytes("gb2312"));
        }
        } finally {
        // Closing happens here whether or not parsing threw.
        br.close();
        reader.close();
        fos.close();
        }
    }
    public static boolean isExist(String filepath){       //判断文件是否存在
        File file = new File(filepath);
        if(!file.exists()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 解析Zscore
     *
     * @param fileName
     * @throws IOException
     */
    public static void readFileByZScore(String fileName) throws IOException, ParseException {
        // The first line is read and discarded as a header before the loop.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdaf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        FileReader reader = null;
        reader = new FileReader(fileName);
        BufferedReader br = new BufferedReader(reader);
        OutputStream fos = new FileOutputStream(new File(fileName + "zscore.csv"));  //统计结果
        try {
        String str = null;
        str = br.readLine();
        SumUtil A = new SumUtil(5);
        SumUtil B = new SumUtil(5);
        SumUtil C = new SumUtil(250);SumUtil D = new SumUtil(250);List dlist = new ArrayList();
        SumUtil E = new SumUtil(5);SumUtil F = new SumUtil(5);SumUtil G = new SumUtil(5);
        int x2=0,y2=0,z2=0;
        while ((str = br.readLine()) != null) {
            // The offset here is a fixed 2 seconds, not taken from the file name.
            if (str.length() != 257) continue;

            String time1 = str.substring(0, 0 + 19);
            Date t1 = sdf.parse(time1);
            t1.setTime(t1.getTime() + (2 * 1000));
            String time2 = sdaf.format(t1);

                // The offsets are written as N-42, so x uses characters 31..33 followed by 29..31;
                // x, y and z stay unsigned.
                String x = str.substring(73 - 42 , 75 - 42)  + str.substring(71 - 42, 73 - 42);
                String y = str.substring(77 - 42 , 79 - 42)  + str.substring(75 - 42, 77 - 42);
                String z = str.substring(81 - 42 , 83 - 42)  + str.substring(79 - 42, 81 - 42);
                int x1=Integer.parseInt(x,16);int y1=Integer.parseInt(y,16);int z1=Integer.parseInt(z,16);
                // There are twelve 18-character units starting at index 41: a 6-character field,
                // then a and b as 24-bit values. The last unit ends exactly at 257.
                for (int j = 0; j < 12; j++) {    //每个首单元
                int n=j*18;
                String a = str.substring(89 - 42+n, 95- 42+n);
                String b = str.substring(95 - 42+n, 101 - 42+n);
                    int a1 = Integer.parseInt(a, 16);
                    int b1 = Integer.parseInt(b, 16);
                    // 24-bit two's complement, so "FFFFFF" gives 16777215 and then -1.
                    a1=a1>8388607?a1-16777216:a1;b1=b1>8388607?b1-16777216:b1;
                    A.add(a1);B.add(b1);

                    // Only the first unit of a line records the absolute change of x, y and z from
                    // the previous line; x2, y2 and z2 start at 0, so the first line reports the
                    // raw values.
                    if (j==0){
                        int v1=Math.abs(x1-x2);int v2=Math.abs(y1-y2);int v3=Math.abs(z1-z2);x2=x1;y2=y1;z2=z1;
                        String[] datarray = new String[]{time2, str.substring(83 - 42+n, 89 - 42+n),A.getVgaValue()+"",B.getVgaValue()+"",v1+"",v2+"",v3+""};
                        dlist.add(datarray);}
                    else {
                        String[] datarray = new String[]{time2, str.substring(83 - 42+n, 89 - 42+n),A.getVgaValue()+"",B.getVgaValue()+""};
                        dlist.add(datarray);}
                }

        }

        br.close();
        reader.close();
        int c=dlist.size();
        // The mean is A.allvalue divided by the number of rows, and the spread below divides by c,
        // not c-1.
        double sumx=A.allvalue/(double)dlist.size();
        double sumy=B.allvalue/(double)dlist.size();
        double des=0,desy=0;
        for (int j1 = 0; j1 < c; j1++) {
            double entity = 0;
            entity=Float.parseFloat(((String[])dlist.get(j1))[2]);
            des+=Math.pow(entity-sumx,2);
            entity=Float.parseFloat(((String[])dlist.get(j1))[3]);
            desy+=Math.pow(entity-sumy,2);
        }
        des/=c;des=Math.sqrt(des);double avsd=Math.sqrt(des*des);
        desy/=c;desy=Math.sqrt(desy);
        // Columns 2 and 3 are overwritten in place with (value-mean)/std; if every value is equal,
        // std is 0 and the result is NaN.
        for (int j1 = 0; j1 < c; j1++) {
            double entity = 0;
            entity=Float.parseFloat(((String[])dlist.get(j1))[2]);
            ((String[])dlist.get(j1))[2]=((entity-sumx)/des)+"";
            entity=Float.parseFloat(((String[])dlist.get(j1))[3]);
            ((String[])dlist.get(j1))[3]=((entity-sumy)/desy)+"";
        }

        for (int j1 = 0; j1 < c; j1++) {
            // Arrays.toString yields "[a, b]", so stripping the brackets leaves values separated
            // by ", ".
            String s = Arrays.toString((String[])dlist.get(j1));
            fos.write((s.substring(1,s.length()-1)+"\n").getBytes());
        }
        } finally {
        br.close();
        reader.close();
        fos.close();
        }
    }

    /**
     * Adds one second, then replaces the two hour digits with the unpadded hour, e.g. "08:00:00"
     * gives "8:00:01" and "23:59:59" gives "0:00:00". If parsing fails, t2 stays null and setTime
     * throws NullPointerException.
     */
    public static String addSs(String startime) {
        SimpleDateFormat sdaf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date t2 = null;
        try {
            t2 = sdaf.parse(startime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        t2.setTime(t2.getTime() + (1000));
        String t = sdaf.format(t2);
        int zi = t2.getHours();
        StringBuilder bu=new StringBuilder(t);
        bu.replace(0,2,zi+"");
        return bu.toString();
    }
    public static void getFiles(String filePath) throws Exception {
        File root = new File(filePath);
        // listFiles returns null for a non-directory, so the loop then throws and main prints the
        // exception.
        File[] files =root.listFiles();
        for(File file:files){
            if(file.isDirectory()){
                getFiles(file.getAbsolutePath());
                filelist.add(file.getAbsolutePath());
            }else{
                // A file is kept only if its name ends in "log".
                int x=file.getName().length()-3;int y=file.getName().lastIndexOf("log");
                // Names containing "eegsleepstatus" are skipped even when they end in "log".
                if (x!=y || file.getName().indexOf("eegsleepstatus")>=0)continue;
                System.out.println("显示"+filePath+"下所有子目录"+file.getAbsolutePath());
                String fileName = file.getAbsolutePath();
                // Each file runs on a pool thread, and its exception is printed there without
                // stopping other files.
                pool.submit(new Runnable() {    //添加并调用开始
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

    /**
     * 写入文件
     */

    private static void writeFile(List<String[]> t, String f, String filename, int size) {
        // Writes exactly size rows regardless of t.size(), and flushes after each row.
        try {
            OutputStream fos = new FileOutputStream(new File(f));
            int len = t.size();
            for (int t1 = 0; t1 < size; t1++) {
                String s = Arrays.toString(t.get(t1));
                fos.write((s.substring(1,s.length()-1)+"\n").getBytes());
                fos.flush();
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The header line is dropped, and split discards trailing empty fields, so "a,b,," gives
     * ["a","b"].
     */
    public static List<String[]> readFileByMap(String fileName) throws IOException {
        FileReader reader = new FileReader(fileName);
        BufferedReader br = new BufferedReader(reader);
        String str = null;
        List<String[]> strlist = new ArrayList();
        // 1.读取第一行表头
        br.readLine();
        // 2.读取正文内容
        while ((str = br.readLine()) != null) {
            // 3.分离内容并封装到List
            String[] username = str.split(",");
            strlist.add(username);
        }
        br.close();
        reader.close();
        return strlist;
    }

    public static boolean isFileOK(String filename){       //判断采样率是否正常
        // Lines are counted once here, then the file is streamed twice to take a timestamp from
        // the third line and one from index x-10.
        int x = (int) getLineNumber(new File(filename));
        String datastr="";SimpleDateFormat sdaf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date a1;Date a2;float speed=0;
        try (Stream<String> line1 = Files.lines(Paths.get(filename)); Stream<String> line2 = Files.lines(Paths.get(filename))) {
            datastr = line1.skip(2).findFirst().get();
            a1=sdaf.parse(datastr.substring(0,0+19));
            datastr = line2.skip(x-10).findFirst().get();
             a2=sdaf.parse(datastr.substring(0,0+19));
            // The millisecond gap is divided as a long before becoming a float, so it is truncated
            // to whole seconds.
            float am=(a2.getTime()-a1.getTime())/1000;
            // Rows per second times ten is printed as Hz; for example, 1000 lines over 1000 s
            // gives speed 1.0, prints "10.0HZ" and passes the 0.8 check. A zero span gives
            // Infinity, which also passes.
            speed=(x*1.0f)/am;System.out.println(10.0f*speed+"HZ");
            if (speed >0.8){return true;}else {System.out.println("采样不对或数据丢失："+speed);return false; }
        } catch (Exception e) {e.printStackTrace();
            return false;
        }

    }
    public static long getLineNumber(File file) {
        long lines = 0;
        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                //将字符读入流的文本的行号。行由换行符（' \ n'）(0xa 字节编码)，一个回车('\r'）(0xd 字节编码)，或者一个回车符后立即紧跟换行符。
                LineNumberReader lineNumberReader = new LineNumberReader(fileReader);
                // Every line terminator counts, so "a\nb\n" reports 2, which becomes 3 after the
                // addition.
                lineNumberReader.skip(Long.MAX_VALUE);
                lines = lineNumberReader.getLineNumber() + 1; //加1以计入最后一行
                fileReader.close();
                lineNumberReader.close();
            } catch (IOException e) {e.printStackTrace();lines = 0;}
        }
        // A missing or unreadable file yields 0.
        return lines;
    }

}
