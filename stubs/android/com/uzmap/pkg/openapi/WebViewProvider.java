// Stand-in for the H5 engine's web view handle, because the engine (a host program for H5 pages) is
// not served: what ExternalActivity (the stand-in) hands to listeners and access requests.
package com.uzmap.pkg.openapi;

public interface WebViewProvider {
}
