/*
 * Stand-in for the Baidu map SDK's marker image, which no registry serves. The map renderer is not
 * rebuilt, so it only holds the drawable resource it was made from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
