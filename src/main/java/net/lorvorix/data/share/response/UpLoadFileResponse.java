/*
 * Holds one UpLoadBean behind a getter and a setter; upload is not initialised, so it starts null.
 */
package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.UpLoadBean;

public class UpLoadFileResponse extends JavaCommonResponse {

	private UpLoadBean upload;

	public UpLoadBean getUpload() {
		return upload;
	}

	public void setUpload(UpLoadBean upload) {
		this.upload = upload;
	}
}
