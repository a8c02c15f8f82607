package com.fenbevia.foodDetect.bean;

/**
 * 拥有名字和唯一ID
 */

public interface NameID extends Id, Name {
}
