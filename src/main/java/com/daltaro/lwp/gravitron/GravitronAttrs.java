/*
 * Holds three constant arrays of attribute resource ids: one with a single id and two with three
 * ids each.
 */
package com.daltaro.lwp.gravitron;

public final class GravitronAttrs {
    public static final int[] singleAttrIds = {
        2130771974
    };
    public static final int[] firstAttrIds = {
        2130771968,
        2130771969,
        2130771970
    };
    public static final int[] secondAttrIds = {
        2130771971,
        2130771972,
        2130771973
    };
}
