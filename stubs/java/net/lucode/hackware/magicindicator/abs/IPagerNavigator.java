// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): the navigator a
// MagicIndicator shows and forwards the pager's page events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called when the navigator is put into a MagicIndicator.
     */
    void onAttachToMagicIndicator();

    /**
     * Called when the navigator is taken out of its MagicIndicator.
     */
    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
