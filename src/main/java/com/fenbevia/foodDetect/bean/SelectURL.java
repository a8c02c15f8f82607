package com.fenbevia.foodDetect.bean;

/**
 * 可选择的URL（本地url）
 */
public interface SelectURL extends Select, URL {

}
