package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' SupportMapFragment (play-services-maps): a support-library Fragment (the
 * served one is an androidx Fragment) whose view is the GoogleMap stand-in's. Once its view exists,
 * the map is handed to every getMapAsync callback on the main thread, and then reports the camera
 * idle, as a real map does when it has loaded.
 */
public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private GoogleMap map;
    private boolean ready;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        handler.post(() -> {
            ready = true;
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
            callbacks.clear();
            map.cameraIdle();
        });
        return map.getView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (ready && map != null) {
            final GoogleMap readyMap = map;
            handler.post(() -> callback.onMapReady(readyMap));
        } else {
            callbacks.add(callback);
        }
    }

    @Override
    public void onDestroyView() {
        map.setMyLocationEnabled(false);
        map = null;
        ready = false;
        super.onDestroyView();
    }
}
