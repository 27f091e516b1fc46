// Stand-in for the Baidu map renderer: keeps the overlays and the info window, and shows markers (as
// tappable images) and the info window's view in the SupportMapFragment's plain view. Map status
// changes are ignored.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private ViewGroup container;

    public void setMapStatus(MapStatusUpdate update) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        show(overlay);
        return overlay;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        show(window);
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
        }
        infoWindow = null;
    }

    /** Called by SupportMapFragment when its view is made (container) or dropped (null). */
    void attach(ViewGroup container) {
        this.container = container;
        if (container != null) {
            for (Overlay overlay : overlays) {
                show(overlay);
            }
            show(infoWindow);
        }
    }

    private void show(Overlay overlay) {
        // Only markers get a view here; the Baidu SDK draws every kind of overlay.
        if (container == null || !(overlay instanceof Marker)) {
            return;
        }
        final Marker marker = (Marker) overlay;
        ImageView image = new ImageView(container.getContext());
        if (marker.icon.getResourceId() != 0) {
            image.setImageResource(marker.icon.getResourceId());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        // The views stack at the container's top-left corner, not at the marker's position as on a
        // Baidu map.
        container.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void show(InfoWindow window) {
        if (container == null || window == null) {
            return;
        }
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        container.addView(window.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
