package net.lorvorix.app.community;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.ui.views.gallery.TouchView.UrlTouchImageView;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.mainPage.adapter.BasePagerAdapter;

/**
 * The pictures of a chat, one a page (zoomable), opened at the one tapped: extras "urls" and
 * "position" (the pager keeps a position out of range to the nearest page).
 */
public class GalleryUrlActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_url);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		List<View> pages = new ArrayList<View>();
		for (String url : urls) {
			UrlTouchImageView page = new UrlTouchImageView(this);
			page.setUrl(url);
			pages.add(page);
		}
		ViewPager viewer = (ViewPager) findViewById(R.id.viewer);
		viewer.setAdapter(new BasePagerAdapter(pages));
		viewer.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
