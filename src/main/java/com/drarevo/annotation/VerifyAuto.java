/*
 * Runtime-retained, class-level marker carrying an optional url and a special-handling flag, which
 * default to the empty string and false.
 */
package com.drarevo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName: VerifyAuto
 * @Description: 类级别权限验证
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface VerifyAuto {
	
	String url() default "";
	/**
	 * true：系统特殊处理方法
	 */
	boolean isSpecial() default false;
	
}
