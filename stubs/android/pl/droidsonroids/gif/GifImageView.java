// Stand-in for android-gif-drawable's image view, because that library is served only as an AAR with
// native code the JVM can't load: an ImageView that shows a resource as a GifDrawable (its first
// frame), or as a plain drawable when the resource is not a picture.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageResource(int resId) {
		try {
			setImageDrawable(new GifDrawable(getResources(), resId));
			return;
		} catch (Resources.NotFoundException | IOException e) {
			// not a picture: shown as a plain drawable below
		}
		super.setImageResource(resId);
	}
}
