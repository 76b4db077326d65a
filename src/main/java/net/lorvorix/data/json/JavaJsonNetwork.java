/*
 * Runs one JavaCommonRequest on a worker thread: doInBackground routes it to searchPlaces or
 * callService, which encodes the input map by request_method, sends it through execute and unwraps
 * the envelope for the request's parser. Every failure ends as a failed response, never an
 * exception, and onPostExecute delivers it unless the completion hook cancels it.
 */
package net.lorvorix.data.json;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.app.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Runs one JavaCommonRequest against the Java service (StartApp.JAVA_BASE_TO_SERVICE + method
 * name) on a worker thread and hands the response to the listener on the UI thread. The service
 * answers {"result":"success"|"error","errCode":…,"message":…,"data":…}; the text of data goes to
 * the request's parser.
 */
public class JavaJsonNetwork extends AsyncTask<JavaCommonRequest, Void, JavaCommonResponse> {
	private static final String TAG = "JavaJsonNetwork";

	/**
	 * Values of request_method; 1, the default, has no constant and takes the JSON POST branch.
	 */
	public static final int TYPE_PLACE_SEARCH = 2;
	public static final int TYPE_UPLOAD_PHOTO = 3;
	public static final int TYPE_POST_DATA = 4;
	public static final int TYPE_UPDATE = 5;
	public static final int TYPE_DELETE = 6;

	/**
	 * Written into response.result; once set, RESULT_FAILED is never turned back into success.
	 */
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAILED = 2;

	/**
	 * ErrCode of a request that got no answer from the service.
	 */
	public static final String ERR_NO_ANSWER = "0";

	/**
	 * Milliseconds, for both the connect and the read timeout of the fresh HttpClient that each
	 * call builds.
	 */
	private static final int TIME_OUT = 20000;

	private Context mct;
	private IJavaJsonResultListener mListener;
	private IAsyworkCompleted mAsyListener;

	public JavaJsonNetwork(Context context, IJavaJsonResultListener lis) {
		mct = context;
		mListener = lis;
	}

	@Override
	protected JavaCommonResponse doInBackground(JavaCommonRequest... params) {
		JavaCommonRequest cr = params[0];
		JavaCommonResponse response;
		try {
			if (cr.request_method == TYPE_PLACE_SEARCH) {
				// The place keyword is read from the input map's user_id entry.
				response = searchPlaces((String) cr.getInputMap().get("user_id"));
			} else {
				response = callService(cr);
			}
		} catch (Exception e) {
			Log.e(TAG, cr.getMethodName(), e);
			response = new JavaCommonResponse();
			response.result = RESULT_FAILED;
			response.ErrCode = ERR_NO_ANSWER;
		}
		// Set on every path, failures included, so a listener can match the reply to its request.
		response.RequestSequenceId = cr.RequestSequenceId;
		response.Response_id = cr.getMethodName();
		return response;
	}

