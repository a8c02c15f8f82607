/*
 * Runtime class annotation with three resource ids, each defaulting to -1; code that reads it at
 * run time must skip any id still set to -1.
 */
package com.fenbevia.foodDetect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 空页面样式, 由 EmptyRecyclerAdapter 读取; -1 表示不设置
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmptyHint {
    int textResId() default -1;

    int backgroundResId() default -1;

    int backgroundColorResId() default -1;
}
