/*
 * Three shared integer level codes, 1 through 3, visible to any implementing class.
 */
package com.fenbevia.foodDetect.concrete.base.levels;

/**
 * 等级定义
 */
public interface LevelCodes {
    int FIRST = 1;
    int SECOND = 2;
    int THIRD = 3;
}
