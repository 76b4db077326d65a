/*
 * Sends the phone number and the inherited dvc_osv value, under the key "os", to
 * "user/checkPhone". It returns a plain JavaCommonResponse filled in by the shared
 * ansyisCommonResponseNew helper, with no extra data read from the reply.
 */
package lorvorix.distribution.data.json;

import java.util.HashMap;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class FindPassOneNewRequest extends JavaCommonRequest {

	public String phone;

	public FindPassOneNewRequest() {
		this.setMethodName("user/checkPhone");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> in = new HashMap<String, Object>();
		in.put("phone", phone);
		in.put("os", this.dvc_osv);
		return gson.toJson(in);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		JavaCommonResponse cr = new JavaCommonResponse();
		ansyisCommonResponseNew(cr, paramStream);
		return cr;
	}

}
