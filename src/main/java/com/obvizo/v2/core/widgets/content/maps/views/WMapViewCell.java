/*
 * Shows a Google map inside the common cell. The constructor creates and resumes the map view, and
 * refreshMapPoints, given a GoogleMap from that view, places a marker for each place item and
 * centers the camera on them. Each marker's tag is its place's index in the list that the detail
 * screen receives when the marker's info window is tapped.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell of a map view widget: a map with a marker for each place of the widget; the info
 * window of a marker opens the place's detail.
 */
public class WMapViewCell extends WidgetCommonCell {

    private final MapView mMapView;

    public WMapViewCell(Context context) {
        super(context);
        mMapView = new MapView(context);
        mContent.addView(mMapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWidgetContent().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The MapView draws only after onCreate and onResume are forwarded to it. Here it gets no
        // saved state and is resumed right away.
        mMapView.onCreate(null);
        mMapView.onResume();
    }

    @Override
    protected void findViews() {
    }

    /**
     * @return whether the map can be drawn: without Google Play services, map view widgets are left out
     */
    public static boolean isMapAvailable(Context context) {
        try {
            return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public MapView getMapView() {
        return mMapView;
    }

    public void refreshMapPoints(GoogleMap map, List<GBWidgetItem> items, final String sectionId, String widgetId) {
        // Clearing first removes the markers of an earlier refresh, so calling this again does not
        // stack duplicate markers.
        map.clear();
        final List<GBMaps> places = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (GBWidgetItem item : items) {
            if (item instanceof GBWidgetMap) {
                GBMaps place = ((GBWidgetMap) item).getPlace();
                LatLng position = new LatLng(place.getLatitude(), place.getLongitude());
                // The tag is set before the place is appended, so it equals the place's index: the
                // first place gets 0 and the second gets 1.
                map.addMarker(new MarkerOptions().position(position).title(place.getTitle()).snippet(place.getAddress())).setTag(places.size());
                bounds.include(position);
                places.add(place);
            }
        }
        // Building bounds with no point included throws, so the camera moves only when at least
        // one place exists. The zoom stays at 11 however spread out the places are.
        if (!places.isEmpty()) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.build().getCenter(), 11));
        }
        // The listener captures the places list, so a tap opens the detail with all the places and
        // the tapped marker's index as the position.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(sectionId, places, (Integer) marker.getTag(), getContext());
                getContext().startActivity(intent);
            }
        });
    }
}
