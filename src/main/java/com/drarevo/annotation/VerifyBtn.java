/*
 * Runtime-retained method marker carrying one button code, which defaults to the empty string when
 * the annotation omits it.
 */
package com.drarevo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName: VerifyBtn
 * @Description: 按钮权限验证
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface VerifyBtn {
	String btnCode() default "";

}
