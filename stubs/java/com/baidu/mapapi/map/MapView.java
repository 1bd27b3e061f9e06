/*
 * Stand-in for the Baidu map SDK's MapView: a ViewGroup that draws no map. Child 0 stands for the map
 * surface and child 1 for the maker's logo (the app removes child 1); zoom controls and the scale bar
 * are not drawn. getMap() gives the BaiduMap stand-in; onDestroy() stops its callbacks.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context));
        addView(new View(context));
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.destroy();
    }
}
