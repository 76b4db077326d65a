/*
 * Parses the reply of the Goods/addgoodsavator image upload into a LoadImgNewResponse carrying the
 * image url. getInputJson returns null, so this request builds no JSON body of its own. On
 * "success" the url from data is copied and result is set to 1. Any other result gives a
 * CommonResponse with result 2 and the message.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import lorvorix.distribution.data.json.response.LoadImgNewResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 新增商品上传图片请求接口
 */
public class LoadGoodImgNewRequest extends CommonRequest{

	public LoadGoodImgNewRequest() {
		setMethodName("Goods/addgoodsavator");
	}

	@Override
	public String getInputJson() {
		return null;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		String inputmeta = JSON.parseObject(paramStream).getString("result");
		CommonResponse cr;
		if ("success".equals(inputmeta)) {
			JSONObject inputData = JSON.parseObject(paramStream).getJSONObject("data");
			cr = new LoadImgNewResponse();
			if (inputData!=null) {
				try {
					((LoadImgNewResponse)cr).setUrl(inputData.getString("url"));
					cr.result = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			cr = new CommonResponse();
			cr.result = 2;
			cr.ErrMsg = JSON.parseObject(paramStream).getString("message");
		}
		return cr;
	}

}
