// Stand-in for the H5 engine's host screen, because the engine (a host program for H5 pages) is not
// served. It is an Activity with a WebView that loads the "startUrl" extra. It keeps the page event
// listeners by name; dispatchHtml5Event plays the page's part (for tries and tests to call): an event
// goes to the listeners of its name, or, with none, is an access request answered through
// onHtml5AccessRequest. sendEventToHtml5 keeps what it sent to the page (getSentEvents).
package com.uzmap.pkg.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.WebView;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExternalActivity extends Activity {

	private static class PageView extends WebView implements WebViewProvider {
		PageView(Context context) {
			super(context);
		}
	}

	private final List<Html5EventListener> listeners = new ArrayList<Html5EventListener>();
	private final List<Pair<String, JSONObject>> sentEvents = new ArrayList<Pair<String, JSONObject>>();
	private PageView pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageView = new PageView(this);
		pageView.getSettings().setJavaScriptEnabled(true);
		setContentView(pageView);
		String startUrl = getIntent().getStringExtra("startUrl");
		if (startUrl != null) {
			pageView.loadUrl(startUrl);
		}
	}

	public void addHtml5EventListener(Html5EventListener listener) {
		listeners.add(listener);
	}

	/** The page's access request; answer it with moduleContext.success. true: handled. */
	protected boolean onHtml5AccessRequest(WebViewProvider provider, UZModuleContext moduleContext) {
		return false;
	}

	public void sendEventToHtml5(String name, JSONObject extra) {
		sentEvents.add(new Pair<String, JSONObject>(name, extra));
	}

	/** What sendEventToHtml5 sent, oldest first: (event name, extra). */
	public List<Pair<String, JSONObject>> getSentEvents() {
		return sentEvents;
	}

	/**
	 * The page sends name with extra: the listeners added under name receive it (answer null);
	 * with none, it is an access request, and the answer given through success comes back.
	 */
	public JSONObject dispatchHtml5Event(String name, Object extra) {
		boolean heard = false;
		for (Html5EventListener listener : new ArrayList<Html5EventListener>(listeners)) {
			if (listener.getName().equals(name)) {
				listener.onReceive(pageView, extra);
				heard = true;
			}
		}
		if (heard) {
			return null;
		}
		UZModuleContext moduleContext = new UZModuleContext(name, extra);
		onHtml5AccessRequest(pageView, moduleContext);
		return moduleContext.getResult();
	}
}
