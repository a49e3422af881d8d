/*
 * Stand-in for the Baidu map SDK's map controller, which no registry serves. The map renderer is
 * not rebuilt: it remembers the info window and the last map status it was told to show, and the
 * getters let a test read them.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

	private InfoWindow infoWindow;
	private MapStatusUpdate mapStatus;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	/** The real SDK returns the overlay drawn; the caller ignores it, so nothing is returned. */
	public void addOverlay(OverlayOptions options) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MapStatusUpdate getMapStatus() {
		return mapStatus;
	}
}
