/*
 * Lists the four kinds of value a request parameter may hold.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 请求参数类型
 */

public enum HttpParamType {
    TEXT_, FILE_, BYTE_ARRAY_, INPUT_STREAM_
}
