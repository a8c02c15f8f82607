/*
 * Bit flags for binding state; STATE_BOTH_BOND is 0x01 | 0x02 = 3.
 */
package com.fenbevia.foodDetect.bean;

public interface BindStatus {
    int STATE_PHONE_BOND = 0x01;
    int STATE_WX_BOND = 0x01 << 1;
    int STATE_BOTH_BOND = STATE_PHONE_BOND | STATE_WX_BOND;
}
