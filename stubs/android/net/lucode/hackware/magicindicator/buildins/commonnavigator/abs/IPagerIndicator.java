// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
// serves; written from this app's callers. The mark under the titles; it must be a View
// laid over the row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /**
     * The pager shows page position, moved by positionOffset (0..1) towards the next one.
     */
    void onPositionChanged(ViewGroup titles, int position, float positionOffset);
}
