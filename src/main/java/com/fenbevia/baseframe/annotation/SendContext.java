package com.fenbevia.baseframe.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description:自定义注释上下文可以从外部拿到 
 * 加到适配器上面，让拿到上下文改变
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SendContext {
}
