/*
 * Class annotation kept at runtime so it can be read by reflection; it carries the string resource
 * for an empty-list hint.
 */
package com.fenbevia.baseframe.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description:定义在fragment或者acivity前 如果列表中没有数据提示
 * 如果没有就不提示
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmptyHintAnnotation {
    /**
     * Has no default, so every use must supply it.
     */
    int getHintStringRes();


}
