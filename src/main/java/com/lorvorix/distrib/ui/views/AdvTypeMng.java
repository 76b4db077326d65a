/*
 * Shows a rotating ad for each integer type on a MyNextPageView, using a queue of the AdvItem
 * entries still to show. `init` must run before `addView`, because `addView` hands the stored
 * loader and options to each view. `setAdvImageUrl` starts loading the first item and queues the
 * rest, passing itself as the `LoadBmpCompleted` callback. `onLoadCompleted` rotates that view to
 * the ad and posts a message that rotates it back ten seconds later. `checkHasNextAdv` takes the
 * next queued item the same way.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import net.lorvorix.app.test.MyNextPageView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.client.domain.AdvItem;

public class AdvTypeMng implements LoadBmpCompleted {
	private HashMap<Integer, MyNextPageView> list = new HashMap<Integer, MyNextPageView>();
	/**
	 * Holds the items per type that are not yet shown; a key is removed once its list runs empty,
	 * so a missing key means nothing is queued.
	 */
	private HashMap<Integer, List<AdvItem>> datas = new HashMap<Integer, List<AdvItem>>();
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOption;

	@Override
	public void onLoadCompleted(int index) {
		showAdv(index);
		Message msg = mHander.obtainMessage();
		msg.what = 0;
		msg.arg1 = index;
		// 1000 * 10 = 10000 ms; after that the handler's case 0 calls `showNormal` for the same
		// type.
		mHander.sendMessageDelayed(msg, 1000 * 10);
	}

	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates this object,
	 * so messages run on that thread.
	 */
	private Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showNormal(msg.arg1);
				break;
			}
		}
	};

	public void init(Context context, ImageLoader imageLoader,
			DisplayImageOptions options) {
		mContext = context;
		mImageLoader = imageLoader;
		mOption = options;
	}

	public void addView(int type, MyNextPageView view) {
		if (view != null) {
			Log.i("tiger", "addView index=" + type);
			// The loader and options are null unless `init` ran first.
			view.init(mImageLoader, mOption, type);
			list.put(type, view);
		}
	}

	public void showAdv(int type) {
		Log.i("tiger", "showAdv start");
		MyNextPageView view = list.get(type);
		if (view != null) {
			view.applyRotation(1, 0, 90);
			Log.i("tiger", "showAdv applyRotation");
		}
	}

	public void showNormal(int type) {
		Log.i("tiger", "showNormal start");
		MyNextPageView view = list.get(type);
		if (view != null) {
			view.applyRotation(-1, 180, 90);
			Log.i("tiger", "showNormal applyRotation");
		}
	}

	public void setAdvImageUrl(int type, List<AdvItem> data) {
		if (data!=null && data.size()>0) {
			Log.i("tiger", "setAdvImageUrl type="+type);
			MyNextPageView view = list.get(type);
			// The type must already be registered through `addView`.
			view.setImageUrl(data.get(0), this);
			// This removes the item from the caller's own list, and the map then stores that same
			// list object, so the caller and the queue share it.
			data.remove(0);
			if(data.size() > 0){
				datas.put(type, data);
			}else{
				datas.remove(type);
			}
		}
	}
	
	/**
	 * Returns true only when another queued item was sent to the view for loading.
	 */
	public boolean checkHasNextAdv(int type){
		if(datas != null){
			List<AdvItem> data= datas.get(type);
			if(data != null && data.size() > 0){
				MyNextPageView view = list.get(type);
				view.setImageUrl(data.get(0), this);
				data.remove(0);
				if(data.size() == 0){
					datas.remove(type);
				}
				return true;
			}
		}
		return false;
	}
}
