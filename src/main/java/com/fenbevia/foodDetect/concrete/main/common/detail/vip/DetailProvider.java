/*
 * Supplies the current food detail to whoever holds an implementation.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip;

import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;

public interface DetailProvider {

    FoodInfo getDetail();

}
