/*
 * Stand-in for the Baidu map SDK's RouteParaOption: the start, end and bus strategy of a route to open
 * in the Baidu Map app. The stand-in BaiduMapRoutePlan opens none, so nothing is kept.
 */
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    public enum EBusStrategyType { bus_recommend_way }

    public RouteParaOption startPoint(LatLng point) {
        return this;
    }

    public RouteParaOption endPoint(LatLng point) {
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType type) {
        return this;
    }
}
