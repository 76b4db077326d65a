/*
 * A runtime-retained class annotation holding a layout resource id, which can be read by
 * reflection.
 */
package net.lorvorix.app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a fragment shows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentView {
	int id();
}
