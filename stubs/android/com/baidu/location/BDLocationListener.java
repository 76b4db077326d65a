// Stand-in for the Baidu location SDK's listener, because that SDK needs a device and its maker's
// location service: LocationClient (the stand-in) hands each fix to this listener.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
