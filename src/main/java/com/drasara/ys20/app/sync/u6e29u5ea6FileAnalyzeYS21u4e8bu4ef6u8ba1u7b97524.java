/*
 * Two sensor-log pipelines that decode fixed-width hex lines into CSV files. main walks a
 * directory tree with getFiles, and each file whose name ends in "log" goes to a one-thread pool
 * that runs readFileByZScore: it decodes the lines, z-score normalises two smoothed columns and
 * writes fileName + "zscore.csv". readFileByString reads a hex log from Android assets, derives
 * filtered signals, a state from 0 to 3 and a posture label every fifth sample, and smooths runs
 * of states. It streams rows out through writeCsvRow, whose cursor is the static writeRow, so that
 * method is reset at the end of each pass. isFileOK, getLineNumber, readFileByMap, writeFile and
 * addSs are standalone file and time helpers.
 */
package com.drasara.ys20.app.sync;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class u6e29u5ea6FileAnalyzeYS21u4e8bu4ef6u8ba1u7b97524 {
   private static List fftlist = new ArrayList();
   private static List eventlist = new ArrayList();
   /**
    * Tab separator, used only for the debug print of the running baselines.
    */
   static String SPLIT = "\t";
   /**
    * Index of the next csvlist/sendstatus row writeCsvRow will write; shared by all calls, so
    * readFileByString resets it to 0 when it finishes.
    */
   static int writeRow = 0;
   /**
    * A single worker thread, so files queued by getFiles are processed one after another in
    * submission order.
    */
   private static ExecutorService pool = Executors.newFixedThreadPool(1);
   /**
    * getFiles appends directory paths here after recursing into each one.
    */
   private static ArrayList<String> filelist = new ArrayList();

   public static void main(String[] args) {
      try {
         new u6e29u5ea6FileAnalyzeYS21u4e8bu4ef6u8ba1u7b97524();
         getFiles("E:\\EXAMPLECO\\算法中心\\ys21\\YS21算法修改2022-4-18");
         // shutdown runs only after every file has been queued: tasks already submitted still
         // complete, but later submissions would be rejected.
         pool.shutdown();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void readFileByString(Context mContext, String fileName) throws IOException, ParseException {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
      // Input comes from a fixed asset read as UTF-8; fileName is used only to name the output
      // file and for the print.
      InputStream in = mContext.getAssets().open("00D8590BE063BF00-614609-230522232732.txt");
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "utf-8"));
      new ArrayList();
      OutputStream out = new FileOutputStream(new File(fileName + "data.10hz.csv"));
      System.out.println(fileName);
      // SumUtil sizes set the window for each signal: 5 for the raw channels, 100 for deviations,
      // 200 for the filtered signal and 20 for the variance minimum.
      SumUtil sumA = new SumUtil(5);
      SumUtil sumB = new SumUtil(5);
      SumUtil sumC = new SumUtil(5);
      SumUtil adiff = new SumUtil(100);
      SumUtil hdiff = new SumUtil(100);
      SumUtil BDiff = new SumUtil(100);
      SumUtil sum150 = new SumUtil(150);
      SumUtil sum200 = new SumUtil(200);
      SumUtil Twindowsum = new SumUtil(1);
      SumUtil minum20 = new SumUtil(20);
      List oldlist = new ArrayList();
      List sendstatus = new ArrayList();
      List csvlist = new ArrayList();
      // The first line is a header and is discarded.
      bufferedReader.readLine();
      Integer listCount = 0;
      int hnum_o = 0;
      int lastValue2 = 0;
      float a = 0.0F;
      float h = 0.0F;
      float aa = 0.0F;
      float vv = 0.0F;
      float aw = 0.8F;
      float hw = 0.8F;
      float pw = 0.8F;
      float pwF = 0.8F;
      float sum_0 = 0.0F;
      int gs_new = 0;
      float min = 0.0F;
      float max = 0.0F;
      float aca = 0.0F;
      int WidoNum = 0;
      int gs = 0;

      String line;
      while ((line = bufferedReader.readLine()) != null) {
         // Only records of these exact lengths are decoded; any other line is ignored.
         if (line.length() == 509 || line.length() == 269 || line.length() == 511 || line.length() == 367 || line.length() == 369 || line.length() == 366) {
            if (line.length() == 511 || line.length() == 271) {
               line.substring(line.length() - 1);
            }

            String times = line.substring(0, 19);
            Date dates = sdf.parse(times);
            // addtime is 0, so the timestamp is unchanged and only reformatted to HH:mm:ss for the
            // CSV.
            Long addtime = 0L;
            dates.setTime(dates.getTime() + addtime);
            String newtime = sdf2.format(dates);
            int datalen = 29;
            if (line.length() == 366) {
               datalen = 28;
            }

            // each sample is 26 hex chars: three little-endian 16-bit axes followed by three sensor values
            int dataNum = (line.length() - datalen) / 26;

            int k = 0;

            while (k < dataNum) {
               ++hnum_o;
               // Swaps the two bytes of each axis, so hex "3412" in the line is parsed as 0x1234.
               String valueax = line.substring(datalen + k * 26 + 2, datalen + k * 26 + 4) + line.substring(datalen + k * 26 + 0, datalen + k * 26 + 2);
               String valueay = line.substring(datalen + k * 26 + 6, datalen + k * 26 + 8) + line.substring(datalen + k * 26 + 4, datalen + k * 26 + 6);
               String valueaz = line.substring(datalen + k * 26 + 10, datalen + k * 26 + 12) + line.substring(datalen + k * 26 + 8, datalen + k * 26 + 10);
               int valueBx = Integer.parseInt(valueax, 16);
               int valueBy = Integer.parseInt(valueay, 16);
               int valueBz = Integer.parseInt(valueaz, 16);
               // Values above 32767 are 16-bit two's complement, e.g. 0x8000 = 32768 becomes -32768.
               if (valueBx > 32767) {
                  valueBx -= 65536;
               }

               if (valueBy > 32767) {
                  valueBy -= 65536;
               }

               if (valueBz > 32767) {
                  valueBz -= 65536;
               }

               // value3 is a 6-hex-digit (24-bit) unsigned field; value1 and value2 are
               // 4-hex-digit unsigned fields; no sign correction is applied to them.
               int value3 = Integer.parseInt(line.substring(datalen + k * 26 + 12, datalen + k * 26 + 18), 16);
               int value1 = Integer.parseInt(line.substring(datalen + k * 26 + 18, datalen + k * 26 + 22), 16);
               int value2 = Integer.parseInt(line.substring(datalen + k * 26 + 22, datalen + k * 26 + 26), 16);
               System.out.println(a + SPLIT + h + SPLIT + aa + SPLIT + vv + SPLIT);
               // A jump of more than 200 in value2 from the previous sample abandons the rest of
               // this line but keeps the new value as the reference; since lastValue2 starts at 0,
               // the first sample with value2 above 200 also does this.
               if (Math.abs(value2 - lastValue2) > 200) {
                  System.out.println("异常数据" + times);
                  lastValue2 = value2;
                  break;
               }

               // Samples with any zero channel are not added to the windows, but hnum_o has
               // already counted them, so the every-fifth-sample cadence includes skipped samples.
               if (value1 != 0 && value2 != 0 && value3 != 0) {
                  sumA.add(value1);
                  sumB.add(value2);
                  sumC.add(value3);
                  if (hnum_o % 5 == 0) {
                     out.flush();
                     // On the first processed step the baselines start at the current window
                     // values, so the first deviations are 0.
                     if (a == 0.0F) {
                        a = sumA.getVgaValue();
                        h = sumB.getVgaValue();
                        aa = sumC.getVgaValue();
                     }

                     // Deviations are taken against the baselines before they are updated further
                     // below, so each step compares with the previous baseline.
                     float Bpiv = sumB.getVgaValue() - h;
                     float apiv = sumA.getVgaValue() - a;
                     float apiy = sumC.getVgaValue() - aa;
                     hdiff.add(Bpiv);
                     adiff.add(apiv);
                     BDiff.add(apiy);
                     // Every 1500 samples (every 300th processed step) the weights are
                     // re-estimated: e.g. aw = 0.8, std 50 gives 0.72 + 0.5 = 1.22; aw and hw are
                     // capped at 2.
                     if (hnum_o % 1500 == 0) {
                        aw = aw * 0.9F + 0.01F * (float)RespiratoryEventsUtil.standardDiviation(adiff.getArrfloat());
                        hw = hw * 0.9F + 0.01F * (float)RespiratoryEventsUtil.standardDiviation(hdiff.getArrfloat());
                        pw = pw * 0.9F + 2.0E-4F * (float)RespiratoryEventsUtil.standardDiviation(BDiff.getArrfloat());
                        // Once pw exceeds 5, pwF becomes 0 and stays there, because the next
                        // branch requires pwF != 0; until then pwF is 0.8 and turns into 1 when pw
                        // passes 1.
                        if (pw > 5.0F) {
                           pwF = 0.0F;
                        } else if (pw > 1.0F && pwF != 0.0F) {
                           pwF = 1.0F;
                        }

                        if (aw > 2.0F) {
                           aw = 2.0F;
                        }

                        if (hw > 2.0F) {
                           hw = 2.0F;
                        }
                     }

                     // Baselines follow the window values as exponential averages with weight 0.1
                     // on the new value.
                     a = a * 0.9F + sumA.getVgaValue() * 0.1F;
                     h = h * 0.9F + sumB.getVgaValue() * 0.1F;
                     aa = aa * 0.9F + sumC.getVgaValue() * 0.1F;
                     float hpart = Bpiv * hw;
                     float ppart = apiy / 50.0F * pwF;
                     float b = Bpiv * aw + hpart - ppart;
                     // When the sum of the two deviations has the same sign as apiy, the apiv term
                     // is used and the pressure part is added; otherwise the Bpiv term is used and
                     // it is subtracted.
                     if ((Bpiv + apiv) * apiy > 0.0F) {
                        b = apiv * aw + hpart + ppart;
                     }

                     vv = vv * 0.8F + 0.2F * b;
                     sum200.add(vv);
                     // Variance is taken over the newest cyclehzNum filtered values, 2.5 times
                     // what TtotUtil.getCyclehz returns, truncated: e.g. 20 gives 50 values.
                     int cyclehzNum = (int)(TtotUtil.getCyclehz() * 2.5F);
                     int startpoint = sum200.getList().size() - cyclehzNum;
                     float var = RespiratoryEventsUtil.variance(sum200.getArrfloat(startpoint, cyclehzNum));
                     float ttotpv = TtotUtil.ttotPass0(Twindowsum.getVgaValue(), var);
                     minum20.add(var);
                     float minvalue = minum20.getVgaValue();
                     // min keeps the lowest minvalue seen outside state 1 and is reset to 0
                     // whenever state 1 is chosen, so it measures the trough before a rise.
                     if (gs_new != 1 && (min == 0.0F || min > minvalue)) {
                        min = minvalue;
                     }

                     // sum_0 adapts very slowly (weight 0.0018), and the threshold derives from
                     // it: sum_0 = 10 gives wsmax = 2 + 6.5 = 8.5.
                     sum_0 = sum_0 * 0.9982F + minvalue * 0.0018F;
                     float wsmax = 2.0F + sum_0 * 0.65F;
                     int gsnew;
                     boolean isEvent;
                     // State 0 when the threshold is low and minvalue is under it. State 3 or 2
                     // when wsmax ≥ 15 and minvalue is below it: e.g. wsmax 20, minvalue 0.8 gives
                     // ratio 0.044 and state 3, while minvalue 5 gives 0.28 and state 2. Otherwise
                     // state 1.
                     if (wsmax < 15.0F && minvalue < wsmax) {
                        isEvent = false;
                        gsnew = 0;
                     } else if (minvalue < wsmax && wsmax > 2.0F) {
                        isEvent = false;
                        if (minvalue / (wsmax - 2.0F) < 0.05D || minvalue < 1.5D) {
                           gsnew = 3;
                        } else {
                           gsnew = 2;
                        }
                     } else {
                        if (min > 0.0F) {
                           float hx = minvalue / min;
                           // Event test, e.g. min 5, minvalue 20, max 30: hx 4 > 1.5, 30/5 = 6 >
                           // 2, (30 + 20)/2 − 5 = 20 > 12 and 30/20 = 1.5 < 3, so it is an event;
                           // with min 4, minvalue 8, max 10 the midpoint test gives 5 and fails.
                           if (hx > 1.5F && max / min > 2.0F && (max + minvalue) / 2.0F - min > 12.0F && max / minvalue < 3.0F) {
                              isEvent = true;
                           } else {
                              System.out.println(times + "--" + max / min + "--" + hx + "--" + max + "---" + minvalue + "--" + min);
                              isEvent = false;
                           }
                        } else {
                           isEvent = false;
                        }

                        min = 0.0F;
                        gsnew = 1;
                     }

                     // posture from the gravity vector, 16384 counts per g
                     float accSum = (float)(Math.abs(valueBx) + Math.abs(valueBy) + Math.abs(valueBz));
                     // 16384 counts per g; each ratio below divides one axis by the sum of
                     // absolute axes, e.g. Bz = −16384 with the other axes 0 gives zRatio −1.
                     float accG = accSum / 16384.0F;
                     sum150.add(Math.abs(accSum - aca));
                     float zRatio = (float)valueBz / 16384.0F / accG;
                     float xRatio = (float)valueBx / 16384.0F / accG;
                     float yRatio = (float)valueBy / 16384.0F / accG;
                     String gl2;
                     // Order matters: motion above 1.8 g wins, then face-down, sitting, supine by
                     // small x, then left or right by the sign of xRatio.
                     if (accSum > 16384.0 * 1.8) {
                        gl2 = "运动";
                     } else if (zRatio < -0.5) {
                        gl2 = "趴";
                     } else if (yRatio < -0.45) {
                        gl2 = "坐";
                     } else if (xRatio > -0.35 && xRatio < 0.35) {
                        gl2 = "仰卧";
                     } else if (xRatio <= -0.35) {
                        gl2 = "左";
                     } else {
                        gl2 = xRatio >= 0.35 ? "右" : "其它";
                     }

                     // sendstatus and csvlist grow in step, so index i of each describes the same
                     // step; sendstatus entries may be rewritten until writeCsvRow has passed
                     // them.
                     oldlist.add(gsnew);
                     sendstatus.add(gsnew);
                     csvlist.add(newtime + "," + sumA.getVgaValue() + "," + sumB.getVgaValue() + "," + sumC.getVgaValue() + "," + minvalue + "," + wsmax + "," + gl2 + "," + ttotpv + "," + Twindowsum.getVgaValue() + "," + var + "," + apiv + "," + Bpiv + "," + apiy + "," + aw + "," + pw + "," + vv);
                     // The first step only records the acceleration reference; gs_new stays at its
                     // initial 0.
                     if (oldlist.size() < 2) {
                        aca = accSum;
                     } else {
                        // smooth short state runs into the previous state, or flush finished runs to the CSV
                        if (gsnew == gs_new) {
                           ++WidoNum;
                        } else if (gs_new == 0) {
                           // A state-0 run of at most 100 steps is absorbed into the preceding
                           // state and merged with the previous run length gs plus the new step; a
                           // longer run is final, so rows are flushed and counting restarts at 1.
                           if (WidoNum <= 100) {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, (Integer)sendstatus.get(sendstatus.size() - WidoNum - 2));
                              }

                              WidoNum = WidoNum + gs + 1;
                           } else {
                              writeCsvRow(csvlist, sendstatus, out);
                              gs = WidoNum;
                              WidoNum = 1;
                           }
                        } else if (gs_new == 1) {
                           // Same rule as state 0, but a state-1 run only needs more than 5 steps
                           // to be kept.
                           if (WidoNum <= 5) {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, (Integer)sendstatus.get(sendstatus.size() - WidoNum - 2));
                              }

                              WidoNum = WidoNum + gs + 1;
                           } else {
                              writeCsvRow(csvlist, sendstatus, out);
                              gs = WidoNum;
                              WidoNum = 1;
                           }
                        } else if (gs_new == 2) {
                           // After a state-2 run, a switch to 3 relabels the run as 3 and a switch
                           // to 0 relabels it with listCount, which stays 0 here. Either way the
                           // run keeps counting rather than restarting.
                           if (gsnew == 3) {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, 3);
                              }

                              ++WidoNum;
                           } else if (gsnew == 0) {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, listCount);
                              }

                              ++WidoNum;
                           } else if (WidoNum > 120 && WidoNum < 1000 && isEvent && max > 3.0F) {
                              writeCsvRow(csvlist, sendstatus, out);
                              gs = WidoNum;
                              WidoNum = 1;
                           } else if (WidoNum > 900) {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, 1);
                              }

                              ++WidoNum;
                           } else {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, (Integer)sendstatus.get(sendstatus.size() - WidoNum - 2));
                              }

                              WidoNum = WidoNum + gs + 1;
                           }
                        } else if (gs_new == 3) {
                           // A 2 after a 3 is absorbed: the new entry becomes 3 and gsnew is
                           // forced to 3, so the stored previous state stays 3 and the run
                           // continues.
                           if (gsnew == 2) {
                              sendstatus.set(sendstatus.size() - 1, 3);
                              ++WidoNum;
                              gsnew = 3;
                           } else if (gsnew == 0) {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, listCount);
                              }

                              ++WidoNum;
                           } else if (WidoNum > 80 && WidoNum < 1200 && max > 3.0F) {
                              writeCsvRow(csvlist, sendstatus, out);
                              gs = WidoNum;
                              WidoNum = 1;
                           } else if (WidoNum <= 1200) {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, (Integer)sendstatus.get(sendstatus.size() - WidoNum - 2));
                              }

                              System.out.println(newtime + "-----停-------" + WidoNum + "---" + isEvent);
                              WidoNum = WidoNum + gs + 1;
                           } else {
                              for(int i = 0; i < WidoNum; ++i) {
                                 sendstatus.set(sendstatus.size() - 1 - WidoNum + i, listCount);
                              }

                              ++WidoNum;
                           }
                        }

                        // Whenever a new run starts counting at 1, max captures the current
                        // threshold for the event and run-length tests above.
                        if (WidoNum == 1) {
                           max = wsmax;
                        }

                        aca = accSum;
                        gs_new = gsnew;
                     }
                  }
               }

               ++k;
               lastValue2 = value2;
            }
         }
      }

      // Final flush, then writeRow goes back to 0 so a later call starts writing from its own
      // first row.
      writeCsvRow(csvlist, sendstatus, out);
      bufferedReader.close();
      out.close();
      writeRow = 0;
   }

   private static void writeCsvRow(List csvlist, List sendlist, OutputStream out) {
      // Stops one row short of the end, so the newest row, whose state a later change may still
      // rewrite, is left unwritten; rows are GB2312-encoded so the posture labels encode, and a
      // failed write is ignored while the cursor still advances.
      while(writeRow < sendlist.size() - 1) {
         String dataStr = csvlist.get(writeRow) + "," + sendlist.get(writeRow) + "\n";

         try {
            out.write(dataStr.getBytes("gb2312"));
         } catch (Exception e) {
         }

         ++writeRow;
      }

   }

   public static boolean isExist(String filpath) {
      File file = new File(filpath);
      return file.exists();
   }

   /**
    * Only 257-character lines are used, which fits exactly: 41 header chars plus 12 groups of 18
    * (41 + 216 = 257).
    */
   public static void readFileByZScore(String fileName) throws IOException, ParseException {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
      FileReader reada = new FileReader(fileName);
      BufferedReader bufferedReader = new BufferedReader(reada);
      OutputStream out = new FileOutputStream(new File(fileName + "zscore.csv"));
      try {
      bufferedReader.readLine();
      SumUtil sumA = new SumUtil(5);
      SumUtil sumB = new SumUtil(5);
      new SumUtil(250);
      new SumUtil(250);
      List newAndBList = new ArrayList();
      new SumUtil(5);
      new SumUtil(5);
      new SumUtil(5);
      int Atemp = 0;
      int Btemp = 0;
      int Ctemp = 0;
      String val = null;

      while((val = bufferedReader.readLine()) != null) {
         if (val.length() == 257) {
            String times = val.substring(0, 19);
            Date dates = sdf.parse(times);
            // Timestamps are shifted forward by 2 seconds before being reduced to HH:mm:ss.
            dates.setTime(dates.getTime() + 2000L);
            String newtime = sdf2.format(dates);
            // Three little-endian 16-bit header values, read unsigned; only their changes between
            // lines are written.
            String A_ValueStr = val.substring(31, 33) + val.substring(29, 31);
            String B_ValueStr = val.substring(35, 37) + val.substring(33, 35);
            String C_ValueStr = val.substring(39, 41) + val.substring(37, 39);
            int I_AValue = Integer.parseInt(A_ValueStr, 16);
            int I_BValue = Integer.parseInt(B_ValueStr, 16);
            int I_CValue = Integer.parseInt(C_ValueStr, 16);

            for(int i = 0; i < 12; ++i) {
               // Each 18-char group holds a 6-char field copied as text, then two 24-bit values at
               // offsets 6 and 12.
               String APStr = val.substring(41 + 6 + i * 18, 47 + 6 + i * 18);
               String BPStr = val.substring(47 + 6 + i * 18, 53 + 6 + i * 18);
               int AP = Integer.parseInt(APStr, 16);
               int BP = Integer.parseInt(BPStr, 16);
               // 24-bit two's complement: e.g. FFFFFF = 16777215 becomes 16777215 − 16777216 = −1.
               if (AP > 8388607) {
                  AP -= 16777216;
               }

               if (BP > 8388607) {
                  BP -= 16777216;
               }

               sumA.add(AP);
               sumB.add(BP);
               // Only the first group of each line carries the absolute header changes, against
               // the previous line's values (0 before the first line), so those rows have seven
               // fields and the rest four.
               if (i == 0) {
                  newAndBList.add(new String[]{newtime, val.substring(41 + i * 18, 41 + 6 + i * 18), sumA.getVgaValue() + "", sumB.getVgaValue() + "", Math.abs(I_AValue - Atemp) + "", Math.abs(I_BValue - Btemp) + "", Math.abs(I_CValue - Ctemp) + ""});
                  Atemp = I_AValue;
                  Btemp = I_BValue;
                  Ctemp = I_CValue;
               } else {
                  newAndBList.add(new String[]{newtime, val.substring(41 + i * 18, 41 + 6 + i * 18), sumA.getVgaValue() + "", sumB.getVgaValue() + ""});
               }
            }
         }
      }

      bufferedReader.close();
      reada.close();
      int index = newAndBList.size();
      // The mean divides sumA.allvalue by the number of rows; the loop then accumulates squared
      // deviations of columns 2 and 3 from those means for a population standard deviation.
      double Atemp1 = sumA.allvalue / (double)newAndBList.size();
      double Btemp1 = sumB.allvalue / (double)newAndBList.size();
      double AvgA = 0.0D;
      double AvgB = 0.0D;

      for(int i = 0; i < index; ++i) {
         AvgA += Math.pow((double)Float.parseFloat(((String[])newAndBList.get(i))[2]) - Atemp1, 2.0D);
         AvgB += Math.pow((double)Float.parseFloat(((String[])newAndBList.get(i))[3]) - Btemp1, 2.0D);
      }

      AvgA /= (double)index;
      AvgB /= (double)index;
      double stdA = Math.sqrt(AvgA);
      double stdB = Math.sqrt(AvgB);

      int i;
      for(i = 0; i < index; ++i) {
         String[] row = (String[])newAndBList.get(i);
         // Columns 2 and 3 are replaced by z-scores, e.g. value 12, mean 10, std 4 gives 0.5.
         row[2] = ((double)Float.parseFloat(row[2]) - Atemp1) / stdA + "";
         row[3] = ((double)Float.parseFloat(row[3]) - Btemp1) / stdB + "";
      }

      for(i = 0; i < index; ++i) {
         String str = Arrays.toString((Object[])((String[])newAndBList.get(i)));
         // Arrays.toString yields "[a, b, …]"; dropping the brackets leaves fields separated by ",
         // ", written in the platform default charset.
         String dataStr = str.substring(1, str.length() - 1) + "\n";
         out.write(dataStr.getBytes());
      }

      } finally {
         bufferedReader.close();
         out.close();
      }
   }

   /**
    * Adds one second and then writes the hour without zero padding, e.g. "09:15:59" becomes
    * "9:16:00" and "23:59:59" becomes "0:00:00".
    */
   public static String addSs(String datestr) {
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
      Date date = null;

      try {
         date = sdf.parse(datestr);
      } catch (ParseException e) {
         e.printStackTrace();
      }

      date.setTime(date.getTime() + 1000L);
      String str = sdf.format(date);
      int hh = date.getHours();
      StringBuilder sb = new StringBuilder(str);
      sb.replace(0, 2, hh + "");
      return sb.toString();
   }

   /**
    * Writes the first end rows as ", "-separated text, flushing after each; any exception is
    * printed instead of thrown.
    */
   private static void writeFile(List<String[]> associatedList, String filepath, String timestamp, int end) {
      try {
         OutputStream out = new FileOutputStream(new File(filepath));
         associatedList.size();

         for(int i = 0; i < end; ++i) {
            String str = Arrays.toString((Object[])associatedList.get(i));
            String dataStr = str.substring(1, str.length() - 1) + "\n";
            out.write(dataStr.getBytes());
            out.flush();
         }

         out.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Skips the header and splits every remaining line on commas; String.split drops trailing empty
    * fields, so rows can have different lengths.
    */
   public static List<String[]> readFileByMap(String fileName) throws IOException {
      FileReader reada = new FileReader(fileName);
      BufferedReader bufferedReader = new BufferedReader(reada);
      List newList = new ArrayList();
      bufferedReader.readLine();

      String val;
      while((val = bufferedReader.readLine()) != null) {
         String[] value_arry = val.split(",");
         newList.add(value_arry);
      }

      bufferedReader.close();
      reada.close();
      return newList;
   }

   public static boolean isFileOK(String newfile) {
      // The line count serves both to locate a line near the end and as the sample count for the
      // rate.
      long hzsum = getLineNumber(new File(newfile));

      try {
         String firstLine;
         String lastLine;
         try (Stream<String> lines1 = Files.lines(Paths.get(newfile)); Stream<String> lines2 = Files.lines(Paths.get(newfile))) {
            // The first timestamp comes from the third line and the last from the line at index
            // hzsum − 10, nine lines before the counted end.
            firstLine = lines1.skip(2L).findFirst().get();
            lastLine = lines2.skip(hzsum - 10L).findFirst().get();
         }
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date date1 = sdf.parse(firstLine.substring(0, 19));
         Date date2 = sdf.parse(lastLine.substring(0, 19));
         long diff = date2.getTime() - date1.getTime();
         // Whole seconds between the two timestamps, e.g. 7200 lines over 3600 s gives 2.0,
         // printed as "20.0HZ" and accepted because it exceeds 0.8.
         float sjhz = (float)hzsum * 1.0F / (float)(diff / 1000L);
         System.out.println(sjhz * 10.0F + "HZ");
         if (sjhz > 0.8) {
            return true;
         }

         System.out.println("采样不对或数据丢失：" + sjhz);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   public static long getLineNumber(File file) {
      if (file.exists()) {
         try {
            FileReader in = new FileReader(file);
            LineNumberReader reader = new LineNumberReader(in);
            // Skipping to the end makes LineNumberReader count every line terminator; adding 1
            // counts a final line with no terminator. A missing or unreadable file gives 0.
            reader.skip(Long.MAX_VALUE);
            long lines = (long)reader.getLineNumber() + 1L;
            in.close();
            reader.close();
            return lines;
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return 0L;
   }

   public static void getFiles(String filePath) throws Exception {
      File[] files = (new File(filePath)).listFiles();

      for(File file : files) {
         if (file.isDirectory()) {
            // Subdirectories are searched depth-first, and each one's path is recorded after its
            // contents are queued.
            getFiles(file.getAbsolutePath());
            filelist.add(file.getAbsolutePath());
         } else if (file.getName().length() - 3 == file.getName().lastIndexOf("log") && file.getName().indexOf("eegsleepstatus") < 0) {
            System.out.println("显示" + filePath + "下所有子目录" + file.getAbsolutePath());
            final String fileName = file.getAbsolutePath();
            pool.submit(new Runnable() {
               public void run() {
                  try {
                     readFileByZScore(fileName);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            });
         }
      }

   }
}
