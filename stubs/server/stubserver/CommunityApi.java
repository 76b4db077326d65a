// Part of the stand-in for the app's servers (stubs/server): the community's methods of the
// Java-service API.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

public class CommunityApi {

	static void register(Api api) {
		api.service("community/uploadphoto", CommunityApi::uploadPhoto);
	}

	/**
	 * Keeps the "photo" part of a user's upload; data: the URLs of the photo and of its thumb.
	 */
	static Object uploadPhoto(Call call) throws ApiError {
		call.user("user_id");
		int n = keepPhoto(call);
		JSONObject data = new JSONObject(true);
		data.put("url", call.base() + "img/upload/" + n + ".png");
		data.put("urlthumb", call.base() + "img/upload/" + n + "_thumb.png");
		return data;
	}

	/**
	 * Keeps the request's "photo" part with its thumb; the number of the upload, or the error of a
	 * missing or unreadable picture.
	 */
	static int keepPhoto(Call call) throws ApiError {
		byte[] photo = call.files.get("photo");
		if (photo == null || photo.length == 0) {
			throw new ApiError(ApiError.PARAM);
		}
		try {
			return call.store.addUpload(photo, Pictures.thumb(photo));
		} catch (IOException e) {
			throw new ApiError(ApiError.PARAM);
		}
	}
}
