/*
 * Runtime-retained method marker carrying a list of urls, which is empty by default, and a
 * special-handling flag that defaults to false.
 */
package com.drarevo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName: VerifyMenu
 * @Description: 功能权限验证
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface VerifyMenu {
	
  String[] urls() default {};
	/**
	 * true：系统特殊处理方法
	 */
	boolean isSpecial() default false;

}
