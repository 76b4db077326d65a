/*
 * Checks the About screen's version label, which opens LoadHtmlActivity showing the terms page
 * bundled in the app's assets, and the QR screen's share button, which reports that no share
 * platform is available. Both tests run under Robolectric with the OnServer stub server.
 */
package net.lorvorix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.QrcodeActivity;
import net.lorvorix.app.mainPage.act.AboutOurActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own HTML page (the terms, from About) and the share of the user's QR code.
 */
public class TermsPageAndShareTest extends OnServer {

	@Test
	public void aboutOpensTheShippedTermsPage() throws Exception {
		AboutOurActivity about = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
		about.findViewById(R.id.tv_version).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(LoadHtmlActivity.class.getName(), next.getComponent().getClassName());

		LoadHtmlActivity terms = Robolectric.buildActivity(LoadHtmlActivity.class, next).setup().get();
		assertEquals("服务协议", ((TextView) terms.findViewById(R.id.tv_title_text)).getText().toString());
		String url = shadowOf((WebView) terms.findViewById(R.id.webhor_home)).getLastLoadedUrl();
		// The page is loaded from the app's assets, not from the server.
		assertEquals("file:///android_asset/index.html", url);
		// Strips the asset URL prefix, leaving "index.html", and reads that file through the
		// AssetManager to check its title.
		try (InputStream page = terms.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>服务协议</title>"));
		}
	}

	@Test
	public void qrCodeShareReachesTheShareService() throws Exception {
		login("13800000001", "123456");
		// The QR image URL points at the stub server, under the user's login name.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeActivity.class).putExtra("url", server.baseUrl() + "qr/13800000001.png");
		QrcodeActivity qrcode = Robolectric.buildActivity(QrcodeActivity.class, intent).setup().get();
		// Tapping the title bar's setting icon starts the share.
		qrcode.findViewById(R.id.iv_title_setting).performClick();
		// the share service offers no platform here
		assertEquals("没有可用的分享平台", ShadowToast.getTextOfLatestToast());
	}
}
