package com.fenbevia.foodDetect.bean;

/**
 * 选择id
 */

public interface SelectId extends Id, Select {
}
