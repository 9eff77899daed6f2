package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps' Projection (play-services-maps): Web Mercator, as Google Maps draws it.
 * At zoom z the world is 256 * 2^z dp wide; the camera target sits at the middle of the map view.
 */
public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int widthPx;
    private final int heightPx;
    private final float density;
    private final double worldSize;

    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        this.camera = camera;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.density = density;
        this.worldSize = 256.0 * Math.pow(2.0, camera.zoom);
    }

    public VisibleRegion getVisibleRegion() {
        double halfWidth = widthPx / density / 2.0;
        double halfHeight = heightPx / density / 2.0;
        double cx = x(camera.target.longitude);
        double cy = y(camera.target.latitude);
        double west = longitude(cx - halfWidth);
        double east = longitude(cx + halfWidth);
        if (2 * halfWidth >= worldSize) {
            // the whole world is in sight: the last longitude before 180 closes it
            west = -180.0;
            east = Math.nextDown(180.0);
        }
        LatLng southwest = new LatLng(latitude(cy + halfHeight), west);
        LatLng northeast = new LatLng(latitude(cy - halfHeight), east);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** Where a point is drawn on the map view, in pixels from its top-left corner. */
    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - x(camera.target.longitude);
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = y(location.latitude) - y(camera.target.latitude);
        return new Point((int) Math.round(widthPx / 2.0 + dx * density), (int) Math.round(heightPx / 2.0 + dy * density));
    }

    private double x(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double y(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * worldSize;
    }

    private double longitude(double x) {
        return x / worldSize * 360.0 - 180.0;
    }

    private double latitude(double y) {
        double clamped = Math.max(0.0, Math.min(worldSize, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * clamped / worldSize))));
    }
}
