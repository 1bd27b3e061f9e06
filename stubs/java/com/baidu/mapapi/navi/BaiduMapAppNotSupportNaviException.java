/*
 * Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: the Baidu Map app is missing
 * or too old to open a route.
 */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
