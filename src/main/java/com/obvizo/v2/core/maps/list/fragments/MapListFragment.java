/*
 * Shows the places of the current list page as markers on a Google map hosted in a child
 * SupportMapFragment. The map arrives asynchronously in onMapReady, so refreshMapPoints and the
 * padding setters store their values first and apply them only once mMap is set. drawPlaces
 * replaces all markers and fits the camera to them, and it waits for the map to load when the view
 * has no size yet. Without Play services the map area shows a text instead, and the places are
 * still kept for getPlaces and getDisplayedLocation.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a map section: a Google map with a marker per place of the list shown. Without
 * Google Play services (no device services, as under a JVM host) the map area says so, and the
 * places are kept for the map.
 */
public class MapListFragment extends Fragment implements OnMapReadyCallback {

    private static final String TAG = MapListFragment.class.getSimpleName();

    private String mSectionId;
    /**
     * Stays null until onMapReady, and for good when Play services are unavailable; every use is
     * guarded by a null check.
     */
    private GoogleMap mMap;
    /**
     * Holds the current page's places whether or not a map exists, so they can be drawn as soon as
     * the map arrives.
     */
    private final List<GBMaps> mPlaces = new ArrayList<>();
    private boolean mInsetsManagment = true;
    /**
     * The paddings are stored so that onMapReady can apply values set before the map existed.
     */
    private int mPaddingTop;
    private int mPaddingBottom;

    public MapListFragment() {
    }

    public MapListFragment(String sectionId) {
        mSectionId = sectionId;
    }

    /**
     * The host places the map's padding itself (setMapPaddingTop/Bottom).
     */
    public void disableInsetsManagment() {
        mInsetsManagment = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The root gets this id so the child SupportMapFragment can be added into it by container
        // id.
        root.setId(R.id.map_list_fragment_map);
        if (isGoogleMapAvailable()) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_list_fragment_map, mapFragment).commit();
            // The callback runs later. Until then mMap is null and drawPlaces returns without
            // drawing anything.
            mapFragment.getMapAsync(this);
        } else {
            TextView unavailable = new TextView(inflater.getContext());
            unavailable.setText(R.string.maps_unavailable);
            unavailable.setGravity(Gravity.CENTER);
            root.addView(unavailable, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    private boolean isGoogleMapAvailable() {
        // Any RuntimeException from the availability check, for example when no device services
        // exist, counts as "no map" and is logged as a warning.
        try {
            return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS;
        } catch (RuntimeException e) {
            GBLog.w(TAG, "No Google Play services: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mMap = googleMap;
        // Paddings set before the map existed are applied before the first draw, so the first
        // camera fit already takes them into account.
        mMap.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        drawPlaces();
    }

    /**
     * Shows the places of a list page; null (a page not loaded yet) shows none.
     */
    public void refreshMapPoints(List<GBItem> items, int position) {
        // The list is replaced, not merged: only GBMaps entries of the new page are kept, and a
        // null list leaves no places at all.
        mPlaces.clear();
        if (items != null) {
            for (GBItem item : items) {
                if (item instanceof GBMaps) {
                    mPlaces.add((GBMaps) item);
                }
            }
        }
        drawPlaces();
    }

    private void drawPlaces() {
        // Without a map the places stay stored, and onMapReady draws them later.
        if (mMap == null) {
            return;
        }
        // Removes the previous page's markers so that markers from several pages do not pile up.
        mMap.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (GBMaps place : mPlaces) {
            LatLng position = new LatLng(place.getLatitude(), place.getLongitude());
            mMap.addMarker(new MarkerOptions().position(position).title(place.getTitle()).snippet(place.getAddress()));
            bounds.include(position);
        }
        // With no places the camera is left where it is.
        if (!mPlaces.isEmpty()) {
            View view = getView();
            // newLatLngBounds without an explicit size needs a laid-out map view, so fitting is
            // done only when the view has a width and height. The 100 is the padding in pixels
            // around the bounds. When the view is not measured yet, drawPlaces runs again once the
            // map has loaded.
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
            } else {
                mMap.setOnMapLoadedCallback(this::drawPlaces);
            }
        }
    }

    /**
     * @return the places the map shows
     */
    public List<GBMaps> getPlaces() {
        // Returns the same list the fragment clears and refills, so later refreshes change what
        // the caller holds.
        return mPlaces;
    }

    /**
     * @return the centre of the map, or of the places it shows when it has no map, or null
     */
    public Location getDisplayedLocation() {
        LatLng centre = null;
        // With a map, the camera target is the centre. Without one, the centre of the places'
        // bounds is used instead: places at latitudes 10 and 20 and longitudes 0 and 4 give 15, 2.
        // With neither a map nor places, the result is null.
        if (mMap != null) {
            centre = mMap.getCameraPosition().target;
        } else if (!mPlaces.isEmpty()) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (GBMaps place : mPlaces) {
                bounds.include(new LatLng(place.getLatitude(), place.getLongitude()));
            }
            centre = bounds.build().getCenter();
        }
        if (centre == null) {
            return null;
        }
        // "map" is only the provider name recorded on the Location.
        Location location = new Location("map");
        location.setLatitude(centre.latitude);
        location.setLongitude(centre.longitude);
        return location;
    }

    public void setMapPaddingBottom(int padding) {
        // The value is stored first and applied at once only if the map exists; otherwise
        // onMapReady applies it.
        mPaddingBottom = padding;
        if (mMap != null) {
            mMap.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        }
    }

    public void setMapPaddingTop(int padding) {
        mPaddingTop = padding;
        if (mMap != null) {
            mMap.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        }
    }
}
