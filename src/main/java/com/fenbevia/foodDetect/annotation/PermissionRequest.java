/*
 * BaseFragmentActivity finds this through getMethods, so only public methods count, and only the
 * first one with a matching code is called.
 */
package com.fenbevia.foodDetect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限全部授予后, 调用带有相同 requestCode 的方法 (public, 无参数)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRequest {
    int requestCode();
}
