/*
 * Runtime-retained field annotation with an optional string value that defaults to empty, readable
 * through reflection.
 */
package com.talvazo.enterprise.console.buz.core.vo.annoations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**属性注入的字段，无意义*/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EscapeBy {
	public String value() default "";
}
