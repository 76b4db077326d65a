/*
 * Photo upload request to community/uploadphoto. Its parameter map carries user_id, tag and OS,
 * and the raw reply is parsed directly into an UpLoadBean held by an UpLoadFileResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.UpLoadBean;
import net.lorvorix.data.share.response.UpLoadFileResponse;

public class UpLoadFileRequest  extends JavaCommonRequest{

	public UpLoadFileRequest() {
		super();
		this.setMethodName("community/uploadphoto");
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		UpLoadFileResponse ufr = new UpLoadFileResponse();
		
		ufr.setUpload(JacksonUtil.readValue(paramStream, UpLoadBean.class));	
		
		return ufr;
	}
	
	@Override
	public HashMap<String, Object> getInputMap() {

		HashMap<String, Object> inputD = new HashMap<String, Object>();
		// This endpoint gets the key user_id, not userId as the QR request sends.
		inputD.put("user_id", userId);// 登录的user_id
        inputD.put("tag", dev_tag);
		inputD.put("os", dev_os);
		return inputD;
	}
}
