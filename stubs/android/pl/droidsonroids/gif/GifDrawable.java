// Stand-in for android-gif-drawable's drawable, because that library is served only as an AAR with
// native code the JVM can't load. It shows the picture's first frame (decoded with BitmapFactory, or the
// resource's drawable drawn once when it is a placeholder shape) and answers a MediaController as a
// one-frame clip.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.MediaController;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements MediaController.MediaPlayerControl {

	private boolean running = true;

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		super(res, decode(res, id));
	}

	private static Bitmap decode(Resources res, int id) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		if (bitmap == null) {
			Drawable drawable = res.getDrawable(id, null);
			int width = Math.max(1, drawable.getIntrinsicWidth());
			int height = Math.max(1, drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	@Override
	public void start() {
		running = true;
	}

	@Override
	public void pause() {
		running = false;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public void seekTo(int position) {
	}

	@Override
	public boolean isPlaying() {
		return running;
	}

	@Override
	public int getBufferPercentage() {
		return 100;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
}
