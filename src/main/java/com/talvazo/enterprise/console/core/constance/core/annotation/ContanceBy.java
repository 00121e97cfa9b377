/*
 * Runtime-retained field annotation with an optional string value that defaults to empty, so
 * reflection can find and read marked fields.
 */
package com.talvazo.enterprise.console.core.constance.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**无意义机器属性进行转换*/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContanceBy {
	public String value() default "";
}
