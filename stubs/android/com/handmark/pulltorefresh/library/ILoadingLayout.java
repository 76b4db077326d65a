// Stand-in for Android-PullToRefresh's loading-header labels, because that library is not served as
// a jar: the labels PullToRefreshBase (the stand-in) shows in its header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
