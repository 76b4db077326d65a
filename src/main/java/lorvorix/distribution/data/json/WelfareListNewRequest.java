/*
 * Requests one page of the welfare list from "Free/getFreeIndex" and maps the reply into a
 * WelfareListNewResponse. getInputJson sends the inherited sub_uid as user_id, the inherited page
 * number p and the status filter. getOutputResponse copies each entry of the "data" array into a
 * WelfareListItem, keeps the server message on failure, and reads paging from "page" whether or
 * not the call succeeded.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import lorvorix.distribution.data.json.response.WelfareListNewResponse;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.WelfareListItem;

/**
 * 福利列表
 */
public class WelfareListNewRequest extends JavaCommonRequest {

	/*
	 * 0：待审核，1：普通福利列表，2：收藏列表，3：领取记录
	 */
	public  String status;
	public WelfareListNewRequest() {
		this.setMethodName("Free/getFreeIndex");
	}

	@Override
	public String getInputJson() {
		final HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", sub_uid);// 用户user_id
		param.put("p", p);// 页数
		param.put("status", status);
	
		return gson.toJson(param);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		// A null stream returns null rather than an empty response.
		if (paramStream == null)
			return null;

		WelfareListNewResponse wflr = new WelfareListNewResponse();
		JSONObject data = JSON.parseObject(paramStream);
		String flag = data.getString("result");
		
		if ("success".equals(flag)) {
			wflr.result =  1;
			JSONArray goods = data.getJSONArray("data");
			for (Object object : goods) {

				// Null array entries are skipped, so the list can be shorter than the array.
				if (object != null) {
					JSONObject jobj = (JSONObject) object;
					WelfareListItem go = new WelfareListItem();

					/**福利id**/
					go.setFreeId(jobj.getString("id"));
					/**名称**/
					go.setName(jobj.getString("name"));
					
					
					/**图片链接**/
					go.setImgSrc(jobj.getString("src"));
					/**每次送出的数量**/
					go.setNums(jobj.getInteger("nums"));
					/**福利类型 普通福利 shop 特许商家**/
					go.setType(jobj.getString("type"));
					/**描述**/
					go.setInfo(jobj.getString("info"));
					/**开始时间**/
					go.setStartTime(jobj.getString("startTime"));
					/**结束时间**/
					go.setEndTime(jobj.getString("endTime"));
					/**状态**/
					go.setStatus(jobj.getString("status"));
					
					// getIntValue, unlike getInteger above, yields 0 rather than null when
					// "lessnums" is absent.
					go.setLessNums(jobj.getIntValue("lessnums"));

					wflr.getDatas().add(go);
				}

			}
		} else {
			wflr.result =  2;
			wflr.ErrMsg = data.getString("message");
		}

		// Paging is read after both branches; the values arrive as strings and are parsed, so "3"
		// gives page 3, and with no "page" object neither setter is called.
		JSONObject pageInfo = JSON.parseObject(paramStream).getJSONObject(
				"page");
		if (pageInfo != null) {
			wflr.setPage(Integer.parseInt(pageInfo.getString("page")));
			wflr.setNextpage(Integer.parseInt(pageInfo.getString("nextpage")));
		}
		return wflr;
	}
}
