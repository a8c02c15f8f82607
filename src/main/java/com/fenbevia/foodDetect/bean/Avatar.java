/*
 * Declares a single getter that returns an avatar request URL.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 头像请求url
 */

public interface Avatar {
    String getAvatar();
}
