/*
 * Stand-in for the Baidu map SDK's map controller, which no registry serves. The map renderer is
 * not rebuilt: it remembers what it was told to show (my-location flag, the info window, the
 * overlays, the last map status), and the getters let a test read it.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private boolean myLocationEnabled;
	private InfoWindow infoWindow;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatusUpdate mapStatus;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	/** The real SDK returns the overlay drawn; the caller ignores it, so nothing is returned. */
	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public MapStatusUpdate getMapStatus() {
		return mapStatus;
	}
}
