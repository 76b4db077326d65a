// Part of the stand-in for the app's servers (stubs/server): the method names each area class
// (UserApi, HomeApi, ...) registers, for the Java-service API and for the older API.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public class Api {

	public interface Handler {
		/**
		 * A Java-service handler returns the reply's data; an old-API handler returns its payload
		 * (a JSONObject with data and the other top-level keys the request's parser reads).
		 */
		Object handle(Call call) throws ApiError;
	}

	final Map<String, Handler> service = new HashMap<String, Handler>();
	final Map<String, Handler> old = new HashMap<String, Handler>();

	/**
	 * A method of the Java service: /service/&lt;method&gt;.
	 */
	public void service(String method, Handler handler) {
		if (service.put(method, handler) != null) {
			throw new IllegalStateException("registered twice: " + method);
		}
	}

	/**
	 * A method of the older API: /index.php/App/&lt;method&gt;/action/android/code/...
	 */
	public void old(String method, Handler handler) {
		if (old.put(method, handler) != null) {
			throw new IllegalStateException("registered twice: " + method);
		}
	}
}
