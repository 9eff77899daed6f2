package com.torsarix.experience.userapp.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torsarix.experience.common.extensions.AppPermission
import com.torsarix.experience.mweapp.rest.NetworkServiceHelper
import com.torsarix.experience.userapp.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil

/**
 * Main fragment for app that handles logic related to MAP
 * This view handles markers for Hotspot locations
 */
class MapFragment : Fragment(), OnMapReadyCallback {

    companion object {
        const val TAG = "MapFragment"
    }

    internal var mMap: GoogleMap? = null

    /**
     * Cleared on the first non-null location, so the camera recentres only once per fragment
     * instance.
     */
    private var firstTime = true

    //Used to keep previous bounds
    internal var northeastWithOffset: LatLng = LatLng(0.0, 0.0)
    /**
     * Both corners start at 0,0, so the first saved bounds hold only that point and the first idle
     * event fetches.
     */
    internal var southwestWithOffset: LatLng = LatLng(0.0, 0.0)

    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap as GoogleMap

        // Built once and shared by every marker added below; needs the fragment to be attached.
        val hotspotMarker = bitmapDescriptorFromVector(context!!);

        //Check if location is enabled
        if (PermissionChecker.checkSelfPermission(activity as Context, AppPermission.ACCESS_FINE_LOCATION.permissionName) == PermissionChecker.PERMISSION_GRANTED) {
            // Without the permission the location layer stays off, and no location updates reach
            // the listener below.
            enableMyLocation()
        }

        //On Location change, recenter camera in new location (only 1st time)
        mMap?.setOnMyLocationChangeListener(object : GoogleMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(location: Location?) {
                if (location != null && firstTime) {
                    firstTime = false
                    val latlon = LatLng(location.latitude,
                            location.longitude)
                    // Zoom 14 is above the 8 threshold, so the idle after this animation fetches
                    // the padded area.
                    mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latlon, 14.0f));
                }
            }
        })

        //This solution works for handling markers positions,
        //TODO: This solution is based on latlong bounds, it needs to handle (optionally) latlong areas
        //Handle getting all the markers on idle
        //This will handle getting markers even on (not only zoom, but also on) scroll (moving the map without changing the zoom level)
        mMap?.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                val curScreen = mMap!!.projection.visibleRegion.latLngBounds
                // Corners of the last padded fetch; no request is made while both screen corners
                // stay inside them.
                val savedBounds = LatLngBounds(southwestWithOffset, northeastWithOffset)

                //Check if within saved bounds
                if (!savedBounds.contains(curScreen.northeast) || !savedBounds.contains(curScreen.southwest)) {

                    //If camera zoom level is > 8, extend bounds(used to get hotspots that are not on the screen area) because
                    //this solution is based on rect regions
                    if (mMap?.cameraPosition!!.zoom > 8) {
                        //Create offset to display some points outside the screen (for smooth scrolling)
                        //Trigger getting APs again after scroll in different area
                        northeastWithOffset = SphericalUtil.computeOffset(curScreen.northeast, 10000.0, 45.0)
                        // Each corner moves 10 km outward along the diagonal (45° north-east, 225°
                        // south-west), so panning within that margin needs no new request.
                        southwestWithOffset = SphericalUtil.computeOffset(curScreen.southwest, 10000.0, 225.0)

                        //Get aps
                        NetworkServiceHelper.getAps(context!!, view!!, northeastWithOffset, southwestWithOffset,
                                { accessPoints ->
                                    //clear previous items
                                    mMap?.clear()
                                    // clear() drops every marker, so each response replaces the
                                    // whole set; every ap must carry a location.
                                    for (ap in accessPoints) {
                                        mMap?.addMarker(MarkerOptions()
                                                .icon(hotspotMarker)
                                                .position(LatLng(ap.location!!.latitude, ap.location!!.longitude)))
                                    }
                                })
                    } else {
                        //Get aps (only those on screen)
                        NetworkServiceHelper.getAps(context!!, view!!, curScreen.northeast, curScreen.southwest,
                                { accessPoints ->
                                    //clear previous items
                                    mMap?.clear()
                                    // At zoom 8 or less the saved corners are not updated, so
                                    // every idle outside them fetches the visible area again.
                                    for (ap in accessPoints) {
                                        mMap?.addMarker(MarkerOptions()
                                                .icon(hotspotMarker)
                                                .position(LatLng(ap.location!!.latitude, ap.location!!.longitude)))
                                    }
                                })
                    }
                }
            }
        })

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_map, container, false)

        // onMapReady runs once the child map from fragment_map is available.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        return view
    }


    private fun bitmapDescriptorFromVector(context: Context): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_ap_marker)
        // The icon is drawn at half its intrinsic size with integer division; bounds and bitmap
        // must match, e.g. 48x64 gives 24x32.
        vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth / 2, vectorDrawable.intrinsicHeight / 2)
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth / 2,
                vectorDrawable.intrinsicHeight / 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Callers must hold fine location permission; before onMapReady sets mMap this does nothing.
     */
    fun enableMyLocation() {
        Log.d(TAG, "enableMyLocation")
        // Access to the location has been granted to the app.
        mMap?.isMyLocationEnabled = true
    }

}
