// Stand-in for Google Play services Maps GoogleMap: keeps the camera and shows each marker as a clickable view in its MapView.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnMarkerClickListener listener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /**
     * Ignored here, while Play services changes the map tiles.
     */
    public void setMapType(int type) {
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        ImageView pin = new ImageView(view.getContext());
        pin.setImageResource(options.getIcon() != null ? options.getIcon().resourceId : android.R.drawable.ic_dialog_map);
        pin.setContentDescription(marker.getTitle() != null ? marker.getTitle() : marker.getPosition().toString());
        pin.setOnClickListener(v -> {
            if (listener != null) listener.onMarkerClick(marker);
        });
        // Every pin sits at the view's centre whatever its position, unlike a real map.
        view.addView(pin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
    }

    /**
     * Jumps at once, while Play services animates.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void clear() {
        view.removeAllViews();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }
}
