/*
 * Method annotation kept at runtime so reflection can read it; subs has no default and must be
 * given on every use.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface NotifierHint
{
	String	id()	default	"";

	String[]	ids() default {};

	int			subs();
}
