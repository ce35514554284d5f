/*
 * Lays out a two-page A4 PDF report from one Monitor record, the user held in CurrentApp, the
 * per-minute samples in ReportDetailsViewModel and the totals already computed on the report
 * activity. The constructor loads the font, colours and duration scale factor. creatSync then
 * creates the output file on the caller's thread and runs create on a new thread. create fills
 * page 1 with layout tables and canvas rules, then points the shared canvas field at page 2, where
 * three bar charts are drawn straight onto the canvas while their titles flow through a layout
 * Div. Success or any exception is reported through onStatuListener from that background thread.
 */
package com.drasara.ys20.pdf;

import android.content.Context;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.Style;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.DashedBorder;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Div;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.R;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.monitor.TimeUtils;
import com.drasara.ys20.app.report.ui.ReportDetailsActivty;
import com.drasara.ys20.app.report.ui.ReportDetailsViewModel;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMinute;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Each instance builds one document: the canvas field is replaced when page 2 is added, so every
 * drawing helper writes to whichever page was added last.
 */
public class PDFCreater {

    /**
     * Used for string resources only; all reads happen on the background thread started by
     * creatSync.
     */
    private Context mContext;
    /**
     * Source of the start and end dates, snore totals, apnea and hypopnea counts, durations and
     * maxima, and the device type read in init.
     */
    private Monitor monitor;
    /**
     * Supplies the precomputed durations, per-posture chart values and advice text read while
     * building page 1, so those fields must already be filled when creatSync is called.
     */
    private ReportDetailsActivty activty;
    /**
     * Path of the output file: createPDF creates it, create() opens a PdfWriter on it, and
     * onComplete hands it back.
     */
    private String name;
    /**
     * Shared font for every paragraph, cell and canvas text. It stays null if creation fails in
     * init.
     */
    private PdfFont font;

    /**
     * Set once in init from the device type, then multiplied into every raw apnea and hypopnea
     * duration before it is formatted or charted.
     */
    private float durationdensity; //时长密度

    /**
     * Receives exactly one callback per create() run: onComplete after the document is closed, or
     * onFiald when an exception is caught.
     */
    private onStatuListener onStatuListener;

    /**
     * Built once in init and reused by cells, titles, rules and chart strokes.
     */
    private DeviceRgb tc_green;
    private DeviceRgb tc_black51;
    private DeviceRgb tc_black26;
    private DeviceRgb tc_black102;

    /**
     * Canvas of the page being drawn. canvasLine and the chart methods read this field, so they
     * must run after the matching page has been added and assigned here.
     */
    private PdfCanvas canvas;
    /**
     * Converts layout measurements into PDF units and supplies the page sizes used to flip y
     * values, because PDF y coordinates grow upward from the bottom of the page.
     */
    private PDFDensityConvert pdfDensityConvert;

    /**
     * Read by all three chart methods, which index its first and last entries. It must therefore
     * be non-null and non-empty when create runs; otherwise the resulting exception ends in
     * onFiald.
     */
    private ArrayList<MonitorMinute> monitorMinuteList;

    /**
     * Computed once in init, then subtracted from each chart's top offset on page 2.
     */
    private float marginTop; //报告title 顶部居然给了60dp高度

    /**
     * Prepares fonts, colours and scale factors only. No file is touched until creatSync is
     * called.
     */
    public PDFCreater(ReportDetailsActivty activty, Context context, Monitor monitor, String name, onStatuListener onStatuListener) {
        this.activty = activty;
        this.mContext = context;
        this.monitor = monitor;
        this.name = name;
        this.onStatuListener = onStatuListener;
        init();
    }

