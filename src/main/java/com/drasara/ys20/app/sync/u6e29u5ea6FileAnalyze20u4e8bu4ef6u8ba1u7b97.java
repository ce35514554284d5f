/*
 * Walks a directory tree and queues each qualifying .log file on a five-thread pool. Each task
 * runs readFileByString, which rejects files whose line rate is too low (isFileOK, getLineNumber),
 * decodes fixed-length hex lines into three channels, and every 20 samples scores them against an
 * adaptive threshold. It then corrects the scores and writes one CSV beside the log.
 * readFileByZScore, readFileByMap, writeFile and addSs are separate helpers that share no state
 * with this path.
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

public class u6e29u5ea6FileAnalyze20u4e8bu4ef6u8ba1u7b97 {
    private static List fftlist = new ArrayList();
    private static List eventlist = new ArrayList();

    /**
     * One pool serves every file getFiles finds; each task parses its own file with local state
     * only.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(5);// 创建一个线程池
    /**
     * Receives each subdirectory's absolute path after that subdirectory has been scanned.
     */
    private static ArrayList<String> filelist = new ArrayList<>();

    public static void main(String[] args) {

        try {
            getFiles("F:\\医院测试\\温感数据\\20200708");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets already queued parses finish but accepts no new tasks, so it must follow getFiles.
        pool.shutdown();

    }

    public static void readFileByString(String fileName) throws IOException, ParseException {
        // Only prints a notice; parsing goes on and the status CSV is rewritten.
        if (isExist(fileName + "data20.csv")){
            System.out.print("文件已解析");
        }

        if(!isFileOK(fileName)){
            System.out.println("采样不对"+fileName);
            return;
        }

        // The offset in seconds is the text between the first "=" in the path and ".log", e.g.
        // "…=30.log" adds 30 s to every timestamp; text that is not an integer leaves it at 0.
        String levetime = fileName.substring(fileName.indexOf("=")+1, fileName.indexOf(".log"));
        int timedif = 0;
        try{
            timedif = Integer.parseInt(levetime.trim());
            timedif = (timedif*1);
        }catch (Exception e){
            System.out.println("时间不对"+fileName);
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        FileReader fr = new FileReader(fileName);
        BufferedReader br = new BufferedReader(fr);
        OutputStream out1 = null;
        try {

        List<String[]> List1 = new ArrayList();
        out1 = new FileOutputStream(new File(fileName + "data20status.csv"));

        SumUtil g1 = new SumUtil(20);
        SumUtil g2 = new SumUtil(20);
        SumUtil g3 = new SumUtil(20);

        SumUtil b1 = new SumUtil(250);
        SumUtil b2 = new SumUtil(250);

        SumUtil e1 = new SumUtil(5);
        SumUtil e2 = new SumUtil(5);

        // g5 keeps the last 15 summed changes and g6 the last 5 variances of those; together they
        // drive the level decision.
        SumUtil g5 = new SumUtil(15);
        SumUtil g6 = new SumUtil(5);

        List<Integer> evetypeList = new ArrayList<Integer>();
        List<String> status = new ArrayList<String>();

        String g1string = "";
        String g2string = "";
        String g3string = "";

        int filen = 0;
        String dateStr = "";
        float mad = 500;
        float dfthreshold = 0f;
        float _filterfunc1 = 0f;
        float _filterfunc2 = 0f;
        float _filterfunc3 = 0f;
        while ((dateStr = br.readLine()) != null) {
            // Accepted lengths give (length-29)/24 sample groups: 509 and 511 give 20, 269 gives
            // 10; 511-character lines also carry level text from index 510.
            if(dateStr.length()==509||dateStr.length()==269||dateStr.length()==511) {
                String level_text = "";
                if(dateStr.length()==511) level_text = dateStr.substring(510);

                Date date = sf.parse(dateStr.substring(0, 19));
                date.setTime(date.getTime() + timedif*1000);
                String timeStr = sf2.format(date);

                int GYlen = (dateStr.length() - 29) / 24;

                for (int j = 0; j < GYlen; j++) {//每24个字符一组采样
                    filen++;//温感计数

                    // Each 24-character group holds three byte-swapped 4-digit fields (e.g. "3412"
                    // becomes 0x1234 = 4660) followed by three 4-digit big-endian channel values.
                    int start = j*24+29;
                    String _tmp1 = dateStr.substring(start+2,start+4)+dateStr.substring(start+0,start+2);
                    String _tmp2 = dateStr.substring(start+6,start+8)+dateStr.substring(start+4,start+6);
                    String _tmp3 = dateStr.substring(start+10,start+12)+dateStr.substring(start+8,start+10);
                    int rawtmp1 = Integer.parseInt(_tmp1,16);
                    int rawtmp2 = Integer.parseInt(_tmp2,16);
                    int rawtmp3 = Integer.parseInt(_tmp3,16);

                    String g1hex = dateStr.substring(start+12,start+16);
                    String g2hex = dateStr.substring(start+16,start+20);
                    String g3hex = dateStr.substring(start+20,start+24);


                    int _g1 = Integer.parseInt(g1hex,16);
                    int _g2 = Integer.parseInt(g2hex,16);
                    int _g3 = Integer.parseInt(g3hex,16);

                    g1.add(_g1);
                    g2.add(_g2);
                    g3.add(_g3);

                    g1string += _g1+",";
                    g2string += _g2+",";
                    g3string += _g3+",";

                    // Sample count spans lines, so a score comes once per 20-group line or once
                    // every two 10-group lines; filen resets to 0 afterwards.
                    if (filen%20==0) { //每20个采样计算一次
                        out1.flush();
                        //对g1、g2、g3进行滤波
                        float funcg1 = RespiratoryEventsUtil.medianAverageFilter(g1.getArrfloat(),5);
                        float funcg2 = RespiratoryEventsUtil.medianAverageFilter(g2.getArrfloat(),5);
                        float funcg3 = RespiratoryEventsUtil.medianAverageFilter(g3.getArrfloat(),5);

                        // When the stored baseline is 0, which holds on the first evaluation, all
                        // three baselines take funcg1.
                        if(_filterfunc1 == 0) {
                            _filterfunc1 = funcg1;
                            _filterfunc2 = _filterfunc1;
                            _filterfunc3 = _filterfunc2;
                        }

                        // Sum of each channel's change since the last evaluation, e.g. 100→104,
                        // 200→198 and 50→53 give 4-2+3 = 5.
                        float filterfun = (funcg1-_filterfunc1)+(funcg2-_filterfunc2)+(funcg3-_filterfunc3);

                        g5.add(filterfun);

                        // The variance of recent summed changes enters g6; funcg6 is its filtered
                        // value and is what gets scored.
                        g6.add(RespiratoryEventsUtil.variance(g5.getArrfloat()));
                        float funcg6 = RespiratoryEventsUtil.medianAverageFilter(g6.getArrfloat(),1);
                        // Slow running average starting at 500; a funcg6 of 100 moves 500 to 498.
                        mad = 0.995f * mad + 0.005f * funcg6;

                        dfthreshold = 0.3f*mad+5;//通过加权方式调整阈值
                        int ssleve = 0;
                        // A threshold under 16 (mad below about 36.7) gives 0; funcg6 below the
                        // threshold gives 3 if also below 20, else 2; otherwise 1. With mad 498
                        // the threshold is 154.4, so funcg6 30 scores 2.
                        if(dfthreshold<16){
                            ssleve = 0;
                        }else if(funcg6<dfthreshold){
                            if(funcg6<20){
                                ssleve = 3;
                            }else {
                                ssleve = 2;
                            }
                        }else{
                            ssleve = 1;
                        }
                        evetypeList.add(ssleve);

                        // One row per evaluation; the corrected state is appended only when the
                        // rows are written after the whole file is read.
                        String sb = timeStr + "," +
                            g1.getFilterfunc()+ ","+g2.getFilterfunc()+ ","+g3.getFilterfunc()+","+
                            filterfun+","+funcg6+","+
                                dfthreshold+","+level_text+","+ssleve;

                        status.add(sb);
                        // These become the baselines the next evaluation subtracts from.
                        _filterfunc1 = funcg1;
                        _filterfunc2 = funcg2;
                        _filterfunc3 = funcg3;

                        g3string = "";
                        g2string = "";
                        g1string = "";
                        filen = 0;
                    }
                }
            }
        }
        // Rows are matched to corrected states by index, so the corrected list must not be longer
        // than status.
        List<Integer> statuslist = RespiratoryEventsUtil.stateCorrection(evetypeList);
        for (int i = 0; i < statuslist.size(); i++){
            out1.write((status.get(i)+","+statuslist.get(i)+"\n").getBytes());
        }
        } finally {
        br.close();
        fr.close();
        if (out1 != null) out1.close();
        }
    }

    public static boolean isExist(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Skips the first line and uses only 257-character lines, shifting each timestamp by 2 s; each
     * line yields 12 rows whose two channel values are finally turned into z-scores.
     */
    public static void readFileByZScore(String fileName) throws IOException, ParseException {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        FileReader fr = new FileReader(fileName);
        BufferedReader br = new BufferedReader(fr);

        OutputStream out1 = new FileOutputStream(new File(fileName + "zscore.csv"));
        br.readLine();
        SumUtil g1 = new SumUtil(5);
        SumUtil g2 = new SumUtil(5);

        SumUtil b1 = new SumUtil(250);
        SumUtil b2 = new SumUtil(250);
        List<String[]> List1 = new ArrayList();
        SumUtil e1 = new SumUtil(5);
        SumUtil e2 = new SumUtil(5);
        SumUtil e3 = new SumUtil(5);
        int e1_data = 0;
        int e2_data = 0;
        int e3_data = 0;
        String dateStr = "";
        while ((dateStr = br.readLine()) != null) {
            if(dateStr.length()==257) {
                Date date = sf.parse(dateStr.substring(0, 19));
                date.setTime(date.getTime() + 2000);
                String timeStr = sf2.format(date);

                String _tmp1 = dateStr.substring(31,33)+dateStr.substring(29,31);
                String _tmp2 = dateStr.substring(35,37)+dateStr.substring(33,35);
                String _tmp3 = dateStr.substring(39,41)+dateStr.substring(37,39);
                int rawtmp1 = Integer.parseInt(_tmp1,16);
                int rawtmp2 = Integer.parseInt(_tmp2,16);
                int rawtmp3 = Integer.parseInt(_tmp3,16);

                // Group j holds two 6-digit hex samples starting at 47+18j, e.g. j=0 reads 47–53
                // and 53–59; the row's second field is the 6 characters just before them.
                for (int j = 0; j < 12; j++) {
                    String g1hex,g2hex;
                    g1hex = dateStr.substring((3*6+29)+j*(3*6),(3*6+29)+j*(3*6)+6);
                    g2hex = dateStr.substring((3*6+29)+j*(3*6)+6,(3*6+29)+j*(3*6)+12);

                    int _g1 = Integer.parseInt(g1hex,16);
                    int _g2 = Integer.parseInt(g2hex,16);
                    // 24位有符号数转换
                    if(_g1 > 8388607){
                        _g1 = _g1 - 16777216;
                    }
                    if(_g2 > 8388607){
                        _g2 = _g2 - 16777216;
                    }
                    g1.add(_g1);
                    g2.add(_g2);
                    // Only the first row of each line records how far the three raw fields moved
                    // since the previous line; the first line compares against 0.
                    if(j == 0){
                        String[] s = new String[]{timeStr, dateStr.substring(3*6+29+j*(3*6)-6,(3*6+29)+j*(3*6)),""+g1.getVgaValue(),""+g2.getVgaValue(),
                                ""+ Math.abs(rawtmp1-e1_data),""+ Math.abs(rawtmp2-e2_data),""+ Math.abs(rawtmp3-e3_data)
                        };
                        List1.add(s);
                        e1_data = rawtmp1;
                        e2_data = rawtmp2;
                        e3_data = rawtmp3;
                    }else {
                        String[] s = new String[]{timeStr, dateStr.substring(3*6+29+j*(3*6)-6,(3*6+29)+j*(3*6)),""+g1.getVgaValue(),""+g2.getVgaValue()
                        };
                        List1.add(s);
                    }
                }
            }
        }
        br.close();
        fr.close();
        int len = List1.size();
        // Means use each SumUtil's allvalue over the row count, and the spread below is the
        // population standard deviation (dividing by len).
        double average1 = g1.allvalue / List1.size();
        double average2 = g2.allvalue / List1.size();
        double fenzi_square = 0;
        float fenzi_product = 0;
        for (int i = 0; i < len; i++) {
            double _value = Float.parseFloat(List1.get(i)[2]);
            fenzi_square += Math.pow(_value - average1, 2);
            _value = Float.parseFloat(List1.get(i)[3]);
            fenzi_product += Math.pow(_value - average2, 2);
        }
        double juli_square = fenzi_square / len;
        double standard_square = Math.sqrt(juli_square);
        double standard_product = Math.sqrt(fenzi_product / len);
        // Each channel value is replaced in place by (value - mean) / standard deviation.
        for (int i = 0; i < len; i++) {
            double _value = Float.parseFloat(List1.get(i)[2]);
            List1.get(i)[2] = ""+(_value - average1) / standard_square;
            _value = Float.parseFloat(List1.get(i)[3]);
            List1.get(i)[3] = ""+(_value - average2) / standard_product;
        }

        // Arrays.toString output minus its brackets, so fields are separated by ", ".
        for (int i = 0; i < len; i++) {
            String alivebreath = Arrays.toString(List1.get(i));
            out1.write((alivebreath.substring(1,alivebreath.length()-1)+"\n").getBytes());
        }
        out1.close();
    }

    /**
     * Adds one second to an HH:mm:ss time and writes the hour without a leading zero, e.g.
     * "08:00:00" becomes "8:00:01" and "09:59:59" becomes "10:00:00".
     */
    public static String addSs(String datestr){
        SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sf2.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setTime(date.getTime()+1000);
        datestr = sf2.format(date);
        int hour = date.getHours();
        StringBuilder sb = new StringBuilder(datestr);
        sb.replace(0, 2, hour+"");//替换
        return sb.toString();
    }

    /**
     * Recurses depth first; if a path is not a readable directory, listFiles returns null and the
     * loop throws, which main catches and prints.
     */
    public static void getFiles(String filePath) throws Exception {
        File root = new File(filePath);
        File[] files = root.listFiles();
        for(File file:files){
            if(file.isDirectory()){
                /*
                 * 递归调用
                 */
                getFiles(file.getAbsolutePath());
                filelist.add(file.getAbsolutePath());
            }else{
                // A file qualifies when its name ends in "log" and does not contain
                // "eegsleepstatus".
                if(file.getName().length()-3 == file.getName().lastIndexOf("log")&&file.getName().indexOf("eegsleepstatus")<0) {
                    System.out.println("显示" + filePath + "下所有子目录" + file.getAbsolutePath());
                    String finalFilePath = file.getAbsolutePath();
                    // IO and parse failures are printed inside the worker and do not stop other
                    // files.
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = finalFilePath;
                            try {
                                readFileByString(fileName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

        }
    }
    /**
     * Writes only the first rowlen rows, so rowlen must not exceed the list size; any failure is
     * printed, and rows already written stay in the file.
     */
    private static void writeFile(List<String[]> listString, String filename, String rownum, int rowlen) {
        try {
            OutputStream out1 = new FileOutputStream(new File(filename));
            int len = listString.size();
            for (int i = 0; i < rowlen; i++) {

                String alivebreath = Arrays.toString(listString.get(i));
                out1.write((alivebreath.substring(1,alivebreath.length()-1)+"\n").getBytes());
                out1.flush();
            }
            out1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Drops the header line and splits every other line on commas; String.split discards trailing
     * empty fields, so row lengths can vary.
     */
    public static List<String[]> readFileByMap(String fileName) throws IOException {
        FileReader fr = new FileReader(fileName);
        BufferedReader br = new BufferedReader(fr);
        String dateStr = "";
        List<String[]> List1 = new ArrayList();
        dateStr = br.readLine();
        while ((dateStr = br.readLine()) != null) {
            List1.add(dateStr.split(","));
        }
        br.close();
        fr.close();
        return List1;
    }

    /**
     * Rate is the line count divided by whole seconds between the third line and the line
     * skip(linenum-10) reaches; the printout is ten times that. Above 0.8 lines per second passes,
     * e.g. 36000 lines over 36000 s gives 1.0. Short files or unparsable timestamps end in the
     * catch and return false.
     */
    public static boolean isFileOK(String PathName) {
        long linenum = getLineNumber(new File(PathName));
        try(Stream<String> lines2 = Files.lines(Paths.get(PathName)); Stream<String> lines3 = Files.lines(Paths.get(PathName))){
            String s2 = lines2.skip(2).findFirst().get();
            String s3 = lines3.skip(linenum-10).findFirst().get();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
            Date start = sf.parse(s2.substring(0,19));
            Date end = sf.parse(s3.substring(0,19));
            float hz = (linenum*1.0f)/((end.getTime()-start.getTime())/1000);
            System.out.println(hz*10f+"HZ");
            if(hz>0.8){
                return true;
            }else{
                System.out.println("采样不对或数据丢失："+hz);
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts line terminators plus one, so a file ending in a newline counts one more than its
     * text lines; a missing file or read error gives 0.
     */
    public static long getLineNumber(File file) {
        //line number
        long lineNumber = 0;

        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                LineNumberReader lineNumberReader = new LineNumberReader(fileReader);
                // Reading to the end makes getLineNumber reflect every terminator in the file.
                lineNumberReader.skip(Long.MAX_VALUE);
                lineNumber = lineNumberReader.getLineNumber() + 1;
                fileReader.close();
                lineNumberReader.close();
            } catch (IOException e) {
                e.printStackTrace();
                lineNumber = 0;
            }
        }
        return lineNumber;
    }
}
