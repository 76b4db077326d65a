/*
 * Sends the user-photo save call. The constructor fixes the endpoint and request_method,
 * getInputMap passes only the inherited userId, and the reply is parsed into an
 * UpdateUserPhotoReponse.
 */
package net.lorvorix.data.client.request;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.UpdateUserPhotoReponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class UpdateUserPhotoRequest extends JavaCommonRequest {

    public UpdateUserPhotoRequest() {
        setMethodName("user/saveUserIocClient");
        // Uses 3, while SearchKeywordsExRequest uses 2; callers can still change it after
        // construction.
        request_method = 3;
    }

    @Override
    public JavaCommonResponse getOutputResponse(String resData) {
        // A null reply returns null, so callers must check before use.
        if (resData == null) return null;
        UpdateUserPhotoReponse rp = JacksonUtil.readValue(resData, new TypeReference<UpdateUserPhotoReponse>() {});
        return rp;
    }

    @Override
    public HashMap<String, Object> getInputMap() {
        HashMap<String, Object> inputMap = new HashMap<String, Object>();
        inputMap.put("userId", userId);
        return inputMap;
    }
}
