/*
 * Rebuilds the monitoring database from text logs. clearDatabase empties the monitor tables, then
 * importData walks the app's external cache directory and hands each .txt or .log file to
 * saveDate. Each data line holds a 19-character "yyyy-MM-dd HH:mm:ss" timestamp, one separator
 * character, then a hex payload, and lines shorter than 100 characters are skipped. saveDate opens
 * a sync session on DataYS20Helper with the file's first timestamp, feeds it every decoded record,
 * and closes it with saveLastSyncData. excuteAssetsFile follows the same steps for one bundled
 * asset through DataYS21Helper.
 */
package com.drasara.ys20.app.me;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.drasara.ys20.app.sync.DataYS20Helper;
import com.drasara.ys20.app.sync.DataYS21Helper;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.utils.ByteDataConvertUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class importDb {
    protected String TAG = "importDb";
    private Context mContext;

    public importDb(Context context) {
        this.mContext = context;
    }

    /**
     * Empties the monitor, minute, respiratory-event and snore tables through their DAOs, so
     * imported records are not mixed with earlier ones.
     */
    public void clearDatabase() {

        AppDatabase.getInstance(mContext).getMonitorDao().clearAll();

        AppDatabase.getInstance(mContext).getMonitorMinuteDao().clearAll();

        AppDatabase.getInstance(mContext).getMonitorRespiratoryEventsDao().clearAll();

        AppDatabase.getInstance(mContext).getMonitorSnoreDao().clearAll();
    }

    /**
     * Clears first, then imports. On success the method returns with no message; an IOException or
     * ParseException from any file is printed and ends in a long "import failed" toast.
     */
    public void importData() {
        try {
            clearDatabase();

            File file = mContext.getExternalCacheDir();
            getFiles(file);
            return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, " import failed ", Toast.LENGTH_LONG).show();
    }

    DataYS20Helper dataYS20Helper;
    DataYS21Helper dataYS21Helper;

    /**
     * Only the direct children of file1 are checked, and the extension test skips directories and
     * other files. The helper is fetched and init() is called for every entry, and saveDate does
     * the same again.
     */
    public void getFiles(File file1) throws IOException, ParseException {
        File[] files = file1.listFiles();
        for (File file : files) {
            dataYS20Helper = DataYS20Helper.getInstance(mContext);
            dataYS20Helper.init();


            if (file.getName().endsWith(".txt") || file.getName().endsWith(".log")) {
                saveDate(file);
            }

        }


    }

    /**
     * Shared by saveDate, excuteAssetsFile and getStartTime(BufferedReader); getStartTime(File)
     * builds its own formatter with the same pattern.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Each file is read twice: getStartTime(File) scans it for the session start, then the loop
     * below reads it again in full.
     */
    private void saveDate(File file) throws IOException, ParseException {

        dataYS20Helper = DataYS20Helper.getInstance(mContext);
        dataYS20Helper.init();

        Date startTime = getStartTime(file);
        dataYS20Helper.saveStartSyncData(startTime);

        FileReader f = new FileReader(file);

        BufferedReader br = new BufferedReader(f);
        try {
        String line = null;
        while ((line = br.readLine()) != null) {
            // The 100-character minimum keeps substring(0, 19) and substring(20) in range and
            // leaves at least 80 hex characters. Index 19 is the separator and is skipped.
            if (!TextUtils.isEmpty(line) && line.length() >= 100) {
                String dateStr = line.substring(0, 19);
                Date satrttime = df.parse(dateStr);
                String hex = line.substring(20);
                byte[] b = ByteDataConvertUtil.hexToByteArray(hex);
                dataYS20Helper.saveData(b, satrttime);

            }
        }
        } finally {
            br.close();
        }
        // Closes the session only after every qualifying line has been passed to saveData.
        dataYS20Helper.saveLastSyncData(mContext);


    }

    /**
     * Unlike saveDate, this takes the start time from the same reader that the record loop uses.
     */
    public void excuteAssetsFile() throws IOException, ParseException {

        InputStream inputStream = mContext.getAssets().open("-0-250325111754.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
        try {

        dataYS21Helper = DataYS21Helper.getInstance(mContext);

        dataYS21Helper.init();

        // This consumes the first non-empty line, of any length, so the loop below starts at the
        // line after it and never saves that line.
        Date startTime = getStartTime(br);
        dataYS21Helper.saveStartSyncData(startTime);

        String msg = null;
        Date satrttime = null;
        while ((msg = br.readLine()) != null) {
            if (!TextUtils.isEmpty(msg) && msg.length() >= 100) {
                String dateStr = msg.substring(0, 19);
                satrttime = df.parse(dateStr);
                String hex = msg.substring(20);
                byte[] b = ByteDataConvertUtil.hexToByteArray(hex);
                ByteDataConvertUtil.bytesToHexString(b);
                dataYS21Helper.saveData(b, satrttime);
            }
        }


        // satrttime holds the timestamp of the last saved record, or null if no line reached 100
        // characters.
        dataYS21Helper.saveLastSyncData(mContext, satrttime);
        } finally {
            br.close();
        }


    }

    /**
     * Returns the timestamp of the first non-empty line, or null if the reader runs out first. The
     * reader stays positioned just past that line.
     */
    public Date getStartTime(BufferedReader br) throws IOException, ParseException {
        Date sdate = null;
        String line = null;

        while ((line = br.readLine()) != null) {
            if (!TextUtils.isEmpty(line)) {
                String dateStr = line.substring(0, 19);
                sdate = df.parse(dateStr);
                return sdate;
            }
        }
        return sdate;
    }

    /**
     * Returns the first 100+ character line's timestamp. Files with any other extension, or with
     * no such line, give null.
     */
    public Date getStartTime(File file) throws IOException, ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);


        if (file.getName().endsWith(".txt") || file.getName().endsWith(".log")) {

            FileReader f = new FileReader(file);

            BufferedReader br = new BufferedReader(f);
            try {
            String line = null;
            while ((line = br.readLine()) != null) {
                if (!TextUtils.isEmpty(line) && line.length() >= 100) {
                    String dateStr = line.substring(0, 19);
                    Date satrttime = df.parse(dateStr);

                    f.close();
                    br.close();
                    return satrttime;
                }
            }
            } finally {
                br.close();
            }
        }
        return null;
    }
}
