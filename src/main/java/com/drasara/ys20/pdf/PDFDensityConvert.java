/*
 * Converts lengths between a UI page size and a PDF page size using per-axis ratios. init computes
 * both ratios once, in each constructor, from the two sizes.
 */
package com.drasara.ys20.pdf;

import com.itextpdf.kernel.geom.PageSize;

public class PDFDensityConvert {
    /*UI主界面的页面尺寸，以点为单位，1点=1/72inch  = 0.35mm ,例如：595.22 X 841.83 即为A4纸*/
    private PageSize UIPageSize=new PageSize((float) 612, 792);//letter
    /*PDF的页面尺寸，以点为单位，1点=1/72inch  = 0.35mm*/
    private PageSize PDFpageSize=PageSize.A4;

    /**
     * UI width divided by PDF width; with the defaults this is 612/595 ≈ 1.0286.
     */
    private float widthDesity;
    private float heightDesity;


    public PDFDensityConvert() {
        init();
    }

    /**
     * Recomputes the ratios from the given sizes; a PDF size with zero width or height gives
     * infinite or NaN ratios.
     */
    public PDFDensityConvert(PageSize UIPageSize, PageSize PDFpageSize) {
        this.UIPageSize = UIPageSize;
        this.PDFpageSize = PDFpageSize;
        init();
    }

    /**
     * Dividing by the ratio maps a UI length onto the PDF page, e.g. 34 becomes about 33.05 on the
     * default A4 page.
     */
    public float getWidthPx(float pt)
    {
        return pt/widthDesity;
    }

    public float getWidthPt(float px)
    {
        return px*widthDesity;
    }

    public  float getHeightPx(float pt)
    {
        return pt/heightDesity;
    }

    public  float getHeightPt(float px)
    {
        return px*heightDesity;
    }
    private void init()
    {
        widthDesity=UIPageSize.getWidth()/PDFpageSize.getWidth();
        heightDesity =UIPageSize.getHeight()/PDFpageSize.getHeight();
    }

    public PageSize getUIPageSize() {
        return UIPageSize;
    }

    public PageSize getPDFpageSize() {
        return PDFpageSize;
    }
}
