/*
 * Callback run on save; DishInteractFragment takes it from its host.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip;

public interface SaveListener {

    void onSave();

}
