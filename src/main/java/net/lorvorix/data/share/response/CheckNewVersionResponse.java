package net.lorvorix.data.share.response;

import java.io.Serializable;

import net.lorvorix.data.json.JavaCommonResponse;

public class CheckNewVersionResponse extends JavaCommonResponse {

	public Version version = new Version();

	/**
	 * The newest version: its code and the address of its apk.
	 */
	public static class Version implements Serializable {
		public int versionCode;
		public String download;
	}
}
