/*
 * Reads a QR code from camera frames. onResume opens the camera and starts a loop on the
 * main-thread handler. Each pass shows one frame, tries to decode it and posts itself again. The
 * first decoded text ends the screen. onPause stops the loop and releases the camera.
 */
package net.lorvorix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import device.camera.FrameCamera;

import net.lorvorix.app.R;

/**
 * Scans a QR code with the camera: each frame is shown and read until one holds a code; its text
 * goes back with result 200 under "result". Back leaves without a result.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Milliseconds between two frames, so roughly three tries a second.
	 */
	private static final long FRAME_INTERVAL = 300;

	private ImageView ivPreview;
	private FrameCamera camera;
	private final Handler handler = new Handler();

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			// A null frame is skipped, and the next try is posted as usual.
			Bitmap frame = camera.takeFrame();
			if (frame != null) {
				ivPreview.setImageBitmap(frame);
				String text = decode(frame);
				if (text != null) {
					Intent it = new Intent();
					it.putExtra("result", text);
					setResult(200, it);
					finish();
					// Returning without posting again is what ends the loop once a code is found.
					return;
				}
			}
			handler.postDelayed(this, FRAME_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("扫一扫");
		ivPreview = (ImageView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = FrameCamera.open(this);
		handler.post(scan);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The queued scan is removed before the camera is released, so no later pass reads a
		// closed camera.
		handler.removeCallbacks(scan);
		camera.release();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_back) {
			finish();
		}
	}

	/**
	 * The text of the QR code in the picture, or null when it holds none.
	 */
	private static String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One ARGB int per pixel, for example 640 by 480 gives 307200 ints, read row by row with a
		// stride of the width.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			Result result = new QRCodeReader().decode(image);
			return result.getText();
		} catch (ReaderException e) {
			// Both a missing code and an unreadable one raise ReaderException, and either gives
			// null, so scanning goes on.
			return null;
		}
	}
}
