/*
 * Runs one server request per task off the UI thread and hands the result to a listener on the UI
 * thread. doInBackground picks a transport from the request's request_method: a GET, a multipart
 * POST of the request's bitmap, a multipart POST of its map data, or a place search by query text.
 * The three server transports build the URL the same way: base URL, method name, then the input
 * JSON passed through AuthCode.encodeAgain with DataProvider.KEY. A 200 reply whose "res" is "1"
 * has its "code" field decoded and given to the request's getOutputResponse. onPostExecute checks
 * the optional cancel hook, shows a toast for some HTTP codes, then passes the response on.
 */
package net.lorvorix.app.data.json;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lorvorix.app.bean.PlaceList;
import net.lorvorix.app.bean.PlaceLocation;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.utils.AuthCode;
import net.lorvorix.app.utils.JSONHelper;
import net.lorvorix.app.utils.Utils;
import net.lorvorix.data.client.domain.GetLbsPlaceList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("SimpleDateFormat")
public class JsonNetwork extends
        AsyncTask<CommonRequest, View, CommonResponse> {
    public static final String SUCCESS = "1";
    public static final String ERROR = "0";
    private String TAG = "JsonNetwork";
    private Context mct;
    private IJsonResultListener mListener;
    /**
     * When true, each server path appends "/info/" and the encoded device id plus a fixed suffix
     * to the URL; the id is read once and cached in DataProvider.IMEI.
     */
    private boolean INFO_MODE = false;

    public JsonNetwork(Context context, IJsonResultListener lis) {
        mct = context;
        mListener = lis;
    }

    /**
     * Values of CommonRequest.request_method that doInBackground dispatches on; any other value
     * gets no request and a null result.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_BAIDU_GET = 2;
    public static final int TYPE_UPLOAD_PHOTO = 3;
    public static final int TYPE_POST_DATA = 4;
    /**
     * Set in CommonResponse.result; a subclass's getOutputResponse may already set RESULT_FAILED,
     * and the transports keep that value instead of overwriting it.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    /**
     * Twenty seconds for both connecting and waiting for data, used by the GET and the place
     * search; the two POST paths use 40 and 60 second literals instead.
     */
    private static final int DE_HttpNetTimeOut = 20000;

    @Override
    protected CommonResponse doInBackground(CommonRequest... params) { // 异步执行的方法
        // Only the first request is used; any further arguments to execute are ignored.
        CommonRequest cr = params[0]; // 传进来的参数

        if (cr == null)
            return null;

        // Stays null if request_method matches none of the four types or if a transport throws;
        // onPostExecute then calls no listener.
        CommonResponse response = null;
        try {
            if (cr.request_method == TYPE_DEFAULT)
                response = this.JasonPostUrl(cr);
            else if (cr.request_method == TYPE_BAIDU_GET) {
                // getLbsPlaceList returns null for any failure it catches, so this branch builds
                // the failed response itself; ret is set to 200 only on success.
                response = getLbsPlaceList(cr.sub_uid);
                if (response != null) {
                    response.result = RESULT_SUCCESS;
                    response.ret = 200;
                } else {
                    response = new CommonResponse();
                    response.result = RESULT_FAILED;
                }
                // The place search knows nothing of the request, so the sequence id and method
                // name are copied here to let the listener match the reply to its request.
                response.RequestSequenceId = cr.RequestSequenceId;
                response.Response_id = cr.getMethodName();
            } else if (cr.request_method == TYPE_UPLOAD_PHOTO)
                response = this.JasonPostUrlDoPost(cr);
            else if (cr.request_method == TYPE_POST_DATA) {
                response = this.Map2PostUrlDoPost(cr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Sends the request as a GET with the encoded input in the path and returns either the
     * request's own parsed response or a failed one. A failure keeps the last HTTP status in ret:
     * 0 when the network check fails or execute throws, the code itself for a non-200 reply, and
     * 200 when the body is unparsable, "res" is not "1", the decoded data is empty, or
     * getOutputResponse throws. onPostExecute treats these cases differently.
     */
    public CommonResponse JasonPostUrl(CommonRequest commonRequest)
            throws Exception {
        // 检查网络是否正常&数据初始
        int HttpStatus = 0;
        if (Utils.isNetworkOk(mct)) {

            // For example a request named "Member/loginOutClient" gives base URL +
            // "Member/loginOutClient/action/android/code/" + the encoded input JSON.
            String mUrl = DataProvider.LORVORIX_BASE_URL
                    + commonRequest.getMethodName() + "/action/android/code/";

            String tmp = commonRequest.getInputJson();
            mUrl += AuthCode.encodeAgain(tmp, DataProvider.KEY);
            if (INFO_MODE) {
                if (TextUtils.isEmpty(DataProvider.IMEI)) {
                    DataProvider.IMEI = ((TelephonyManager) mct
                            .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
                String info = DataProvider.IMEI + "201711";
                mUrl += "/info/" + AuthCode.encodeAgain(info, DataProvider.KEY);
            }
            Log.d(TAG, mUrl);
            HttpGet request = new HttpGet(mUrl);
            request.addHeader("Accept", "text/json;");

            // A new client is made per call, so no connections or settings are shared between
            // tasks.
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams param2 = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(param2,
                    DE_HttpNetTimeOut);
            HttpConnectionParams.setSoTimeout(param2, DE_HttpNetTimeOut);
            try {
                HttpResponse httpResponse = httpClient.execute(request);

                HttpStatus = httpResponse.getStatusLine().getStatusCode();
                // The body is read only on 200; any other code skips to the failed response
                // carrying that code.
                if (200 == HttpStatus) {
                    StringBuilder strBuider = new StringBuilder();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(httpResponse.getEntity()
                                    .getContent()));
                    // readLine drops line breaks, so a multi-line JSON body is joined into one
                    // line, which the parser still accepts.
                    String line = reader.readLine();
                    while (line != null) {
                        strBuider.append(line);
                        line = reader.readLine();
                    }
                    Log.i("Jason", "output=" + strBuider.toString());

                    // 处理返回格式错误
                    try {
                        // A body that is not valid JSON throws here, and the catch below sends
                        // control to the failed response with ret 200.
                        JSONObject JSONObj = JSON.parseObject(strBuider.toString());
                        if (JSONObj != null) {
                            if ("1".equals(JSON.parseObject(strBuider.toString()).getString("res"))) {
                                JSONObject jsonObj = JSON.parseObject(strBuider.toString());
								// The decoded "code" field is the JSON text that the request
								// subclass parses; an empty result counts as failure on this path.
								String data=AuthCode.decodeAgain(jsonObj.getString("code"),DataProvider.KEY);
                                if (!TextUtils.isEmpty(data)) {
 									Log.d("tiger", "data的值是：" + data);
                                    // An exception thrown inside getOutputResponse, or a null it
                                    // returns, is caught below and ends in the failed response.
                                    CommonResponse res = commonRequest
                                            .getOutputResponse(data);
                                    res.Response_id = commonRequest
                                            .getMethodName();
                                    res.RequestSequenceId = commonRequest.RequestSequenceId;
                                    // A response already marked RESULT_FAILED by the subclass
                                    // keeps that mark; any other result value becomes
                                    // RESULT_SUCCESS.
                                    if (res != null
                                            && res.result != RESULT_FAILED)
                                        res.result = RESULT_SUCCESS;
                                    if (res != null) {
                                        res.ret = HttpStatus;
                                        return res;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        // Reached when any step above fails.
        Log.i("cat", "HttpStatus=" + HttpStatus);
        CommonResponse res = new CommonResponse();
        res.RequestSequenceId = commonRequest.RequestSequenceId;
        res.Response_id = commonRequest.getMethodName();
        res.result = RESULT_FAILED;
        res.ret = HttpStatus;
        return res;
    }

    /**
     * Uploads the request's bitmap as a multipart "photo" part to the same encoded URL the GET
     * uses, with 40 second timeouts, and parses the reply as JasonPostUrl does. The bitmap is
     * first written as a PNG to a temporary file, because the multipart part is built from a file.
     */
    public CommonResponse JasonPostUrlDoPost(CommonRequest commonRequest)
            throws Exception {
        int HttpStatus = 0;
        if (Utils.isNetworkOk(mct)) {

            String mUrl = DataProvider.LORVORIX_BASE_URL
                    + commonRequest.getMethodName() + "/action/android/code/";
            String param = commonRequest.getInputJson(); // 获取POST参数
            mUrl += AuthCode.encodeAgain(param, DataProvider.KEY);
            if (INFO_MODE) {
                if (TextUtils.isEmpty(DataProvider.IMEI)) {
                    DataProvider.IMEI = ((TelephonyManager) mct
                            .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
                String info = DataProvider.IMEI + "201711";
                mUrl += "/info/" + AuthCode.encodeAgain(info, DataProvider.KEY);
            }
            HttpPost mPost = new HttpPost(mUrl);
            Log.d("liyc", mUrl);
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams param2 = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(param2,
                    40000);
            HttpConnectionParams.setSoTimeout(param2, 40000);

            try {
                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                // The folder sits under external storage; mkdir creates only the last directory,
                // so its parents must already exist.
                String path = Environment.getExternalStorageDirectory()
                        + "/Android/data/cache/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The name has one-second resolution, so two uploads started in the same second
                // would use the same file.
                File fileImage = new File(path + getPhotoFileName());
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(fileImage));
                // With no bitmap the file stays empty but is still sent as the photo part.
                if (commonRequest.bitmap != null)
                    commonRequest.bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                FileBody bin = new FileBody(fileImage);// 通过FileBody来添加文件
                reqEntity.addPart("photo", bin); // 添加上传的文件
                mPost.setEntity(reqEntity);

                HttpResponse httpResponse;
                // The file body is streamed during execute, so the temporary file is deleted only
                // afterwards, and the finally block removes it whether the call succeeds or
                // throws.
                try {
                    httpResponse = httpClient.execute(mPost);
                } finally {
                    fileImage.delete();
                }

                HttpStatus = httpResponse.getStatusLine().getStatusCode(); // 获取状态
                if (200 == HttpStatus) {

                    StringBuilder strBuider = new StringBuilder();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(httpResponse.getEntity()
                                    .getContent()));
                    String line = reader.readLine();
                    while (line != null) {
                        strBuider.append(line);
                        line = reader.readLine();
                    }
                    Log.i("Jason", "output=" + strBuider.toString());

                    // 处理返回信息
                    try {
                        JSONObject JSONObj = JSON.parseObject(strBuider
                                .toString());
                        if (JSONObj != null) {
                            if ("1".equals(JSON.parseObject(strBuider.toString())
                                    .getString("res"))) {
                                JSONObject jsonObj = JSON.parseObject(strBuider.toString());
                                String data=AuthCode.decodeAgain(jsonObj.getString("code"), DataProvider.KEY);
                                // Unlike the GET path, only null is rejected here, so an empty
                                // decoded string still reaches getOutputResponse.
                                if (data != null) {
                                    Log.d("tiger", "data的值是：" + data);

                                    CommonResponse res = commonRequest
                                            .getOutputResponse(data);
                                    res.Response_id = commonRequest
                                            .getMethodName();
                                    res.RequestSequenceId = commonRequest.RequestSequenceId;
                                    if (res != null
                                            && res.result != RESULT_FAILED)
                                        res.result = RESULT_SUCCESS;
                                    if (res != null) {
                                        res.ret = HttpStatus;
                                        return res;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        Log.i("cat", "HttpStatus=" + HttpStatus);
        CommonResponse res = new CommonResponse();
        res.RequestSequenceId = commonRequest.RequestSequenceId;
        res.Response_id = commonRequest.getMethodName();
        res.result = RESULT_FAILED;
        res.ret = HttpStatus;
        return res;
    }

    /**
     * Posts the request's map data as a multipart form to the same encoded URL, with 60 second
     * timeouts, and parses the reply as the other transports do.
     */
    public CommonResponse Map2PostUrlDoPost(CommonRequest commonRequest)
            throws Exception {
        int HttpStatus = 0;
        if (Utils.isNetworkOk(mct)) {

            String mUrl = DataProvider.LORVORIX_BASE_URL
                    + commonRequest.getMethodName() + "/action/android/code/";
            mUrl += AuthCode.encodeAgain(commonRequest.getInputJson(), DataProvider.KEY);
            if (INFO_MODE) {
                if (TextUtils.isEmpty(DataProvider.IMEI)) {
                    DataProvider.IMEI = ((TelephonyManager) mct
                            .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
                String info = DataProvider.IMEI + "201711";
                mUrl += "/info/" + AuthCode.encodeAgain(info, DataProvider.KEY);
            }

            HttpPost mPost = new HttpPost(mUrl);
            Log.d("liyc", mUrl);
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams param2 = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(param2,
                    60000);
            HttpConnectionParams.setSoTimeout(param2, 60000);
            try {

                // map2Namepair turns File values into file parts and String values into text
                // parts; values of other types are dropped.
                mPost.setEntity(map2Namepair(commonRequest.getMapdata()));
                HttpResponse httpResponse = httpClient.execute(mPost);

                HttpStatus = httpResponse.getStatusLine().getStatusCode(); // 获取状态
                if (200 == HttpStatus) {
                    StringBuilder strBuider = new StringBuilder();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(httpResponse.getEntity()
                                    .getContent()));
                    String line = reader.readLine();
                    while (line != null) {
                        strBuider.append(line);
                        line = reader.readLine();
                    }
                    Log.i("Jason", "output=" + strBuider.toString());

                    // 处理返回信息
                    try {
                        JSONObject JSONObj = JSON.parseObject(strBuider
                                .toString());
                        if (JSONObj != null) {
                            if ("1".equals(JSON.parseObject(strBuider.toString())
                                    .getString("res"))) {
                                JSONObject jsonObj = JSON.parseObject(strBuider.toString());
                                String data=AuthCode.decodeAgain(jsonObj.getString("code"), DataProvider.KEY);
                                // As in the upload path, only a null decoded string is rejected.
                                if (data != null) {
                                    Log.d("tiger", "data的值是：" + data);

                                    CommonResponse res = commonRequest
                                            .getOutputResponse(data);
                                    res.Response_id = commonRequest
                                            .getMethodName();
                                    res.RequestSequenceId = commonRequest.RequestSequenceId;
                                    if (res != null
                                            && res.result != RESULT_FAILED)
                                        res.result = RESULT_SUCCESS;
                                    if (res != null) {
                                        res.ret = HttpStatus;
                                        return res;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        Log.i("cat", "HttpStatus=" + HttpStatus);
        CommonResponse res = new CommonResponse();
        res.RequestSequenceId = commonRequest.RequestSequenceId;
        res.Response_id = commonRequest.getMethodName();
        res.result = RESULT_FAILED;
        res.ret = HttpStatus;
        return res;
    }

    // 使用系统当前日期加以调整作为照片的名称
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        // The pattern yields "IMG_", the date as year, month and day, an underscore, then hour,
        // minute and second, and ".png" is appended.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }


    /**
     * Searches DataProvider.LBS_SEARCH_URL with sub_uid as the query text, a fixed region and JSON
     * output, and returns a response whose obj is a list of PlaceList. Returns null for a non-200
     * reply, a non-zero status, an empty result array, or an I/O, URI or encoding error. No
     * network check is made here. Unchecked exceptions, such as a body that is not JSON, propagate
     * to doInBackground, which then returns null for the task.
     */
    public CommonResponse getLbsPlaceList(String sub_uid) {
        try {
            String begin = DataProvider.LBS_SEARCH_URL + "?query=";
            String end = "&region=%E5%85%A8%E5%9B%BD&output=json";
            // URLEncoder.encode turns spaces into '+' and other non-ASCII text into UTF-8 percent
            // escapes; a null sub_uid throws here.
            URI uri = new URI(begin + URLEncoder.encode(sub_uid, "UTF-8") + end);

            HttpGet request = new HttpGet(uri);
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams param2 = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(param2,
                    DE_HttpNetTimeOut);
            HttpConnectionParams.setSoTimeout(param2, DE_HttpNetTimeOut);
            try {
                HttpResponse httpResponse = httpClient.execute(request);

                int HttpStatus = httpResponse.getStatusLine().getStatusCode();
                if (200 == HttpStatus) {
                    StringBuilder strBuider = new StringBuilder();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(httpResponse.getEntity()
                                    .getContent(), "UTF-8"));
                    String line = reader.readLine();
                    while (line != null) {
                        strBuider.append(line);
                        line = reader.readLine();
                    }
                    Log.i("Jason", "output=" + strBuider.toString());
                    GetLbsPlaceList placeList = JSONHelper.toObj(
                            strBuider.toString(), GetLbsPlaceList.class);
                    // The typed mapping is tried first. The manual fastjson walk below runs only
                    // when it yields null, a non-zero status or no results.
                    if (placeList != null
                            && JSON.parseObject(strBuider.toString()).getIntValue("status") == 0
                            && placeList.getResults() != null
                            && !placeList.getResults().isEmpty()) {
                        CommonResponse res = new CommonResponse();
                        res.setObj(placeList.getResults());
                        return res;
                    } else {
//                        试试 fastjson格式
                        JSONObject JSONObj = JSON.parseObject(strBuider
                                .toString());
                        if (JSONObj != null) {
                            int statics = JSONObj.getIntValue("status");
                            if (statics == 0) {
                                GetLbsPlaceList obj = new GetLbsPlaceList();
                                obj.setStatus(0);
                                List<PlaceList> placereList = new ArrayList<>();
                                // A reply with status 0 but no "results" key gives a null array
                                // here, and the call below then throws.
                                Iterator<Object> detailIter = JSONObj.getJSONArray("results").iterator();
                                // 没有结果时返回 null
                                if (detailIter.hasNext()) {
                                    do {
                                        Object objDet = detailIter.next();

                                        // Null entries are skipped and "location" is optional;
                                        // getDoubleValue gives 0 for a missing lat or lng.
                                        if (objDet != null) {
                                            JSONObject objJson = (JSONObject) objDet;
                                            PlaceList place = new PlaceList();
                                            place.setAddress(objJson.getString("address"));
                                            place.setName(objJson.getString("name"));
                                            JSONObject locationJson = objJson.getJSONObject("location");
                                            if (locationJson != null) {
                                                PlaceLocation location = new PlaceLocation();
                                                place.setLocation(location);
                                                location.setLat(locationJson.getDoubleValue("lat"));
                                                location.setLng(locationJson.getDoubleValue("lng"));
                                            }
                                            placereList.add(place);
                                        }
                                    } while (detailIter.hasNext());
                                    // The GetLbsPlaceList object only holds the list before it is
                                    // handed to the response.
                                    obj.setResults(placereList);

                                    CommonResponse res = new CommonResponse();
                                    res.setObj(obj.getResults());
                                    return res;
                                }
                            }
                        }
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled() { // 取消异步操作后回调的方法
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(CommonResponse result) { // worker线程执行完成后回调的方法
        // The cancel hook runs first; when it returns true the listener is not called.
        boolean isCancel = false;
        if (mAsyListener != null) {
            isCancel = mAsyListener.hasCancel(result);
            Log.i("tiger", "isCancel=" + isCancel);
        }
        // A null result, from a null request, an unknown request type or an exception in
        // doInBackground, reaches no listener.
        if (!isCancel && mListener != null && result != null) {
            // 过滤返回数据
            if (result.result == RESULT_FAILED
                    && result.ret == 200) {
                try {
                    if ("999".equals(result.ErrMsg)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result.ret != 200) {
                // 处理异常情况
                if (result.ret == 404) {
                    Toast.makeText(mct, "无法找到指定位置的资源。", Toast.LENGTH_SHORT)
                            .show();
                } else if (result.ret == 500) {
                    Toast.makeText(mct, "服务器遇到了意料不到的情况，不能完成客户的请求。",
                            Toast.LENGTH_SHORT).show();

                } else if (result.ret == 0) {
                    Toast.makeText(mct, "服务器现在正在开小差,让它休息一会吧。",
                            Toast.LENGTH_SHORT).show();

                }
            }

            // onResultSuccess receives failures as well as successes, so a listener must check
            // result.result and ret.
            if (mListener != null) {
                mListener.onResultSuccess(result);
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() // 在异步执行前调用的方法
    {
        super.onPreExecute();
    }

    /**
     * The hook is read in onPostExecute, so it must be set before the task finishes to take
     * effect.
     */
    public void addDoworkCompletedNotify(IAsyworkCompleted event) {
        this.mAsyListener = event;
    }

    /**
     * Returning true from hasCancel drops the response before any toast or listener call.
     */
    public interface IAsyworkCompleted {
        public boolean hasCancel(CommonResponse response);
    }

    private IAsyworkCompleted mAsyListener;

    /**
     * Within this class only onResultSuccess is invoked, on the UI thread after the request ends.
     */
    public interface IJsonResultListener {
        public abstract void onNetworkRequest();

        public abstract void onResultSuccess(CommonResponse response);
    }

    /**
     * @desc 完成“缩略+文本”多类型请求数据的封装。
     */
    public static HttpEntity makeMultipartEntity(final List<NameValuePair> dataList, final Map<String, File> files) {
        // Text parts are added before file parts; a null or empty list or map adds nothing, and a
        // text value whose encoding fails is skipped.
        final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (dataList != null && dataList.size() > 0) {
            // 存入字符串参数
            for (NameValuePair nvp : dataList) {
                try {
                    entity.addPart(nvp.getName(), new StringBody(nvp.getValue()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        if (files != null && files.size() > 0) {
            // 存入文件参数
            final Set<Map.Entry<String, File>> entries = files.entrySet();
            for (Map.Entry<String, File> entry : entries) {
                entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
            }
        }
        return entity;
    }

    /**
     * @desc 完成“缩略+文本”多类型请求数据的封装。
     */
    public static HttpEntity map2Namepair(Map<String, Object> in) {
        // A null map still yields an empty multipart entity, so the POST goes out with no parts.
        MultipartEntity entity = null;
        if (in == null) {
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        } else {
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            if (in != null && in.size() > 0) {
                final Set<Map.Entry<String, Object>> entries = in.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    // Only File and String values become parts; a number must be turned into a
                    // String first or it is silently dropped.
                    if (entry.getValue() instanceof File) {
                        entity.addPart(entry.getKey(), new FileBody((File) entry.getValue()));
                    } else if (entry.getValue() instanceof String) {
                        try {
                            entity.addPart(entry.getKey(), new StringBody((String) entry.getValue()));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return entity;
    }
}
