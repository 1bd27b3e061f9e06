/*
 * Stand-in for the Baidu map SDK's BaiduMap: draws nothing, but keeps the markers, the map status,
 * the my-location data, the shown info window and the listeners the app sets, and calls those
 * listeners where a map would. animateMapStatus moves the status on the main thread after the call
 * (start, change, finish), as the map does after its animation.
 * Runs and tests play the user with moveTo (drag the map: start, change, finish at once), clickMap,
 * clickMarker and clickInfoWindow, and read the map through getMarkers, getInfoWindow,
 * getMapStatus and getLocationData.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addOverlay(OverlayOptions options) {
        // Only MarkerOptions work here; any other overlay options throw ClassCastException, while
        // the SDK accepts every OverlayOptions and returns an Overlay.
        Marker marker = new Marker(this, ((MarkerOptions) options).position);
        markers.add(marker);
        return marker;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus to = update.status;
        handler.post(() -> change(to));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** For runs and tests: the user drags the map so that it centres on target. */
    public void moveTo(LatLng target) {
        change(new MapStatus(target, Float.NaN));
    }

    /** For runs and tests: the user taps the map (not a marker) at point. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** For runs and tests: the user taps marker. */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    /** For runs and tests: the user taps the info window on show, if any. */
    public void clickInfoWindow() {
        if (infoWindow != null && infoWindow.listener != null) {
            infoWindow.listener.onInfoWindowClick();
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        mapClickListener = null;
        statusListener = null;
        markerClickListener = null;
    }

    private void change(MapStatus to) {
        MapStatus from = status;
        status = new MapStatus(to.target != null ? to.target : from.target,
                Float.isNaN(to.zoom) ? from.zoom : to.zoom);
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(from);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }
}
