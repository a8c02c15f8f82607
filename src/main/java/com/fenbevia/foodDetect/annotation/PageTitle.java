package com.fenbevia.foodDetect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标题栏, 由 LoadingActivity 读取; -1 表示不设置
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTitle {
    /**
     * 标题文字 string 资源
     */
    int title() default -1;

    /**
     * false: 不显示标题栏
     */
    boolean hasTitle() default true;

    /**
     * false: 显示标题栏, 但不显示标题文字
     */
    boolean showTitle() default true;

    /**
     * false makes the back view INVISIBLE, so it keeps its space. Its click listener is still set.
     */
    boolean showBack() default true;

    /**
     * 返回图标 drawable 资源
     */
    int backIcon() default -1;

    /**
     * 右边文字 string 资源, 点击调用 onSaveClick
     */
    int rightText() default -1;

    /**
     * 标题栏背景 color 资源
     */
    int background() default -1;

    /**
     * 状态栏 color 资源
     */
    int statusBarColor() default -1;
}
