/*
 * Stand-in for the Baidu map SDK's overlay description (base of MarkerOptions), which no registry
 * serves.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
