/*
 * Walks a directory tree and, for each log file it finds, parses the file into a CSV on a
 * five-thread pool. Each accepted line is a timestamp followed by fixed-width hex segments, and
 * each segment holds three signed 16-bit axes plus three unsigned 16-bit values. Every five
 * samples become one output row. The change in the z accumulator between rows feeds a
 * baseline-and-threshold state machine, which keeps a run as an event only if it lasts 4 to 25
 * rows. Rows and flags are buffered in two parallel lists and written after the whole file is
 * read, so a flag cleared later still reaches the output. Other helpers give a z-score variant for
 * 257-character lines, a sample-rate check and line counting.
 */
package com.drasara.ys20.app.sync;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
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

public class u6e29u5ea6FileAnalyze5u4e09u8f74u6253u9f3e {
	private static List fftlist = new ArrayList();
	private static List eventlist =  new ArrayList();
	/**
	 * Five worker threads, shared by every file task that getFiles submits.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5);
	private static ArrayList<String> filelist = new ArrayList<String>() ;
	public static void main(String []args){
		try {
			 u6e29u5ea6FileAnalyze5u4e09u8f74u6253u9f3e.getFiles("C:\\Users\\user\\Desktop\\YS20");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after getFiles has returned, so every submitted file is already queued. Queued
		// tasks still finish, but no new task is accepted.
		pool.shutdown();
	}

	public static void readFileByString(String fileName) throws IOException, ParseException {
	    // When the output already exists, the method only prints a notice and goes on, so the CSV
	    // is rebuilt and overwritten.
	    if (isExist(fileName + "data5G.csv")) {
			System.out.print("文件已解析");
		}
	    if (!isFileOK(fileName)){
			System.out.println("采样不对"+fileName);
			return;
		}
		int datanumber=0;
		// The offset text runs from the first '=' in the whole path up to ".log". For example,
		// "...=30.log" gives 30 seconds. If it does not parse, timedelta stays 0.
		String timetag = fileName.substring(fileName.indexOf("=")+1,fileName.indexOf(".log"));
		int timedelta = 0;
		try{
			timedelta = Integer.parseInt(timetag.trim());
		}
		catch (Exception e){
			System.out.println("时间不对"+fileName);
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat partsdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		FileReader fr = new FileReader(fileName);
		BufferedReader br = new BufferedReader(fr); 
		String linedata = null;	
		List<String> strline = new ArrayList<String>();
		// Opening this stream truncates any earlier output, and it happens only after the rate
		// check has passed.
		java.io.OutputStream  outSTr =new FileOutputStream(new File(fileName+"data5G.csv"));
		try {
		SumUtil orirefsum = new SumUtil(20);
		SumUtil orilightsum = new SumUtil(20);
		SumUtil oribsum = new SumUtil(20);
		SumUtil orixsum = new SumUtil(5);
		SumUtil oriysum = new SumUtil(5);
		SumUtil orizsum = new SumUtil(5);
		SumUtil orifftXsum = new SumUtil(250);
		SumUtil orifftYsum = new SumUtil(250);
		SumUtil oriResxsum = new SumUtil(5);
		SumUtil oriResysum = new SumUtil(5);
		SumUtil oridiffBiSum = new SumUtil(10);
		SumUtil oridiffAiSum = new SumUtil(100);
		SumUtil oridiffBi = new SumUtil(5);
		List ori =  new ArrayList();
		List eventflags =  new ArrayList();
		// The baseline starts at 100, so the first threshold is 2*100+30=230, above 180. No event
		// can start until the baseline falls below 75.
		float lightvalue = 100;
		float lastZValue = 0;
		String poairedValue = "";
		String oxValue = "";
		String confidence = "";
		int lineValue = 0;
		while((linedata = br.readLine()) != null){
			// Lines of 509 and 511 characters hold (len-29)/24 = 20 segments, and lines of 269
			// characters hold 10.
			if(linedata.length()!=509&&linedata.length()!=269)
			{

				if(linedata.length()!=511)
				{
					continue;
				}
				else
				{
					linedata.substring(510);
				}
			}
			Date beginTime = sdf.parse(linedata.substring(0, 19));
			beginTime.setTime(beginTime.getTime() + timedelta*1000);// 加上文件名中的时间偏移
			String caytime = partsdf.format(beginTime);
			int beginIndex = 29;// 开头长度
			
			int keyLen = 4;// 每个光学数据的十六进制长度
			int segLen = 24;// 每段长度
			// The segment count is taken once from the full line length, before beginIndex is
			// moved per segment.
			int counti = (linedata.length() - beginIndex) / segLen;
			for (int m = 0; m < counti; m++)
			{
				datanumber++; //样本计数
				beginIndex = 29 + m * segLen;// 当前段的起点
                // Each 4-hex axis value is stored low byte first, so the byte pairs are swapped:
                // "3412" becomes 0x1234 = 4660.
                String xstr = linedata.substring(beginIndex +2,beginIndex+4)+linedata.substring(beginIndex, beginIndex +2);
				String ystr = linedata.substring(beginIndex +6,beginIndex+8)+linedata.substring(beginIndex +4, beginIndex +6);
				String zstr = linedata.substring(beginIndex +10,beginIndex+12)+linedata.substring(beginIndex +8, beginIndex +10);

				beginIndex +=12;
				// The last 12 characters of the 24-character segment are three 4-hex values read
				// as they stand, with no byte swap, giving 0 to 65535.
				String b2 = linedata.substring(beginIndex, beginIndex += keyLen);
				String b1 = linedata.substring(beginIndex, beginIndex += keyLen);
				String b0 = linedata.substring(beginIndex, beginIndex += keyLen);

				int xInt = Integer.parseInt(xstr, 16);
				int yInt = Integer.parseInt(ystr, 16);
				int zInt = Integer.parseInt(zstr, 16);
				// Converts to two's complement, so 0xFFFE (65534) becomes -2.
				if(xInt>32767) xInt=xInt-65536;
				if(yInt>32767) yInt=yInt-65536;
				if(zInt>32767) zInt=zInt-65536;
				int mb2 = Integer.parseInt(b2, 16);
				int mb1 = Integer.parseInt(b1, 16);
				int mb0 = Integer.parseInt(b0, 16);

				orirefsum.add(mb2);
				orilightsum.add(mb1);
				oribsum.add(mb0);
				orixsum.add(xInt);
				oriysum.add(yInt);
				orizsum.add(zInt);
				poairedValue +=mb2+",";
				oxValue +=mb1+",";
				confidence +=mb0+",";

				// datanumber is not reset per line, so a five-sample group can span two log lines.
				if(datanumber%5==0) {
					outSTr.flush();
					// lastZValue starts at 0, so the first group's difference is the z value
					// itself.
					float currentAdiff = Math.abs(orizsum.getVgaValue() - lastZValue);//当前z均值与上一次的差
					// The same filter runs before and after the new difference is added, which
					// gives the previous and current values for spotting an upward crossing.
					float oldBdiff = RespiratoryEventsUtil.medianAverageFilter(oridiffBiSum.getArrfloat(), 3);//上次的 Bi
					oridiffBiSum.add(currentAdiff);
					oridiffAiSum.add(currentAdiff);
					float ifftXsum = RespiratoryEventsUtil.medianAverageFilter(oridiffBiSum.getArrfloat(), 3);//当前的 Bi
					// The baseline moves only while no event is open. For example, 100 with a
					// filtered value of 50 becomes 99.5.
					if(lineValue==0){
						lightvalue = lightvalue * 0.99f + 0.01f *ifftXsum;//无事件时更新基线
					}
					float threshold = 2f * (lightvalue)+30;//基线的两倍加30作为当前的阈值
					// A difference above 2500 anywhere in the last 100 groups cancels the open
					// run. The run's flags are exactly the last lineValue entries of eventflags.
					if (oridiffAiSum.getMaxValue() > 2500) //最近出现了超限值
					{
						if (lineValue > 0) { //清除已标记的事件
							for (int i=0;i<lineValue;i++) {
								eventflags.set(eventflags.size() - 1 - i, 0);
							}
						}
						lineValue = 0;
					}
					else if (threshold < 180 && oldBdiff < threshold && ifftXsum > threshold) {//阈值小于180，上一次滤波值小于阈值，当前滤波值大于阈值
						lineValue = 1;
					}
					else if (ifftXsum < threshold && lineValue > 0) {
						// A run of 3 groups is zeroed, and a run of 10 is kept. Runs longer than
						// 25 are also zeroed when they end.
						if (!(lineValue >= 4 && lineValue <=25)) { //持续点数在4到25之间才算是一个事件
							for (int i=0;i<lineValue;i++) {
								eventflags.set(eventflags.size() - 1 - i, 0);
							}
						}
						lineValue = 0;
					}
					else if (lineValue > 0) {
						lineValue++;
					}
					lastZValue = orizsum.getVgaValue();
					eventflags.add(lineValue);
					// The row already ends with the raw lineValue counter, and the possibly
					// cleared flag from eventflags is appended after it at write time.
					ori.add(caytime+","+oridiffAiSum.getMaxValue()+","+oridiffAiSum.getVgaValue()+","
							+oribsum.getFilterfunc()+","+orixsum.getVgaValue()+","+oriysum.getVgaValue()+","+
							orizsum.getVgaValue()+","+ RespiratoryEventsUtil.medianAverageFilter(orixsum.getArrfloat(), 1)+","+RespiratoryEventsUtil.medianAverageFilter(oriysum.getArrfloat(), 1)+","+RespiratoryEventsUtil.medianAverageFilter(orizsum.getArrfloat(), 1)+","+ifftXsum+","+threshold+","+ lineValue);
					oxValue ="";
					poairedValue="";
					confidence="";
					datanumber = 0;
				}
				
			}
		}

		// ori and eventflags each gain one entry per group, so their indexes match.
		for (int i=0;i<eventflags.size();i++) {
			outSTr.write((ori.get(i)+","+eventflags.get(i)+"\n").getBytes());
		}

		} finally {
		br.close();
		fr.close();
		outSTr.close();
		}
	}
	public static boolean isExist(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Reads 257-character lines after discarding the first line, and turns each line into 12 rows.
	 * The two smoothed channels are then converted to z-scores against all rows, and the result is
	 * written to fileName+"zscore.csv".
	 */
	public static void readFileByZScore(String fileName) throws IOException, ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat partsdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		FileReader fr = new FileReader(fileName);
		BufferedReader br = new BufferedReader(fr);
		java.io.OutputStream  outSTr =new FileOutputStream(new File(fileName+"zscore.csv"));
		try {
		String linedata = null;
		linedata = br.readLine();
		SumUtil orixsum = new SumUtil(5);
		SumUtil oriysum = new SumUtil(5);
		SumUtil orifftXsum = new SumUtil(250);
		SumUtil orifftYsum = new SumUtil(250);
		List ofdata =  new ArrayList();
		SumUtil oriResxsum = new SumUtil(5);
		SumUtil oriResysum = new SumUtil(5);
		SumUtil orilightsum = new SumUtil(5);

		int lastRedValue= 0;
		int lastIrValue= 0;
		int lastLightValue= 0;

		while((linedata = br.readLine()) != null){
			if (  linedata.length()!=257)
			{
				continue;
			}
			Date beginTime = sdf.parse(linedata.substring(0, 19));
			beginTime.setTime(beginTime.getTime() +  2000);// 时间偏移两秒
			String caytime = partsdf.format(beginTime);
			// Three little-endian 16-bit unsigned values sit at characters 29 to 40.
			String rstr = linedata.substring(31,33)+linedata.substring(29, 31);
			String istr =linedata.substring(35,37)+linedata.substring(33, 35);
			String lightstr =linedata.substring(39,41)+linedata.substring(37, 39);
			int redValue =Integer.parseInt(rstr, 16);
			int irValue =Integer.parseInt(istr, 16);
			int lightValue =Integer.parseInt(lightstr, 16);
			// The groups start at 47 and are 18 characters apart. The last group's two 6-hex
			// fields end at 47+11*18+12 = 257, the full line length.
			for (int k = 0; k < 12; k++) { //每个包12组数据
				int beginIndex = 47+ k*18;
				int chHexENum = 6;
				int seg1index = Integer.parseInt(linedata.substring(beginIndex , beginIndex += chHexENum ), 16);
				int seg2index = Integer.parseInt(linedata.substring(beginIndex , beginIndex += chHexENum ), 16);
				//RED IR
				if(seg1index>8388607) {
					seg1index = seg1index-16777216;
				}
				if(seg2index>8388607) {
					seg2index = seg2index-16777216;
				}
				orixsum.add(seg1index);
				oriysum.add(seg2index);
				if(k == 0)
				{
					// After both advances, beginIndex-18 is six characters before the group start,
					// so column 1 holds the 6 hex characters just before each group. Only the
					// first row of a line carries the absolute red, IR and light differences from
					// the previous line, and these start from 0.
					ofdata.add(new String[]{caytime,linedata.substring(beginIndex-18,beginIndex-12),orixsum.getVgaValue()+"",oriysum.getVgaValue()+"",Math.abs(redValue-lastRedValue)+"",Math.abs(irValue-lastIrValue)+"",Math.abs(lightValue-lastLightValue)+""});
					lastRedValue = redValue;
					lastIrValue =irValue;
					lastLightValue =lightValue;
				}else
				{
					ofdata.add(new String[]{caytime,linedata.substring(beginIndex-18,beginIndex-12),orixsum.getVgaValue()+"",oriysum.getVgaValue()+""});
				}
			}
		}
		br.close();
		fr.close();
		int rowLine = ofdata.size();
		// Each row added exactly one value to orixsum and one to oriysum, so dividing by the row
		// count gives their means.
		double aver1 = orixsum.allvalue/ofdata.size();
		double aver2 = oriysum.allvalue/ofdata.size();
		double sd=0,sd1=0,sd2=0;
		for(int i=0;i<rowLine;i++) {
			sd+= Math.pow(Float.parseFloat(((String[])ofdata.get(i))[2])-aver1,2);
			sd1+= Math.pow(Float.parseFloat(((String[])ofdata.get(i))[3])-aver2,2);
		}
		// This is the population standard deviation, divided by N.
		sd = Math.sqrt(sd/rowLine);
		sd1 = Math.sqrt(sd1/rowLine);
		sd2 = Math.sqrt(sd2/rowLine);

		// Rewrites columns 2 and 3 in place as (v-mean)/sd. For example, mean 10, sd 2 and v=14
		// give 2.0.
		for(int i=0;i<rowLine;i++) {
			float linetag = Float.parseFloat(((String[])ofdata.get(i))[2]);
			((String[])ofdata.get(i))[2] = ((linetag - aver1)/sd)+"";
			float linetag2 = Float.parseFloat(((String[])ofdata.get(i))[3]);
			((String[])ofdata.get(i))[3] = ((linetag2 - aver2)/sd1)+"";
		}
		for(int i=0;i<rowLine;i++) {
			// Arrays.toString yields "[a, b]". Stripping the brackets leaves comma-space separated
			// fields, 7 for the first row of a line and 4 for the others.
			String arraytext = Arrays.toString((String[])ofdata.get(i));
			outSTr.write((arraytext.substring(1,arraytext.length()-1)+"\n").getBytes());
		}
		} finally {
		br.close();
		fr.close();
		outSTr.close();
		}
	}
	/**
	 * Adds one second to an HH:mm:ss string, then swaps the first two characters for the unpadded
	 * hour. For example, "09:15:59" becomes "9:16:00" and "23:59:59" becomes "0:00:00". An
	 * unparseable input leaves beginTime null, and the next line throws.
	 */
	public static String addSs(String datestr)
	{
		StringBuffer dateStr =  new StringBuffer();
		Date beginTime = null;
		SimpleDateFormat partsdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		try {
			beginTime = partsdf.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		beginTime.setTime(beginTime.getTime() +  1000);// 加一秒
		dateStr.append(partsdf.format(beginTime));
		int ssNumber = beginTime.getHours();
		dateStr.replace(0,2,ssNumber+"");
		return dateStr.toString();
	}

	public static void getFiles(String filePath) throws Exception {
		File root = new File(filePath);

		File[] files = root.listFiles();
		/*
		 * 遍历，判断是目录还是文件 直接调用本身，扫描该文件夹。 直到全部都是文件，显示所有问价你的绝对路径
		 */
		for(File file:files){
			if(file.isDirectory()){
				// A directory's path is added after its contents, so nested directories come
				// before their parent.
				getFiles(file.getAbsolutePath());
				filelist.add(file.getAbsolutePath());
			}else if (file.getName().length()-3 == file.getName().lastIndexOf("log")) {
				if (file.getName().indexOf("eegsleepstatus") < 0) {
					System.out.println("显示"+filePath+"下所有子目录"+file.getAbsolutePath());
					String fileName = file.getAbsolutePath();
					pool.submit(new Runnable() {
						@Override
						public void run() {
							try {
								u6e29u5ea6FileAnalyze5u4e09u8f74u6253u9f3e.readFileByString(fileName);
							} catch (Exception e) {
								// A failing file only prints its stack trace, and the other tasks
								// keep running.
								e.printStackTrace();
							}
						}
					});
				}
			}
		}
	}
	/**
	 * Writes rows 0 to millis-1 in the same bracket-stripped form. Any exception, including millis
	 * larger than the list, is printed and not rethrown.
	 */
	private static void writeFile(List<String[]> outputfile,String outputdir,String title,int millis){
		// 创建写入数据目的地，文件路径
		try {
			java.io.OutputStream  outSTr =new FileOutputStream(new File(outputdir));
			int lollength = outputfile.size();
			for(int i=0;i<millis;i++)
			{
				String arraytext = Arrays.toString(outputfile.get(i));
				outSTr.write((arraytext.substring(1,arraytext.length()-1)+"\n").getBytes());
				outSTr.flush();
			}
			outSTr.close();
		}catch (Exception  e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Drops the first line as a header and splits each remaining line on commas. String.split
	 * discards trailing empty fields.
	 */
	public static List<String[]> readFileByMap(String fileName) throws IOException{
		FileReader fr = new FileReader(fileName);
		BufferedReader br = new BufferedReader(fr);
		String linedata = null;
		List<String[]> accedataX = new ArrayList();
		linedata = br.readLine();
		while ((linedata = br.readLine()) != null)
		{
			accedataX.add(linedata.split(","));
		}
		br.close();
		fr.close();
		return accedataX;
	}
	/**
	 * Estimates lines per second between the timestamps of the third line and of the line at index
	 * numLines-10. For example, 36000 lines over 3600 s gives 10, which prints "100.0HZ". Files
	 * with fewer than three lines, or fewer than ten counted lines, throw inside the try and
	 * return false. When both timestamps fall in the same second, the float division gives
	 * Infinity and the check passes.
	 */
	public static boolean isFileOK(String fileName){
		File file=new File(fileName);
		long numLines=getLineNumber(file);
		
		try (Stream<String> firstlines = Files.lines(Paths.get(fileName));
				Stream<String> endlines = Files.lines(Paths.get(fileName))) {
			String firstline=firstlines.skip(2).findFirst().get();
			String endline=endlines.skip(numLines-10).findFirst().get();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Date beginTime = sdf.parse(firstline.substring(0, 19));
			Date endTime = sdf.parse(endline.substring(0, 19));
			// The elapsed time is whole seconds, because the long milliseconds are divided by 1000
			// before the float division.
			float hzAll = 1.0f*numLines/((endTime.getTime()-beginTime.getTime())/1000);
			System.out.println(hzAll*10+"HZ");
			if(hzAll>0.8){
			return true;
			}
			else	{
				System.out.println("采样不对或数据丢失："+hzAll);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Counts line terminators and adds one, so "a\nb\n" gives 3. A missing file or an IOException
	 * gives 0.
	 */
	public static long getLineNumber(File file) {
		if(file.exists()){
		try {
		FileReader fileReader = new FileReader(file);
		LineNumberReader reader = new LineNumberReader(fileReader);
		reader.skip(Long.MAX_VALUE);
		long lines=reader.getLineNumber()+1;
		fileReader.close();
		reader.close();
		return lines;
		}catch (IOException e) {
		e.printStackTrace();
		}
		}
		return 0;
		}
}
