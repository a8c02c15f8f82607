/*
 * Runtime class annotation describing a title bar. @Inherited lets subclasses of an annotated
 * class see it through getAnnotation; the int members fall back to -1 when omitted.
 */
package com.fenbevia.baseframe.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解可以继承
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InitTitle {

    int getTitle() default -1;

    boolean showBack() default true;

    /**右图*/
    int getRightIcon() default -1;

    /**右边字体*/
    int getRightText() default -1;

    /**标题栏menu*/
    int getMenu() default -1;
}
