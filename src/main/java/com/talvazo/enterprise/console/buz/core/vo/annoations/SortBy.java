/*
 * Runtime-retained method annotation with a required integer sortindex; AbstractBean marks getName
 * with index 0.
 */
package com.talvazo.enterprise.console.buz.core.vo.annoations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**排序时使用的属性及其顺序*/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SortBy {
	public int sortindex();
}
