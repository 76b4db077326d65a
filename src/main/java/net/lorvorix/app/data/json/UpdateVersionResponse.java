/*
 * Holds the update details; every field stays null when the request's parser returns no object.
 */
package net.lorvorix.app.data.json;

public class UpdateVersionResponse extends CommonResponse {

	public String res;
	public String des;
	public String history;
	public String version_name;
	public String download;
	public String updateTime;
}
