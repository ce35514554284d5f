/*
 * Builds styled iText layout pieces, namely paragraphs and table cells, and draws horizontal rules
 * on a canvas for a PDF report. The cell helpers read shared static state: the page-size
 * converter, the font and the colors. Those statics must be assigned before any helper runs. Cell
 * widths come from the PDF page width minus 80 points of fixed margins, split into three, four or
 * six columns. canvasLine also needs the instance canvas to be set.
 */
package com.drasara.ys20.pdf;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.Style;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.DashedBorder;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.property.TextAlignment;
import com.drasara.ys20.entity.MonitorMinute;

import java.io.IOException;
import java.util.ArrayList;

public class PDFUtils {
    /**
     * Shared by every helper below; its PDF page size sets all cell widths.
     */
    static PDFDensityConvert pdfDensityConvert;
    static PdfFont font;/*字体*/
    static DeviceRgb tc_black51;
    static DeviceRgb tc_black26;
    static DeviceRgb tc_black102;
    static DeviceRgb tc_green;
    static DeviceRgb tc_test;
    static float marginTop;
    private PdfCanvas canvas=null;
    private static ArrayList<MonitorMinute> monitorMinuteList;
    static private Paragraph getParagraph_7(String s)
    {
        Paragraph p=new Paragraph(s);
        p.setFont(font);
        p.setFontSize(7);
        p.setTextAlignment(TextAlignment.RIGHT);
        return p;
    }
    static private Cell getCell_9(String s)
    {
        Cell c =new Cell();
        Paragraph p=new Paragraph(s);
        p.setFont(font);
        p.setFontSize(9);
        // Usable width is the page width less 40+20+20 points, split in three, which is (595-80)/3
        // ≈ 171.7 on A4.
        p.setWidth((pdfDensityConvert.getPDFpageSize().getWidth()-40-20-20)/3);
        c.add(p).setFontColor(tc_black51).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT);
        return c;
    }

    static private Cell getCell_8(String s)
    {
        Cell c=new Cell();
        Paragraph p = new Paragraph(s);
        p.setFont(font);
        SolidBorder solidBorder=new SolidBorder(1);
        solidBorder.setColor(tc_green);
        // Same usable width split into four, about 128.75 on A4, in a cell with a 1-point green
        // border.
        p.setWidth((pdfDensityConvert.getPDFpageSize().getWidth()-40-20-20)/4);
        p.setFontSize(8);
        c.add(p);
        c.setFontColor(tc_black102).setTextAlignment(TextAlignment.LEFT);
        c.setBorder(solidBorder);
        return c;
    }
    static private Cell getCell_8_2(String s)
    {
        Cell c=new Cell();
        Paragraph p = new Paragraph(s);
        p.setFont(font);
        // Split into six, about 85.8 on A4; otherwise it matches getCell_8.
        p.setWidth((pdfDensityConvert.getPDFpageSize().getWidth()-40-20-20)/6);
        p.setFontSize(8);
        SolidBorder solidBorder=new SolidBorder(1);
        solidBorder.setColor(tc_green);
        c.add(p);
        c.setFontColor(tc_black102).setTextAlignment(TextAlignment.LEFT);
        c.setBorder(solidBorder);
        return c;
    }
    static private Paragraph getParagraph_15(String s)
    {
        Paragraph p=new Paragraph(s);
        p.setFont(font);
        p.setFontColor(tc_black26);
        p.setFontSize(15);
        return p;
    }
    /**
     * Draws a green line y points down from the top edge. PDF coordinates start at the bottom,
     * hence height minus y. Both ends are inset by the converted 34, so the line is centred.
     */
    private void canvasLine(float y)
    {
        // saveState/restoreState keep the green stroke color from leaking into later drawing on
        // the same canvas.
        canvas.saveState()
                .setStrokeColor(tc_green)
                .moveTo(pdfDensityConvert.getWidthPx(34), pdfDensityConvert.getPDFpageSize().getHeight()-y)
                .lineTo(pdfDensityConvert.getPDFpageSize().getWidth()-pdfDensityConvert.getWidthPx(34), pdfDensityConvert.getPDFpageSize().getHeight()-y)
                .stroke()
                .restoreState();
    }
    /**
     * Creates a font from the fixed font name and encoding. If creation throws IOException, it
     * prints the reason and returns null, so a caller passing the result to setFont must allow for
     * that.
     */
    public static PdfFont getChineseFont() {
        PdfFont f = null;
        try {
            f = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H", false);

        } catch (IOException e) {
            System.out.println("字体创建失败！原因：" + e.getMessage());
        }
        return f;
    }
    /**
     * Each call returns a new Style with only a 1-point dashed bottom border.
     */
    public static Style getStyle()
    {
        Border dottedBorder_1 = new DashedBorder(1);
        Style cellStyle = new Style();
        cellStyle.setBorderBottom(dottedBorder_1);
        return cellStyle;
    }
    public static Cell getCellNoBorder()
    {
        return new Cell().setFontSize(8).setPaddings(0,0,0,0).setBorder(Border.NO_BORDER);
    }
    /**
     * The dashed top border comes from the added style, while the cell's own border is cleared;
     * font size is 8.
     */
    public static Cell getCellDashedBorder()
    {
        Cell c=new Cell();
        Style cellStyle = new Style();
        Border dottedBorder_1 = new DashedBorder(1);
        cellStyle.setBorderTop(dottedBorder_1);
        c.addStyle(cellStyle).setBorder(Border.NO_BORDER).setFontSize(8);
        return c;
    }
}