	private JavaCommonResponse callService(JavaCommonRequest cr) throws IOException {
		// Checked first, so without network nothing is sent and the reply is a failure with
		// ERR_NO_ANSWER.
		if (!Utils.isNetworkOk(mct)) {
			throw new IOException("no network");
		}
		String url = StartApp.JAVA_BASE_TO_SERVICE + cr.getMethodName();
		Map<String, Object> input = cr.getInputMap();
		// Built for every type for the log, though only the JSON POST and PUT branches send it.
		String json = JacksonUtil.toJSon(input);
		HttpRequestBase request;
		switch (cr.request_method) {
		case TYPE_UPLOAD_PHOTO:
			HttpPost upload = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			for (NameValuePair pair : toPairs(input)) {
				entity.addPart(pair.getName(), new StringBody(pair.getValue(), StandardCharsets.UTF_8));
			}
			// A null bitmap still yields a photo part, with zero bytes.
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			if (cr.bitmap != null) {
				cr.bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			entity.addPart("photo", new ByteArrayBody(png.toByteArray(), "photo.png"));
			upload.setEntity(entity);
			request = upload;
			break;
		case TYPE_POST_DATA:
			HttpPost form = new HttpPost(url);
			// toPairs leaves null parameters out of the form.
			form.setEntity(new UrlEncodedFormEntity(toPairs(input), "UTF-8"));
			request = form;
			break;
		case TYPE_DELETE:
			// DELETE has no body, so the parameters are URL-encoded into the query string by
			// reading the form entity back as text.
			request = new HttpDelete(url + "?" + EntityUtils.toString(new UrlEncodedFormEntity(toPairs(input), "UTF-8")));
			break;
		default:
			// Type 1 and any unlisted value POST the JSON body; TYPE_UPDATE sends the same body by
			// PUT.
			HttpEntityEnclosingRequestBase send = cr.request_method == TYPE_UPDATE ? new HttpPut(url) : new HttpPost(url);
			send.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
			request = send;
			break;
		}
		Log.d(TAG, url + " " + json);
		String body = execute(request);
		Log.i(TAG, "output=" + body);

		// Example: {"result":"success","message":"ok","data":{"goodsName":"A"}} hands
		// {"goodsName":"A"} to the parser; without a data key the parser gets null.
		JSONObject envelope = JSON.parseObject(body);
		JavaCommonResponse response = null;
		try {
			// Parser errors here and a null result below are absorbed, so the envelope fields
			// still reach a response.
			response = cr.getOutputResponse(envelope.getString("data"));
		} catch (Exception e) {
			Log.e(TAG, "parse " + cr.getMethodName(), e);
			response = new JavaCommonResponse();
			response.result = RESULT_FAILED;
		}
		if (response == null) {
			response = new JavaCommonResponse();
		}
		// "error" fails even with parsed data; "success" gives RESULT_SUCCESS only if parsing did
		// not already fail.
		if (!"success".equals(envelope.getString("result"))) {
			response.result = RESULT_FAILED;
		} else if (response.result != RESULT_FAILED) {
			response.result = RESULT_SUCCESS;
		}
		// Copied on every path, so a parse failure under a success envelope carries the service's
		// errCode, not ERR_NO_ANSWER.
		response.ErrCode = envelope.getString("errCode");
		response.ErrMsg = envelope.getString("message");
		return response;
	}

	/**
	 * The place search of the map web API, through JsonNetwork's. The response carries the places
	 * through setObj; it fails when nothing is found.
	 */
	private JavaCommonResponse searchPlaces(String keyword) {
		// Called directly on this worker thread; the JsonNetwork gets no listener.
		CommonResponse found = new JsonNetwork(mct, null).getLbsPlaceList(keyword);
		JavaCommonResponse response = new JavaCommonResponse();
		if (found != null && found.getObj() != null) {
			response.setObj(found.getObj());
		}
		// An empty place list counts as failure.
		response.result = response.getObj().isEmpty() ? RESULT_FAILED : RESULT_SUCCESS;
		return response;
	}

	/**
	 * Null values are skipped and the others stringified with String.valueOf, in the map's
	 * iteration order, which HashMap does not fix.
	 */
	private static List<NameValuePair> toPairs(Map<String, Object> input) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : input.entrySet()) {
			if (entry.getValue() != null) {
				pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
		}
		return pairs;
	}

	private static String execute(HttpRequestBase request) throws IOException {
		request.addHeader("Accept", "application/json");
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		HttpResponse httpResponse = httpClient.execute(request);
		int status = httpResponse.getStatusLine().getStatusCode();
		// The body is read before the status check; a non-200 reply throws and the body is
		// dropped.
		String body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		if (status != 200) {
			throw new IOException("HTTP " + status);
		}
		return body;
	}

	/**
	 * Runs on the UI thread; a response the hook reports cancelled is dropped, while success and
	 * failure alike go to onResultSuccess.
	 */
	@Override
	protected void onPostExecute(JavaCommonResponse result) {
		if (mAsyListener != null && mAsyListener.hasCancel(result)) {
			return;
		}
		if (mListener != null) {
			mListener.onResultSuccess(result);
		}
	}

	/**
	 * The hook is read in onPostExecute, so it must be set before the task finishes.
	 */
	public void addDoworkCompletedNotify(IAsyworkCompleted event) {
		this.mAsyListener = event;
	}

	public interface IAsyworkCompleted {
		public boolean hasCancel(JavaCommonResponse response);
	}

	public interface IJavaJsonResultListener {
		public abstract void onNetworkRequest();

		/**
		 * Called for both success and failure; result 1 is success and 2 failure, with ErrCode
		 * the key into StartApp.exceptionCode.
		 */
		public abstract void onResultSuccess(JavaCommonResponse response);
	}
}
