// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
package com.baidu.location;

/**
 * Receives fixes from LocationClient on the main thread. The stand-in never calls onReceivePoi.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
