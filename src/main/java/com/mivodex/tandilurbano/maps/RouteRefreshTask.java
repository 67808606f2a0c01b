/*
 * Requests the fragment's selectedLine, then reposts itself on MainActivity.handler after 10
 * seconds, looping until the handler's callbacks are removed.
 */
package com.mivodex.tandilurbano.maps;

import com.mivodex.tandilurbano.MainActivity;

class RouteRefreshTask implements Runnable {
	
	final RouteSpinnerListener parent;
	
	RouteRefreshTask(RouteSpinnerListener parentListener) {
		parent = parentListener;
	}
	
	@Override
    public void run() {
		parent.fragment.requestRoute(parent.fragment.selectedLine);
		MainActivity.handler.postDelayed(this, 10000);
	}
}
