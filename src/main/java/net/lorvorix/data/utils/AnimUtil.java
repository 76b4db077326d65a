package net.lorvorix.data.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import lorvorix.dataprovider.R;

/**
 * 动画
 * 
 * 
 */
public class AnimUtil {
	public static int offset = 0;// 动画图片偏移量
	private static int bmpW;// 动画图片宽度
	public static int one;// 动画图片偏移量
	public static int two;// 动画图片偏移量
	public static int three;// 动画图片偏移量

	/**
	 * 初始化动画，必须调用此方法初始偏移量
	 * 
	 * @param context
	 *            上下文---this
	 * @param imageView
	 *            动画图片控件
	 * @param tabSize
	 *            选项卡数量，为 4 时才设置 three
	 */
	public static void initAnim(Activity context, ImageView imageView,
			int tabSize) {

		bmpW = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.a).getWidth();// 获取图片宽度
		Log.d("lorvorix", "bmpW的值是：" + bmpW);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = 0;
		// Integer division gives one tab's share of the screen width. With four tabs, a 1080-pixel
		// screen gives one=270, two=540 and three=810.
		one = (screenW / tabSize * 1);
		two = one * 2;
		// With any other tab count, three keeps whatever value an earlier call left.
		if (tabSize == 4)
			three = one * 3;
		Log.d("lorvorix", "offset的值是：" + offset);

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
		bmpW = 0;
	}
}
