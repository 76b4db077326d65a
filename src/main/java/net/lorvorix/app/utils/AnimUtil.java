package net.lorvorix.app.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import lorvorix.dataprovider.R;

/**
 * Fields are static and shared by every caller. Each initAnim call overwrites them.
 */
public class AnimUtil {
	public static int one = 0;
	public static int two = 0;
	public static int three = 0;
	public static int offset = 0;

	private static int bmpW;

	public static void initAnim(Activity activity, ImageView image, int num) {

		bmpW = BitmapFactory.decodeResource(activity.getResources(),	R.drawable.a).getWidth();
		Log.d("lorvorix", "bmpW的值是：" + bmpW);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = 0;

		// One tab's share of the screen width, divided before multiplying. With four tabs, 1080 px
		// gives one=270, two=540 and three=810.
		one = screenW / num * 1;// 页卡1 -> 页卡2 偏移量
		two = one * 2;// 页卡1 -> 页卡3 偏移量
		// When num is not 4, three keeps the value from an earlier call.
		if (num == 4) {
			three = one * 3;// 页卡1 -> 页卡4 偏移量
		}
		Log.d("lorvorix", "offset的值是：" + offset);
		//设置动画开始位置
		Matrix matrix = new Matrix();
		// offset was just set to 0, so the image starts at its left edge.
		matrix.postTranslate(offset, 0);
		image.setImageMatrix(matrix);
		bmpW = 0;

	}


}
