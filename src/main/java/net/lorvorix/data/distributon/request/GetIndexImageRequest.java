/*
 * Fetches the shop's index slide images, sending the inherited shopId, dev_tag and dev_os under
 * the keys shopId, tag and os. It never returns null.
 */
package net.lorvorix.data.distributon.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.distributon.response.GetIndexImageResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetIndexImageRequest extends JavaCommonRequest {

    public GetIndexImageRequest(){
        setMethodName("shop/getIndexImgs");
    }

    @Override
    public JavaCommonResponse getOutputResponse(String resData) {
        GetIndexImageResponse gir = new GetIndexImageResponse();
        GetIndexImageResponse parsed = JacksonUtil.readValue(resData, GetIndexImageResponse.class);
        // If parsing yields null, the empty response made above is kept, so callers get an empty
        // slide list instead of null.
        if (parsed != null) {
            gir = parsed;
        }

        return gir;
    }

    @Override
    public HashMap<String, Object> getInputMap() {
        HashMap<String, Object> in = new HashMap<String, Object>();
        in.put("shopId",shopId);
        in.put("tag", dev_tag);
        in.put("os", dev_os);
        return in;
    }
}
