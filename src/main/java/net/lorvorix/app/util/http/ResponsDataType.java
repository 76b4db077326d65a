/*
 * The reply shapes: a JSON object, a JSON array, or BIT.
 */
package net.lorvorix.app.util.http;

public enum ResponsDataType {
	JSONOBJECT, JSONARRAY, BIT;
}
