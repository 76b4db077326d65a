/*
 * Fetches keyword data: the query set through the field or setter is sent, and the reply is parsed
 * directly into a TypeCategoryListExResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.TypeCategoryListExResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class SearchKeywordsExRequest extends JavaCommonRequest {

    public String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public SearchKeywordsExRequest(){
		setMethodName("Index/getKeyword");
		// Sets the inherited request_method to 2, where GetUserInfoRequest keeps the inherited
		// value.
		request_method = 2;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String resData) {
        // A null reply gives a null response, not an empty one.
        if (resData == null) return null;
        TypeCategoryListExResponse rpt = JacksonUtil.readValue(resData, TypeCategoryListExResponse.class);
		return rpt;
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> inputMap = new HashMap<String,Object>();
		// The query text is sent under the key user_id.
		inputMap.put("user_id",query);
		return inputMap;
	}
}
