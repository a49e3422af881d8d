/*
 * Stand-in for the Baidu map SDK's marker image, which no registry serves. The map renderer is not
 * rebuilt, so it holds nothing.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
