/*
 * Asks community/getRedPacketList for one page of claim records of a red packet. getInputJson
 * sends the inherited sub_uid and page p together with redId, serialized through JacksonUtil.
 * getOutputResponse lets the base class's ansyisCommonResponseNew fill the response's shared
 * fields and return the data text, which is then read as a list of GetRedBagRecord.
 */
package lorvorix.distribution.data.json;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvorix.distribution.data.json.response.GetRedbagRecordListResponse;
import net.lorvorix.data.share.domain.GetRedBagRecord;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

/**
 * 获取红包领取记录请求接口
 */
public class GetRedBagRecordRequest extends JavaCommonRequest {
	/**
	 * Stays 0 until setRedId is called; sent as red_packet_id.
	 */
	private int redId;
	
	public int getRedId() {
		return redId;
	}

	public void setRedId(int redId) {
		this.redId = redId;
	}

	public GetRedBagRecordRequest() {
		setMethodName("community/getRedPacketList");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> in=new HashMap<String, Object>();
		in.put("user_id", sub_uid);
		in.put("red_packet_id", redId);
		in.put("page", p);
		return JacksonUtil.toJSon(in);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		GetRedbagRecordListResponse grr = new GetRedbagRecordListResponse();
		String data = super.ansyisCommonResponseNew(grr, json);
		grr.list = JacksonUtil.readValue(data, new TypeReference<List<GetRedBagRecord>>(){});
		return grr;
	}

}
