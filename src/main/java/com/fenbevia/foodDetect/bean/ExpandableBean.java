/*
 * Generic contract for items that expose a list of child elements.
 */
package com.fenbevia.foodDetect.bean;

import java.util.List;

/**
 * 用于可扩展列表
 */

public interface ExpandableBean<T> {
    List<T> getChildList();
}
