/*
 * Field annotation kept at runtime for reflection; every element has a default, so a bare
 * @SetterHint is valid.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface SetterHint
{
	String	id()	default	"";

	String[]	ids() default {};

	String		translator() default "";
}