    private void init() {
        try {
            // A failure is only printed, leaving font null, and every later setFont and
            // setFontAndSize call then receives null.
            font = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        tc_green = new DeviceRgb(0, 201, 162); //#FF00C9A2
        tc_black51 = new DeviceRgb(51, 51, 51); //#FF333333
        tc_black26 = new DeviceRgb(26, 26, 26); //#FF1A1A1A
        tc_black102 = new DeviceRgb(102, 102, 102); //#FF666666
        pdfDensityConvert = new PDFDensityConvert();

        // Converted from 60 layout units once, so all three charts subtract the same value.
        marginTop = pdfDensityConvert.getHeightPx(60);

        // Only the reference is copied, so the charts see the static list as it stands when
        // drawing runs. If the static list is null, the field keeps its previous value.
        if (ReportDetailsViewModel.monitorMinuteList != null) {
            monitorMinuteList = ReportDetailsViewModel.monitorMinuteList;
        }

        // Selects durationdensity. For example, a raw duration of 150 becomes 60 for device type
        // 30 and 15 for any other type.
        int deviceType = monitor.getDeviceType();

        // Type 30 uses 0.4. Type 40 and every other value use 0.1, so the two lower branches
        // currently give the same result.
        if (30 == deviceType) {
            durationdensity = 2 / 5.0f;
        } else if (40 == deviceType) {
            durationdensity = 1 / 10.0f;
        } else {
            durationdensity = 1 / 10.0f;
        }

    }

    /**
     * Creates the file synchronously and then builds the PDF in the background. The method returns
     * before the document exists, so callers must wait for the listener.
     */
    public void creatSync() {
        createPDF(name);
        // Both listener callbacks run on this new thread, not on the caller's thread, so a
        // listener that touches Android views has to switch back to the main thread itself.
        new Thread(this::create).start();
    }

    /**
     * Makes sure the parent directories and an empty file exist before PdfWriter opens the same
     * path.
     */
    private void createPDF(String path) {
        File file = new File(path);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Returns false without error when the file already exists. PdfWriter then truncates
            // and rewrites it.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This builds both pages. Any exception along the way goes to onFiald. The document is closed
     * before onComplete; the finally block closes it and the writer on the failure path.
     */
    private void create() {
        PdfWriter writer = null;
        Document document = null;
        try {
            // Opening the writer on the same path that createPDF prepared. A failure here goes
            // straight to onFiald with nothing to close.
            writer = new PdfWriter(name);
            PdfDocument pdfDocument = new PdfDocument(writer);
            // The page is added explicitly and wrapped in a PdfCanvas before the layout Document
            // is created, so canvas rules and the layout flow draw on the same first page.
            PdfPage page = pdfDocument.addNewPage(1, PageSize.A4);
            canvas = new PdfCanvas(page);

            // Layout elements flow from the page top, while canvasLine and the charts draw at
            // absolute offsets. Changing margins or font sizes can therefore misalign titles with
            // the fixed rules.
            document = new Document(pdfDocument);

            Div page1 = new Div();
            page1.setKeepTogether(true); //可能出现无法分页的页面
            //创建头部
            page1.add(creatTitle2());

            // Each rule sits at a fixed distance from the page top, and canvasLine flips it to PDF
            // coordinates. It does not follow the layout flow, so the offsets must be retuned
            // whenever the sections above change height.
            canvasLine(pdfDensityConvert.getHeightPx(75));
            page1.add(getTitleParagraph(mContext.getString(R.string.ybxx)).setMarginTop(5));

            Table table1 = new Table(3);
            table1.useAllAvailableWidth();

            // CurrentApp.user must be non-null here. The 40-unit left and right paddings on the
            // outer cells pull the three columns in from the page edges.
            table1.addCell(getInfoCell(mContext.getString(R.string.yhid) + ":  " + CurrentApp.user.getId()).setPaddingLeft(40));
            // A gender short value of 1 selects R.string.nan. Every other value, including values
            // outside the expected set, selects R.string.nv.
            table1.addCell(getInfoCell(mContext.getString(R.string.xinbie) + ":  "
                    + (CurrentApp.user.getGender().shortValue() == 1 ? mContext.getString(R.string.nan) : mContext.getString(R.string.nv)))
            );
            table1.addCell(getInfoCell(mContext.getString(R.string.nianling) + ":  " + DateUtil.getAge(CurrentApp.user.getBirthDate())).setPaddingRight(40));

            page1.add(table1);

            Table table1_2 = new Table(3);
            table1_2.useAllAvailableWidth();
            table1_2.addCell(getInfoCell(mContext.getString(R.string.shengao) + ":  " + CurrentApp.user.getHeight() + "cm").setPaddingLeft(40));
            table1_2.addCell(getInfoCell(mContext.getString(R.string.tizhong) + ":  " + CurrentApp.user.getWeight() + "KG"));

            // Weight is used as is, and height in cm is converted to metres by dividing by 100
            // before squaring.
            double w = CurrentApp.user.getWeight().floatValue();
            double h = CurrentApp.user.getHeight().intValue() * 1.0f / 100;

            // Truncated, not rounded: 70 KG and 175 cm give 70 / 3.0625 = 22.86, shown as 22.
            int bmi = (int) (w / Math.pow(h, 2.0));

            table1_2.addCell(getInfoCell(mContext.getString(R.string.bmi) + ":  " + bmi).setPaddingRight(40));
            page1.add(table1_2);

            //第三行
            canvasLine(pdfDensityConvert.getHeightPx(150));
            Paragraph smsj = getTitleParagraph(mContext.getString(R.string.smsj)).setMarginTop(20);
            page1.add(smsj);
            // Result of DateUtil.getDuration(end, start), cast to int. It is printed here and
            // reused below as the denominator of the three per-hour rates.
            int duration = (int) (DateUtil.getDuration(monitor.getEndDate(), monitor.getStartDate()));
            Table smsjTable1 = new Table(3);
            smsjTable1.useAllAvailableWidth();

            smsjTable1.addCell(getInfoCell(mContext.getString(R.string.zsmsc) + ":  " + TimeUtils.getTimeHHmm(mContext, duration)).setPaddingLeft(40));
            page1.add(smsjTable1);

            // Unlike its neighbours, this table never calls useAllAvailableWidth, so its width
            // comes from the fixed paragraph widths set in getInfoCell.
            Table smsjTable2 = new Table(3);
            // The three durations come from fields on the activity, not from Monitor, so they
            // reflect whatever the activity computed before creatSync.
            smsjTable2.addCell(getInfoCell(mContext.getString(R.string.sssc) + ":  " + TimeUtils.getTimeHHmm(mContext, activty.ssDuration)).setPaddingLeft(40));
            smsjTable2.addCell(getInfoCell(mContext.getString(R.string.qssc) + ":  " + TimeUtils.getTimeHHmm(mContext, activty.qsDuration)));
            smsjTable2.addCell(getInfoCell(mContext.getString(R.string.qxsc) + ":  " + TimeUtils.getTimeHHmm(mContext, activty.sxDuration)));
            smsjTable2.setPaddingRight(40);
            page1.add(smsjTable2);

            //第四行

            canvasLine(pdfDensityConvert.getHeightPx(225));
            Paragraph hsgk = getTitleParagraph(mContext.getString(R.string.hsgk)).setMarginTop(20);
            page1.add(hsgk);

            Table table2 = new Table(3);
            table2.useAllAvailableWidth();
            // Uses float division: 600 over 40 snores gives 15.0. A zero count gives NaN or
            // Infinity, and String.format prints these as text instead of throwing.
            float junjunhesheng = monitor.getSnoreDuration() * 1.0f / monitor.getSnoreCount();
            table2.addCell(getInfoCell(mContext.getString(R.string.dhzcs) + ":  " + monitor.getSnoreCount() + mContext.getString(R.string.ci)).setPaddingLeft(40));
            table2.addCell(getInfoCell(mContext.getString(R.string.dhzsc) + ":  " + TimeUtils.getTimeHHmmss(mContext, monitor.getSnoreDuration())));
            table2.addCell(getInfoCell(mContext.getString(R.string.pjmcdhsj) + ":  " + String.format("%.1f", junjunhesheng) + mContext.getString(R.string.miao)).setPaddingRight(40));
            page1.add(table2);

            //第五行
            canvasLine(pdfDensityConvert.getHeightPx(286));
            Paragraph hxsj = getTitleParagraph(mContext.getString(R.string.hxsj)).setMarginTop(20);
            page1.add(hxsj);

            // Four equal 25 percent columns: a row label followed by the A, H and A&H values.
            Table table3 = new Table(new UnitValue[]{UnitValue.createPercentValue(25), UnitValue.createPercentValue(25), UnitValue.createPercentValue(25), UnitValue.createPercentValue(25)});
            table3.useAllAvailableWidth();


            // The blank first cell leaves the corner above the row labels empty.
            table3.addCell(getLeftPaddedCell(" "))
                    .addCell(getLeftPaddedCell(mContext.getString(R.string.yshxzt) + "(A)"))
                    .addCell(getLeftPaddedCell(mContext.getString(R.string.ysdtq) + "(H)"))
                    .addCell(getLeftPaddedCell(mContext.getString(R.string.yshxsj) + "(A&H)"));
            // startNewRow is called after each group of four cells, so every row lines up with the
            // four column widths.
            table3.startNewRow();
            table3.addCell(getLeftPaddedCell(mContext.getString(R.string.cishuci)))
                    .addCell(getLeftPaddedCell(monitor.getApneaCount() + ""))
                    .addCell(getLeftPaddedCell(monitor.getHypopneaCount() + ""))
                    .addCell(getLeftPaddedCell((monitor.getHypopneaCount() + monitor.getApneaCount()) + ""));
            table3.startNewRow();

            // Takes the larger of the two maxima for the combined column. Casting to int drops any
            // fraction before scaling.
            int maxApneaAndHXZT = (int) ((monitor.getMaxHypopnea() > monitor.getMaxApnea()) ?
                    monitor.getMaxHypopnea() : monitor.getMaxApnea());
            // Each raw value is scaled by durationdensity and then truncated to int for TimeUtils.
            // For example, a raw max of 150 with factor 0.4 is formatted as 60.
            table3.addCell(getLeftPaddedCell(mContext.getString(R.string.zdcxsc)))
                    .addCell(getLeftPaddedCell(TimeUtils.getTimeHHmmss(mContext, (int) (monitor.getMaxApnea() * durationdensity))))
                    .addCell(getLeftPaddedCell(TimeUtils.getTimeHHmmss(mContext, (int) (monitor.getMaxHypopnea() * durationdensity))))
                    .addCell(getLeftPaddedCell(TimeUtils.getTimeHHmmss(mContext, (int) (maxApneaAndHXZT * durationdensity))));

            table3.startNewRow();
            // The combined column scales the sum once instead of adding two truncated values, so
            // it can exceed the sum of the two displayed values by one.
            table3.addCell(getLeftPaddedCell(mContext.getString(R.string.zcxsc)))
                    .addCell(getLeftPaddedCell(TimeUtils.getTimeHHmmss(mContext, (int) (monitor.getApneaDuration() * durationdensity))))
                    .addCell(getLeftPaddedCell(TimeUtils.getTimeHHmmss(mContext, (int) (monitor.getHypopneaDuration() * durationdensity))))
                    .addCell(getLeftPaddedCell(TimeUtils.getTimeHHmmss(mContext, (int) (durationdensity * (monitor.getApneaDuration() + monitor.getHypopneaDuration())))));

            table3.startNewRow();
            // Each rate is events divided by duration, times 60. For example, 30 events over a
            // duration of 480 give 3.75, printed as 3.8. A duration of 0 gives NaN or Infinity
            // text.
            table3.addCell(getLeftPaddedCell(mContext.getString(R.string.zscmxs)))
                    .addCell(getLeftPaddedCell(String.format("%.1f", monitor.getApneaCount() * 1.0f / duration * 60)))
                    .addCell(getLeftPaddedCell(String.format("%.1f", monitor.getHypopneaCount() * 1.0f / duration * 60)))
                    .addCell(getLeftPaddedCell(
                            String.format("%.1f", (monitor.getHypopneaCount() + monitor.getApneaCount()) * 1.0f / duration * 60) + "(AHI)"));

            page1.add(table3);

            page1.add(getSmallRightParagraph(mContext.getString(R.string.hxztdtqzsajizc)));

            canvasLine(pdfDensityConvert.getHeightPx(434));
            Paragraph zcxsajwz = getTitleParagraph(mContext.getString(R.string.hxsjatw)).setMarginTop(20);
            page1.add(zcxsajwz);

            // The six widths add up to 100 percent. The narrow first column holds the posture
            // label and the last holds the AHI value.
            Table table6 = new Table(new UnitValue[]{UnitValue.createPercentValue(10),
                    UnitValue.createPercentValue(20), UnitValue.createPercentValue(20),
                    UnitValue.createPercentValue(21), UnitValue.createPercentValue(21), UnitValue.createPercentValue(8)});
            table6.useAllAvailableWidth();

            // Header row. getGridCell("") keeps the empty corner bordered like the other cells.
            table6.addCell(getGridCell("")).addCell(getGridCell(mContext.getString(R.string.cxsc))).addCell(getGridCell(mContext.getString(R.string.dhcsci))).addCell(getGridCell(mContext.getString(R.string.yshxztci))).addCell(getGridCell(mContext.getString(R.string.ysdtqci))).addCell(getGridCell("AHI"));
            table6.startNewRow();

            // Each posture row reads the same side (top, left, right or down) from four activity
            // charts plus a separate API field, so rows must keep this side-to-label pairing.
            table6.addCell(getGridCell(mContext.getString(R.string.yangwo)))
                    .addCell(getGridCell(TimeUtils.getTimeHHmm(mContext, activty.roundChart_sleepduration.getTop())))
                    .addCell(getGridCell(activty.roundChart_snore.getTop() + ""))
                    .addCell(getGridCell(activty.roundChart_hxzt.getTop() + ""))
                    .addCell(getGridCell(activty.roundChart_dtq.getTop() + ""))
                    .addCell(getGridCell(activty.apiTop + ""));
            table6.startNewRow();

            table6.addCell(getGridCell(mContext.getString(R.string.zcw)))
                    .addCell(getGridCell(TimeUtils.getTimeHHmm(mContext, activty.roundChart_sleepduration.getLeft())))
                    .addCell(getGridCell(activty.roundChart_snore.getLeft() + ""))
                    .addCell(getGridCell(activty.roundChart_hxzt.getLeft() + ""))
                    .addCell(getGridCell(activty.roundChart_dtq.getLeft() + ""))
                    .addCell(getGridCell(activty.apileft + ""));
            table6.startNewRow();

            table6.addCell(getGridCell(mContext.getString(R.string.ycw)))
                    .addCell(getGridCell(TimeUtils.getTimeHHmm(mContext, activty.roundChart_sleepduration.getRight())))
                    .addCell(getGridCell(activty.roundChart_snore.getRight() + ""))
                    .addCell(getGridCell(activty.roundChart_hxzt.getRight() + ""))
                    .addCell(getGridCell(activty.roundChart_dtq.getRight() + ""))
                    .addCell(getGridCell(activty.apiRight + ""));

            table6.startNewRow();
            table6.addCell(getGridCell(mContext.getString(R.string.qita_postrue)))
                    .addCell(getGridCell(TimeUtils.getTimeHHmm(mContext, activty.roundChart_sleepduration.getDown())))
                    .addCell(getGridCell(activty.roundChart_snore.getDown() + ""))
                    .addCell(getGridCell(activty.roundChart_hxzt.getDown() + ""))
                    .addCell(getGridCell(activty.roundChart_dtq.getDown() + ""))
                    .addCell(getGridCell(activty.apiDown + ""));
            page1.add(table6);

            //第七行
            canvasLine(pdfDensityConvert.getHeightPx(574));
            Paragraph smjy = getTitleParagraph(mContext.getString(R.string.smjy)).setMarginTop(20);
            page1.add(smjy);
            //睡眠建议

            Paragraph textParagraph = new Paragraph().setFont(font).setFontSize(7).setPaddingLeft(60).setCharacterSpacing(0.35f);
            // Appends the activity's accumulated advice text as one run. Its length decides how
            // far the page-1 flow extends towards the fixed rule below.
            textParagraph.add(activty.stringBuffer.toString());
            page1.add(textParagraph);

            //第八行

            canvasLine(pdfDensityConvert.getHeightPx(735));

            String cfbgwzdtjjg = mContext.getString(R.string.cfbgwzdtjjg);

            // Measures the footer string at size 7 so it can be placed right-aligned on the
            // canvas.
            float width = font.getWidth(cfbgwzdtjjg, 7);

            // The start x is the page width minus the text width minus 34. On a 595-wide page,
            // 100-wide text starts at 461 and ends 34 units from the right edge.
            canvas.beginText().setFontAndSize(font, 7)
                    .moveText(pdfDensityConvert.getPDFpageSize().getWidth() - width - 34,
                            pdfDensityConvert.getPDFpageSize().getHeight() - pdfDensityConvert.getHeightPx(745))
                    .setColor(tc_black102, true).showText(cfbgwzdtjjg).endText();

            // The whole page-1 Div is laid out only here. Canvas content drawn above is already on
            // the page, so the two layers overlap purely by their coordinates.
            document.add(page1);

            // Page 2 is added before the canvas field is reassigned, so every canvasLine and chart
            // call after this draws on page 2.
            PdfPage page2 = pdfDocument.addNewPage(2, PageSize.A4);
            canvas = new PdfCanvas(page2);

            Div page2Div = new Div();
            page2Div.setKeepTogether(true);
            // A zero top margin replaces the default paragraph margin so that the page-2 header
            // starts at the top of the flow.
            page2Div.add(creatTitle2().setMarginTop(pdfDensityConvert.getHeightPx(0)));

            canvasLine(pdfDensityConvert.getHeightPx(70));
            // The large top margins on the following titles push each flowing title down past the
            // chart drawn above it. They must stay in step with the chart tops of 122, 339 and
            // 556.
            Paragraph txbfx = getTitleParagraph(mContext.getString(R.string.dhqst)).setMarginTop(pdfDensityConvert.getHeightPx(14));
            page2Div.add(txbfx);

            // The charts draw immediately on the page-2 canvas. Their position does not depend on
            // when the Div is added to the document.
            drawSnoreChat();

            Paragraph txbfx_ = getTitleParagraph(mContext.getString(R.string.ysdtqqst)).setMarginTop(pdfDensityConvert.getHeightPx(183));

            page2Div.add(txbfx_);

            drawDTQChat();

            Paragraph txbfx__ = getTitleParagraph(mContext.getString(R.string.yshxztqst)).setMarginTop(pdfDensityConvert.getHeightPx(186));

            page2Div.add(txbfx__);

            drawHXZTChat();


            canvasLine(pdfDensityConvert.getHeightPx(735));

            String cfbgwzdtjjg_2 = mContext.getString(R.string.cfbgwzdtjjg);

            // Reuses the width measured on page 1, which stays valid because both footers use the
            // same resource string and font size.
            canvas.beginText().setFontAndSize(font, 7)
                    .moveText(pdfDensityConvert.getPDFpageSize().getWidth() - width - 34,
                            pdfDensityConvert.getPDFpageSize().getHeight() - pdfDensityConvert.getHeightPx(745))
                    .setColor(tc_black102, true).showText(cfbgwzdtjjg_2).endText();

            document.add(page2Div);
            document.close();
            // Nulling the reference stops the finally block from closing the document a second
            // time after a successful run.
            document = null;
            onStatuListener.onComplete(name);

        } catch (Exception e) {
            // Any failure, including an empty sample list or a null user, ends here. The partially
            // written file stays at the path.
            onStatuListener.onFiald();
            e.printStackTrace();
        } finally {
            if (document != null)
                document.close();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    page 2
     */
    private void drawSnoreChat() {

        // Draws the per-minute snore-count chart on page 2. It draws a green frame, a 0 to 30
        // scale labelled every 5 up to 20, start and end times, hour ticks, and one vertical bar
        // per sample clamped at 30.
        float MarginRight = 40f;
        float MarginLeft = 40f;

        //原画布 margin top 为 60 需要减去计算
        float top = pdfDensityConvert.getHeightPx(122) - marginTop;

        float height = pdfDensityConvert.getHeightPx(152);

        float calibration = 2; // 矫正 不然图表刚接触边框 不好看
        // The frame runs from x = 40 to width + 40, so the right margin value only shifts the
        // right edge.
        float width = pdfDensityConvert.getWidthPx(532);

        float BLTextHeightPT = pdfDensityConvert.getHeightPx(10);
        canvas.setStrokeColor(tc_green);
        // Every y value here subtracts from the page height, turning top-down offsets into PDF
        // coordinates.
        canvas.moveTo(MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top);
        canvas.lineTo(width + MarginRight, pdfDensityConvert.getUIPageSize().getHeight() - top);
        canvas.lineTo(width + MarginRight, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
        canvas.lineTo(MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
        canvas.closePathStroke();

        canvas.beginText().setFontAndSize(font, 7)
                .moveText(25, pdfDensityConvert.getUIPageSize().getHeight() - top - 14)
                .showText(mContext.getString(R.string.ci_pdf)).endText();

        //0 5 10 15 20
        canvas.setStrokeColor(tc_green);
        // The loop visits 0, 5, 10, 15, 20 and 25. Position 30 would be the frame top.
        for (int i = 0; i < 20 + 10; i += 5) {
            canvas.setStrokeColor(tc_green);
            // With i = 0, BL equals top + height, which is the frame bottom. With i = 15, BL is
            // halfway up the frame, so each label sits i/30 of the height above the bottom.
            float BL = (height / 30f) * (30f - i) + top;
            float v1 = pdfDensityConvert.getUIPageSize().getHeight() - BL;
            // Tick marks go at 5 to 20 only. 0 gets a label but no tick, and 25 gets neither.
            if (i == 5) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 10) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 15) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 20) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            }

            if (i == 0 || i == 5 || i == 20 || i == 15 || i == 10) {
                canvas.beginText().setFontAndSize(font, 7)
                        .moveText(25, v1)
                        .showText(i + "").endText();
                canvas.setStrokeColor(tc_black102);
            }
        }

        // The baseline for the time labels sits BLTextHeightPT below the frame bottom.
        float v = pdfDensityConvert.getUIPageSize().getHeight() - top - height - BLTextHeightPT;
        Text t02 = new Text("").setTextAlignment(TextAlignment.LEFT);
        canvas.beginText().setFontAndSize(font, 7)
                .moveText(MarginLeft, v).showText(monitorMinuteList.get(0).getMonitorDate().substring(11, 19)).endText();
        canvas.setStrokeColor(tc_black102);
        canvas.beginText().setFontAndSize(font, 7)
                .moveText(width + MarginRight - 20, v)
                .showText(monitorMinuteList.get(monitorMinuteList.size() - 1).getMonitorDate().substring(11, 19)).endText();

        canvas.setStrokeColor(tc_black102);
        // One count equals height / 30, so a clamped count of 30 reaches exactly the frame top.
        float density = height / 30F;

        // Spreads samples over at least 240 slots. With 120 samples the bars fill about half the
        // width; with 480, DX is (width - 2) / 480.
        float DX = (width - calibration) / (monitorMinuteList.size() >= 240 ? monitorMinuteList.size() : 240);

        // Tracks characters 11 and 12 of the date. Each change from one sample to the next
        // produces an hour tick.
        String lastSubContent = monitorMinuteList.get(0).getMonitorDate().substring(11, 13);
        for (int j = 0; j < monitorMinuteList.size(); j++) {
            //整点刻度
            String thisSubContent = monitorMinuteList.get(j).getMonitorDate().substring(11, 13);
            if (!lastSubContent.equals(thisSubContent)) {
                lastSubContent = thisSubContent;
                // A tick is skipped when it falls within 30 units of either end of the frame,
                // which keeps it clear of the start and end time labels.
                if (!(j * DX < 30) && !(j * DX + MarginLeft > width + MarginRight - 30)) {
                    canvas.setStrokeColor(tc_green);
                    canvas.moveTo(j * DX + MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height - 3);
                    canvas.lineTo(j * DX + MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
                    canvas.closePathFillStroke();

                    canvas.beginText().setFontAndSize(font, 7).moveText(j * DX + MarginLeft - 7, v)
                            .showText(monitorMinuteList.get(j).getMonitorDate().substring(11, 16)).endText();
                    canvas.setStrokeColor(tc_black102);
                }
            }
            //根据某个时间点 打呼噜次数 画竖线
            canvas.setStrokeColor(tc_green);
            int yHigh = monitorMinuteList.get(j).getSnoreCount();
            // Counts above 30 are clamped to the frame height, and zero or negative counts draw no
            // bar.
            if (yHigh > 30) yHigh = 30;
            if (yHigh > 0) {
                // Offsetting by calibration / 2 keeps the first bar 1 unit inside the left frame
                // edge. The width budget minus 2 keeps the last bar inside the right edge.
                canvas.moveTo(MarginLeft + calibration / 2 + j * DX, pdfDensityConvert.getUIPageSize().getHeight() - top - height + yHigh * density);
                canvas.lineTo(MarginLeft + calibration / 2 + j * DX, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
                canvas.closePathFillStroke();
            }
        }
        canvas.closePathFillStroke();
    }

    /**
     * Overwrites every third sample (indices 0, 3, 6 and so on) in place with random snore counts
     * below 30 and random hypopnea and apnea durations below 60.
     */
    private void setData(ArrayList<MonitorMinute> list) {
        Random random = new Random();
        for (int i = 0; i < list.size(); i = i + 3) {
            list.get(i).setSnoreCount(random.nextInt(30));
            list.get(i).setHypopneaDuration(random.nextInt(60));
            list.get(i).setApneaDuration(random.nextInt(60));
        }
    }

    /**
     * Draws the same frame, time axis and hour ticks as the snore chart, further down the page.
     * The bars show hypopnea duration scaled by durationdensity on a 0 to 64 scale.
     */
    private void drawDTQChat() {
        float MarginRight = 40f;
        float MarginLeft = 40f;

        // Top offset 339 places this frame below the snore chart, whose frame ends at 122 + 152.
        float top = pdfDensityConvert.getHeightPx(339) - marginTop;

        float height = pdfDensityConvert.getHeightPx(152);

        float calibration = 2; // 矫正 不然图表刚接触边框 不好看
        float width = pdfDensityConvert.getWidthPx(532);

        float BLTextHeightPT = pdfDensityConvert.getHeightPx(10);
        // One unit equals height / 64. The clamp at 60 therefore stops bars at 60/64 of the frame
        // height.
        float density = pdfDensityConvert.getHeightPx(152) / 64.0f;
        canvas.setStrokeColor(tc_green);
        canvas.moveTo(MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top);
        canvas.lineTo(width + MarginRight, pdfDensityConvert.getUIPageSize().getHeight() - top);
        canvas.lineTo(width + MarginRight, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
        canvas.lineTo(MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
        canvas.closePathStroke();

        canvas.beginText().setFontAndSize(font, 7)
                .moveText(25, pdfDensityConvert.getUIPageSize().getHeight() - top - 14)
                .showText(mContext.getString(R.string.miao_pdf)).endText();

        //0 10 20 30 40
        canvas.setStrokeColor(tc_green);
        // The loop visits 0 to 60 in steps of 10. Ticks are drawn at 10 to 40 and labels at 0 to
        // 40, while 50 and 60 get neither.
        for (int i = 0; i < 64; i += 10) {
            canvas.setStrokeColor(tc_green);
            float BL = (height / 64f) * (64f - i) + top;
            float v1 = pdfDensityConvert.getUIPageSize().getHeight() - BL;
            if (i == 10) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 20) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 30) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 40) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            }

            if (i == 0 || i == 10 || i == 20 || i == 30 || i == 40) {
                canvas.beginText().setFontAndSize(font, 7)
                        .moveText(25, v1)
                        .showText(i + "").endText();
                canvas.setStrokeColor(tc_black102);
            }
        }

        float v = pdfDensityConvert.getUIPageSize().getHeight() - top - height - BLTextHeightPT;
        Text t02 = new Text("").setTextAlignment(TextAlignment.LEFT);
        canvas.beginText().setFontAndSize(font, 7)
                .moveText(MarginLeft, v).showText(monitorMinuteList.get(0).getMonitorDate().substring(11, 19)).endText();
        canvas.setStrokeColor(tc_black102);
        canvas.beginText().setFontAndSize(font, 7)
                .moveText(width + MarginRight - 20, v)
                .showText(monitorMinuteList.get(monitorMinuteList.size() - 1).getMonitorDate().substring(11, 19)).endText();

        canvas.setStrokeColor(tc_black102);

        float DX = (width - calibration) / (monitorMinuteList.size() >= 240 ? monitorMinuteList.size() : 240);

        String lastSubContent = monitorMinuteList.get(0).getMonitorDate().substring(11, 13);
        for (int j = 0; j < monitorMinuteList.size(); j++) {
            //整点刻度
            String thisSubContent = monitorMinuteList.get(j).getMonitorDate().substring(11, 13);
            if (!lastSubContent.equals(thisSubContent)) {
                lastSubContent = thisSubContent;
                if (!(j * DX < 30) && !(j * DX + MarginLeft > width + MarginRight - 30)) {
                    canvas.setStrokeColor(tc_green);
                    canvas.moveTo(j * DX + MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height - 3);
                    canvas.lineTo(j * DX + MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
                    canvas.closePathFillStroke();
                    canvas.beginText().setFontAndSize(font, 7).moveText(j * DX + MarginLeft - 7, v)
                            .showText(monitorMinuteList.get(j).getMonitorDate().substring(11, 16)).endText();
                    canvas.setStrokeColor(tc_black102);
                }
            }

            //根据某个时间点 低通气时长 画竖线
            canvas.setStrokeColor(tc_green);
            // Example: a raw 300 with factor 0.1 becomes 30, giving a bar 30/64 of the frame
            // height.
            float yHigh = monitorMinuteList.get(j).getHypopneaDuration() * durationdensity;
            if (yHigh > 60) yHigh = 60;
            if (yHigh > 0) {
                canvas.moveTo(MarginLeft + calibration / 2 + j * DX, pdfDensityConvert.getUIPageSize().getHeight() - top - height + yHigh * density);
                canvas.lineTo(MarginLeft + calibration / 2 + j * DX, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
                canvas.closePathFillStroke();
            }
        }

        canvas.closePathFillStroke();
    }

    /**
     * Identical to drawDTQChat except for a frame top of 556 and bars taken from each sample's
     * apnea duration.
     */
    private void drawHXZTChat() {
        float MarginRight = 40f;
        float MarginLeft = 40f;

        float top = pdfDensityConvert.getHeightPx(556) - marginTop;

        float height = pdfDensityConvert.getHeightPx(152);

        float calibration = 2; // 矫正 不然图表刚接触边框 不好看
        float width = pdfDensityConvert.getWidthPx(532);

        float BLTextHeightPT = pdfDensityConvert.getHeightPx(10);
        float density = pdfDensityConvert.getHeightPx(152) / 64.0f;
        canvas.setStrokeColor(tc_green);
        canvas.moveTo(MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top);
        canvas.lineTo(width + MarginRight, pdfDensityConvert.getUIPageSize().getHeight() - top);
        canvas.lineTo(width + MarginRight, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
        canvas.lineTo(MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
        canvas.closePathStroke();

        canvas.beginText().setFontAndSize(font, 7)
                .moveText(25, pdfDensityConvert.getUIPageSize().getHeight() - top - 14)
                .showText(mContext.getString(R.string.miao_pdf)).endText();

        //0 10 20 30 40
        canvas.setStrokeColor(tc_green);
        for (int i = 0; i < 64; i += 10) {
            canvas.setStrokeColor(tc_green);
            float BL = (height / 64f) * (64f - i) + top;
            float v1 = pdfDensityConvert.getUIPageSize().getHeight() - BL;
            if (i == 10) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 20) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 30) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            } else if (i == 40) {
                canvas.moveTo(MarginLeft, v1);
                canvas.lineTo(MarginLeft - 5, v1);
                canvas.closePathFillStroke();
            }

            if (i == 0 || i == 10 || i == 20 || i == 30 || i == 40) {
                canvas.beginText().setFontAndSize(font, 7)
                        .moveText(25, v1)
                        .showText(i + "").endText();
                canvas.setStrokeColor(tc_black102);
            }
        }

        float v = pdfDensityConvert.getUIPageSize().getHeight() - top - height - BLTextHeightPT;
        Text t02 = new Text("").setTextAlignment(TextAlignment.LEFT);
        canvas.beginText().setFontAndSize(font, 7)
                .moveText(MarginLeft, v).showText(monitorMinuteList.get(0).getMonitorDate().substring(11, 19)).endText();
        canvas.setStrokeColor(tc_black102);
        canvas.beginText().setFontAndSize(font, 7)
                .moveText(width + MarginRight - 20, v)
                .showText(monitorMinuteList.get(monitorMinuteList.size() - 1).getMonitorDate().substring(11, 19)).endText();

        canvas.setStrokeColor(tc_black102);

        float DX = (width - calibration) / (monitorMinuteList.size() >= 240 ? monitorMinuteList.size() : 240);

        String lastSubContent = monitorMinuteList.get(0).getMonitorDate().substring(11, 13);
        for (int j = 0; j < monitorMinuteList.size(); j++) {
            //整点刻度
            String thisSubContent = monitorMinuteList.get(j).getMonitorDate().substring(11, 13);
            if (!lastSubContent.equals(thisSubContent)) {
                lastSubContent = thisSubContent;
                if (!(j * DX < 30) && !(j * DX + MarginLeft > width + MarginRight - 30)) {
                    canvas.setStrokeColor(tc_green);
                    canvas.moveTo(j * DX + MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height - 3);
                    canvas.lineTo(j * DX + MarginLeft, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
                    canvas.closePathFillStroke();
                    canvas.beginText().setFontAndSize(font, 7).moveText(j * DX + MarginLeft - 7, v)
                            .showText(monitorMinuteList.get(j).getMonitorDate().substring(11, 16)).endText();
                    canvas.setStrokeColor(tc_black102);
                }
            }

            //根据某个时间点 呼吸暂停时长 画竖线
            canvas.setStrokeColor(tc_green);
            // The value is scaled by durationdensity and clamped at 60 exactly as in the hypopnea
            // chart, so the two charts stay comparable.
            float yHigh = monitorMinuteList.get(j).getApneaDuration() * durationdensity;
            if (yHigh > 60) yHigh = 60;
            if (yHigh > 0) {
                canvas.moveTo(MarginLeft + calibration / 2 + j * DX, pdfDensityConvert.getUIPageSize().getHeight() - top - height + yHigh * density);
                canvas.lineTo(MarginLeft + calibration / 2 + j * DX, pdfDensityConvert.getUIPageSize().getHeight() - top - height);
                canvas.closePathFillStroke();
            }
        }
        canvas.closePathFillStroke();
    }

    //page2 end

    private Paragraph creatTitle2() {
        // Builds one header paragraph: a large title followed by start and end labels and dates.
        // The runs of spaces act as gaps between the parts.
        Paragraph smjcbg = new Paragraph();
        smjcbg.add(new Text(mContext.getString(R.string.smjcbg)).setFontSize(20).setFont(font).setFontColor(tc_black26));
        smjcbg.add(new Text("          " + mContext.getString(R.string.kssj)).setFontSize(7.5f).setFontColor(tc_green));
        // replaceAll treats "-" as a regex, which matches a literal dash here, so every dash in
        // the date becomes a slash.
        smjcbg.add(new Text("    " + monitor.getStartDate().replaceAll("-", "/")).setFontSize(7.5f).setFontColor(tc_black51));
        smjcbg.add(new Text("         " + mContext.getString(R.string.jssj)).setFontSize(7.5f).setFontColor(tc_green));
        smjcbg.add(new Text("    " + monitor.getEndDate().replaceAll("-", "/")).setFontSize(7.5f).setFontColor(tc_black51));
        // The paragraph-level font applies to the Text runs that set no font of their own, such as
        // the date and label runs.
        smjcbg.setFont(font);
        return smjcbg;
    }

    private Paragraph getSmallRightParagraph(String info) {
        // A size-7, right-aligned note placed under the event table.
        Paragraph smallParagraph1 = new Paragraph(info).setFont(font).setFontSize(7);
        smallParagraph1.setTextAlignment(TextAlignment.RIGHT);
        return smallParagraph1;
    }

    private Cell getInfoCell(String info) {
        Cell cell = new Cell();
        Paragraph paragraph = new Paragraph(info).setFont(font).setFontSize(9);
        // Each paragraph takes one third of the page width minus 80. On a 595-wide page that is
        // about 171.7, matching three columns inside the 40-unit side paddings.
        paragraph.setWidth((pdfDensityConvert.getPDFpageSize().getWidth() - 80) / 3);
        // Colour, alignment and the removed border are set on the cell and inherited by the
        // paragraph inside it.
        cell.add(paragraph).setFontColor(tc_black51).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT);
        return cell;
    }

    private Cell getLeftPaddedCell(String s) {
        Cell cell = new Cell();
        Paragraph p = new Paragraph(s).setFont(font);
        // A new border object is created for each cell, so cells never share a border instance.
        SolidBorder border = new SolidBorder(1);
        border.setColor(tc_green);
        p.setFontSize(8);
        // The 10-unit left padding keeps the text off the green border.
        cell.add(p).setFontColor(tc_black102).setTextAlignment(TextAlignment.LEFT).setBorder(border).setPaddingLeft(10);
        return cell;
    }

    private Cell getGridCell(String s) {
        Cell cell = new Cell();
        // Produces the same size-8, green-bordered, left-padded styling as getLeftPaddedCell and
        // is used for the posture grid.
        Paragraph p = new Paragraph(s).setFont(font).setFontSize(8);
        SolidBorder border = new SolidBorder(1);
        border.setColor(tc_green);
        cell.add(p).setFontColor(tc_black102).setTextAlignment(TextAlignment.LEFT).setBorder(border).setPaddingLeft(10);
        return cell;
    }

    private Paragraph getTitleParagraph(String info) {
        // Size-15 section heading. Callers add their own top margins to line it up with the canvas
        // rules.
        Paragraph title = new Paragraph(info);
        title.setFont(font).setFontColor(tc_black26);
        title.setFontSize(15);
        return title;
    }

    private void canvasLine(float x) {
        // Draws a green horizontal rule x units below the page top, 34 units in from each side.
        // saveState and restoreState keep the green stroke from leaking into later canvas drawing.
        canvas.saveState().setStrokeColor(tc_green)
                .moveTo(pdfDensityConvert.getWidthPx(34), pdfDensityConvert.getPDFpageSize().getHeight() - x)
                .lineTo(pdfDensityConvert.getPDFpageSize().getWidth() - pdfDensityConvert.getWidthPx(34), pdfDensityConvert.getPDFpageSize().getHeight() - x)
                .stroke().restoreState();
    }

    private PdfFont getChineseFont() {
        // Creates the same font as init and returns null, after printing the message, if creation
        // fails.
        PdfFont font = null;
        try {
            font = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
        } catch (IOException e) {
            System.out.println("字体创建失败！原因：" + e.getMessage());
        }
        return font;
    }

    private void creatPDF() {
    }


    /**
     * Both callbacks run on the background thread started by creatSync. onComplete receives the
     * output path.
     */
    public interface onStatuListener {
        void onComplete(String name);

        void onFiald();
    }

    /**
     * Returns a style with only a dashed bottom border of width 1.
     */
    private Style getStyle() {
        DashedBorder border = new DashedBorder(1);
        Style style = new Style();
        style.setBorderBottom(border);
        return style;
    }


    /**
     * Returns a size-8 cell with zero padding and no border.
     */
    private Cell getCellNoBorder() {
        Cell cell = new Cell();
        return cell.setFontSize(8).setPaddings(0, 0, 0, 0).setBorder(Border.NO_BORDER);
    }

    /**
     * Adds a dashed top border through a Style and then calls setBorder(NO_BORDER) on the cell.
     */
    private Cell getCellDashedBorder() {
        Style style = new Style();
        Border b = new DashedBorder(1);
        style.setBorderTop(b);
        return new Cell().addStyle(style).setBorder(Border.NO_BORDER).setFontSize(8);
    }

}
