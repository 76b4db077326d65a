/*
 * The two request verbs, GET and POST, as an enum.
 */
package net.lorvorix.app.util.http;

public enum HttpMethod {
	GET, POST;
}
