// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
// serves; written from this app's callers. A title in the row; it must be a View.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /**
     * Shows whether this title's page is the selected one.
     */
    void setSelected(boolean selected);
}
