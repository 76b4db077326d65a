/*
 * Declares a property descriptor built from a property name and a bean class, with a read-method
 * accessor.
 */
package net.lorvorix.data.share.domain;

import java.lang.reflect.Method;

public class PropertyDescriptor {
    @SuppressWarnings("rawtypes")
	public PropertyDescriptor(String name, Class beanClass) {
    	
    }

	public Method getReadMethod() {
		return null;
	}

}
