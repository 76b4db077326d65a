package net.lorvorix.data.json;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Base of the Java-service requests. Subclasses set the method name in their constructor, put
 * their parameters in getInputMap and parse the reply's data in getOutputResponse.
 */
public abstract class JavaCommonRequest {

	public int RequestSequenceId;
	private String methodName;
	/**
	 * 1 default, 2 place search, 3 upload with the bitmap, 4 form post, 5 update, 6 delete.
	 */
	public int request_method = 1;
	public Bitmap bitmap;

	public String userId;
	public String shopId;
	public String pageNo;
	public String pageSize;
	public String status;
	public String dev_tag = "0";
	public String dev_os = "android";

	public HashMap<String, Object> getInputMap() {
		return new HashMap<String, Object>();
	}

	abstract public JavaCommonResponse getOutputResponse(String json);

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodName() {
		return methodName;
	}
}
