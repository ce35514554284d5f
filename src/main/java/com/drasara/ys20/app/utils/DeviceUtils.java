/*
 * Static helpers that turn Calendar values, yyyy-MM-dd strings and the current time into
 * zero-padded date text, expand hex strings into bit strings, derive a dotted firmware version
 * from the assets "fw" folder, and check the location providers. The methods keep no state and do
 * not call one another; each builds its own DecimalFormat or SimpleDateFormat per call, so no
 * formatter is shared between threads.
 */
package com.drasara.ys20.app.utils;

import android.content.Context;
import android.location.LocationManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils {


    /**
     * Calendar.MONTH counts from 0, hence the +1, and DecimalFormat("00") pads to two digits, so
     * MONTH 0 gives "01" and MONTH 11 gives "12" after the year and a dash.
     */
    public static String getMonthDate(Calendar calselectnow) {

        DecimalFormat df = new DecimalFormat("00");
        return calselectnow.get(Calendar.YEAR) + "-"
                + df.format(calselectnow.get(Calendar.MONTH) + 1);
    }

    /**
     * Month part alone, one-based and padded: MONTH 8 gives "09".
     */
    public static String getMonth(Calendar calselectnow) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format((calselectnow.get(Calendar.MONTH)) + 1);
    }

    /**
     * Month and day are both padded, so MONTH 2 with DAY_OF_MONTH 7 gives "-03-07" after the year.
     */
    public static String getDate(Calendar calselectnow) {
        DecimalFormat df = new DecimalFormat("00");
        return calselectnow.get(Calendar.YEAR) + "-"
                + df.format(calselectnow.get(Calendar.MONTH) + 1) + "-"
                + df.format(calselectnow.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The calendar's instant is formatted in the default time zone, not in the calendar's own
     * zone.
     */
    public static String geDateddmmyyyy(Calendar calendar){
		SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy",Locale.CHINA);
		String dateStr=sdf.format(calendar.getTime());
		return dateStr;
	}

    /**
     * Reorders yyyy-MM-dd into dd/MM/yyyy, so day 5 of month 3 becomes "05/03/" plus the year. Any
     * exception, from null or unparseable input, is swallowed and null returned. Parsing is
     * lenient by default, so month 13 rolls into the next year instead of failing.
     */
    public static String geDateddmmyyyy(String date){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		SimpleDateFormat formatter=new SimpleDateFormat("dd/MM/yyyy",Locale.CHINA);
		String time=null;
		try {
			Date datetime=sdf.parse(date);
			time=formatter.format(datetime);
		} catch (Exception e) {
		}
		return time;
	}

    /**
     * Current date in the default time zone.
     */
    public static String getToDay(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		Date date = new Date();
		return simpleDateFormat.format(date);
    }

    public static String getDayDate(Calendar calselectnow) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(calselectnow.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Date.getMonth is zero-based like Calendar.MONTH, hence the +1. Only ParseException is caught
     * here.
     */
    public static String getMonthDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        Date date2;
        try {
            date2 = simpleDateFormat.parse(date);
            DecimalFormat df = new DecimalFormat("00");
            return df.format(date2.getMonth()+1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached after a ParseException: the input comes back unchanged rather than null.
        return date;
    }


    /**
     * Same parsing as getMonthDate(String), but returns the padded day from Date.getDate, and the
     * input unchanged when it cannot be parsed.
     */
    public static String getDayDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        Date date2;
        try {
            date2 = simpleDateFormat.parse(date);
            DecimalFormat df = new DecimalFormat("00");
            return df.format(date2.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
	
	    /**
	     * Each hex digit becomes exactly four bits, so "A5" gives "1010" + "0101" = "10100101".
	     * Null or odd length returns null, "" returns "", and a non-hex character lets
	     * NumberFormatException escape.
	     */
	    public static String hexString2binaryString(String hexString)   
	    {   
	        if (hexString == null || hexString.length() % 2 != 0)   
	            return null;   
	        String bString = "", tmp;   
	        for (int i = 0; i < hexString.length(); i++)   
	        {   
	            // toBinaryString drops leading zeros ("1" for 1), so four zeros are prefixed and
	            // the last four kept: "00001" becomes "0001".
	            tmp = "0000"   
	                    + Integer.toBinaryString(Integer.parseInt(hexString   
	                            .substring(i, i + 1), 16));   
	            bString += tmp.substring(tmp.length() - 4);   
	        }   
	        return bString;   
	    }

    /**
     * Uses the first name that AssetManager.list returns for "fw". An empty listing, or a "." that
     * is missing or sits before the slice start, throws, and the catch returns "".
     */
    public static String getFwVersion(Context c){
        String fw = "";
        try {
            String [] list = c.getResources().getAssets().list("fw");
            // Text between the first "_" and the first ".": "xx_123.bin" gives "123". With no "_"
            // the slice starts at index 0.
            fw = list[0].substring(list[0].indexOf("_")+1, list[0].indexOf("."));
            // Replacing the empty string puts a dot before each character and at the end, so "123"
            // becomes ".1.2.3." and the next line trims it to "1.2.3". An empty slice becomes "."
            // and the trim throws, which ends in "".
            fw = fw.replace("", ".");
            fw = fw.substring(1, fw.length()-1);
        } catch (Exception e) {
            fw = "";
        }
        return fw;
    }

    /**
     * 判断定位服务是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static final boolean isLocationEnable(Context context) {
        // Either provider being enabled is enough, so network-only location returns true.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean netWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (netWorkProvider || gpsProvider) {
            return true;
        }

        return false;
    }


	
}
