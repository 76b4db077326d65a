// Stand-in for the H5 engine's page event listener, because the engine (a host program for H5 pages)
// is not served: ExternalActivity (the stand-in) delivers to it the page's events sent under its name.
package com.uzmap.pkg.openapi;

public abstract class Html5EventListener {

	private final String name;

	public Html5EventListener(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void onReceive(WebViewProvider provider, Object extra);
}
