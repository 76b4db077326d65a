// Part of the stand-in for the app's servers (stubs/server): a request that fails with one of the
// codes of src/main/assets/exception_code.json.
package stubserver;

public class ApiError extends Exception {
	private static final long serialVersionUID = 1L;

	// the codes of exception_code.json that the handlers use
	public static final String PARAM = "1000";
	public static final String NO_USER = "1001";
	public static final String BAD_LOGIN = "1002";
	public static final String PHONE_TAKEN = "1003";
	public static final String BAD_VERIFY_CODE = "1004";
	public static final String NO_DATA = "1006";

	public final String code;

	public ApiError(String code) {
		super(code);
		this.code = code;
	}
}
