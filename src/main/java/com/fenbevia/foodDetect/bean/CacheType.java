package com.fenbevia.foodDetect.bean;

/**
 * Where a parsed response came from: the network (NONE), the in-memory cache (LRU) or the
 * database (DATABASE).
 */
public enum CacheType {
    NONE, LRU, DATABASE
}
