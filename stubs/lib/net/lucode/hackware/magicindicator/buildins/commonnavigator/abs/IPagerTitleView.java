// Stands in for MagicIndicator's IPagerTitleView (not served): a title View that shows whether its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page of this title is being scrolled away from, leavePercent going 0..1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The page of this title is being scrolled in, enterPercent going 0..1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
