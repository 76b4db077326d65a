// Stand-in for the phone's camera, because a camera is a device this host does not have. What it
// sees is the picture file the setting camera_frame names (a string resource, read by name since
// outside code does not know the app's R): a path in the app's files folder, or an absolute one.
// Each frame is that picture as it is now; with no such file the camera sees nothing (null).
package device.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FrameCamera {

	private final File frameFile;
	private boolean open;

	private FrameCamera(File frameFile) {
		this.frameFile = frameFile;
	}

	public static FrameCamera open(Context context) {
		int id = context.getResources().getIdentifier("camera_frame", "string", context.getPackageName());
		File file = new File(context.getString(id));
		if (!file.isAbsolute()) {
			file = new File(context.getFilesDir(), file.getPath());
		}
		FrameCamera camera = new FrameCamera(file);
		camera.open = true;
		return camera;
	}

	/** The picture in front of the camera now, or null when it sees nothing or is released. */
	public Bitmap takeFrame() {
		if (!open || !frameFile.isFile()) {
			return null;
		}
		try {
			byte[] picture = Files.readAllBytes(frameFile.toPath());
			return BitmapFactory.decodeByteArray(picture, 0, picture.length);
		} catch (IOException e) {
			return null;
		}
	}

	public void release() {
		open = false;
	}
}
