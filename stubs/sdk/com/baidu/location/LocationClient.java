/*
 * Stand-in for the Baidu location SDK's client, which no registry serves. The app only declares a
 * field of this type and never makes one.
 */
package com.baidu.location;

public class LocationClient {
}
