/*
 * Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay adds. Markers are the
 * only overlays the app adds.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
