/*
 * Fetches the member's bank cards through "Member/bank" and copies each reply entry into a Bank
 * inside an AddBankCardResponse. The request sends user_id only when sub_uid is non-empty, plus an
 * empty bank_no.
 */
package lorvorix.distribution.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import lorvorix.distribution.data.json.response.AddBankCardResponse;
import lorvorix.distribution.dataprovider.domain.Bank;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

public class AddNewBankCardRequest extends CommonRequest {
	public AddNewBankCardRequest() {
		super();
		this.setMethodName("Member/bank");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(sub_uid)) {
			param.put("user_id", sub_uid);
		}
		param.put("bank_no", "");
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream == null) {
			return null;
		} else {
			AddBankCardResponse agr = null;
			try {
				JSONObject data = JSON.parseObject(paramStream);
				// A non-"success" result or an unparseable reply gives null. A success with no
				// data array gives a response whose cards list gets nothing added.
				if ("success".equals(data.getString("result"))) {
					agr = new AddBankCardResponse();
					JSONArray jr = data.getJSONArray("data");
					if(jr != null) {
						int len = jr.size();
						JSONObject obj;
						Bank air;
						for (int k = 0; k < len; k++) {
							obj = (JSONObject) jr.get(k);
							// Null entries in the data array are skipped rather than added as
							// empty cards.
							if(obj != null) {
								air = new Bank();
								// An id that is missing or not an integer is caught here. The card
								// is still added with its id left unset, instead of the whole
								// parse ending.
								try {
									air.setId(Integer.parseInt(obj.getString("id")));
								}catch (Exception e) {
									e.printStackTrace();
								}
								air.setIs_default(obj.getInteger("is_default"));
								air.setBank_name(obj.getString("bank_name"));
								air.setBank_no(obj.getString("bank_no"));
								air.setLog(obj.getString("log"));
								agr.cards.add(air);
							} 
						}
					}
				}
				return agr;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return agr;

		}
	}

}
