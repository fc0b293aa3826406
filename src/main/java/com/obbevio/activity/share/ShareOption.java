/*
 * Immutable pair of resource ids, a logo drawable and a label string, for one row of the share
 * list.
 */
package com.obbevio.activity.share;

public class ShareOption {

    final int logoResId;
    /**
     * Also used as the row's item id by the adapter.
     */
    final int labelResId;


    public ShareOption(int logoResId, int labelResId) {
        this.logoResId = logoResId;
        this.labelResId = labelResId;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
