/*
 * Runtime method annotation carrying a request code for a permission request, with -1 when none is
 * given.
 */
package com.fenbevia.baseframe.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 权限申请
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionAnnotation {
    int requestCode() default -1;

}
