/*
 * Reads the reply of the community/uploadphoto upload; getInputJson returns null.
 * getOutputResponse maps the whole reply text, not a data field, into an UpLoadBean held by an
 * UpLoadFileResponse.
 */
package lorvorix.distribution.data.json;

import net.lorvorix.data.share.response.UpLoadFileResponse;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.share.domain.UpLoadBean;

/**
 * 上传图片
 */
public class UpLoadFileRequest extends JavaCommonRequest {

	public UpLoadFileRequest() {
		setMethodName("community/uploadphoto");
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		UpLoadFileResponse ufr=new UpLoadFileResponse();
		String data=json;
		ufr.setUpload(JacksonUtil.readValue(data, UpLoadBean.class));
		return ufr;
	}

	@Override
	public String getInputJson() {
		return null;
	}

}
