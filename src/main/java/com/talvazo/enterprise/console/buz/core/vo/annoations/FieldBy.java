/*
 * Runtime-retained marker for methods and fields naming the property they map to; AbstractBean
 * puts it on its setters.
 */
package com.talvazo.enterprise.console.buz.core.vo.annoations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.FIELD})
public @interface FieldBy {
	public String fieldName();
}
