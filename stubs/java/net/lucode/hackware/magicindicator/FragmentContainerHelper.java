// Stand-in for net.lucode.hackware:MagicIndicator (not served): only the members this app calls.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** Position helpers for indicators. */
public class FragmentContainerHelper {

    /** The tab at index, or one imitated past either end by repeating the edge tab's width. */
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) return list.get(index);
        PositionData edge = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int dx = (index < 0 ? index : index - list.size() + 1) * edge.width();
        PositionData result = new PositionData();
        result.mLeft = edge.mLeft + dx;
        result.mTop = edge.mTop;
        result.mRight = edge.mRight + dx;
        result.mBottom = edge.mBottom;
        result.mContentLeft = edge.mContentLeft + dx;
        result.mContentTop = edge.mContentTop;
        result.mContentRight = edge.mContentRight + dx;
        result.mContentBottom = edge.mContentBottom;
        return result;
    }
}
