/*
 * Request to user/getUserQrInfo that sends the OS, tag and inherited userId as a map, and reads
 * the reply as a ZxingCodeInfoBean wrapped in a GetZxingCodeInfoResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.ZxingCodeInfoBean;
import net.lorvorix.data.share.response.GetZxingCodeInfoResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class GetZxingCodeInfoRequest extends JavaCommonRequest{

	public GetZxingCodeInfoRequest() {
		super();
		this.setMethodName("user/getUserQrInfo");
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		GetZxingCodeInfoResponse er=new GetZxingCodeInfoResponse();
		// The whole reply is parsed straight into the bean, without the ansyisCommonResponseNew
		// envelope step the bank requests use.
		er.zxingCode=JacksonUtil.readValue(paramStream,
				ZxingCodeInfoBean.class);		
		return er;
	}
	
	
	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> inputD = new HashMap<String, Object>();
		inputD.put("os", dev_os);
		inputD.put("tag", dev_tag);
		inputD.put("userId", userId);
		return inputD;
	}
}
