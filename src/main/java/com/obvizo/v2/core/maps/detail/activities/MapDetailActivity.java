/*
 * Shows one place chosen from a list of places. onCreate reads the list of ids, the chosen index
 * and the section id from the intent, looks the item up in the DataManager detail cache and fills
 * the title, address, distance and image views. The place is kept in mPlace so that the directions
 * button, tapped later, can build a maps link from its latitude, longitude and address and send it
 * as ACTION_VIEW to whatever app handles it.
 */
package com.obvizo.v2.core.maps.detail.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The detail of a place of a map section: its image, title, address and distance, and a button
 * that opens the place in a maps app. The intent names the places of the list (items_ids), the
 * one to show (selectedItem) and the section (sectionIndex).
 */
public class MapDetailActivity extends AppCompatActivity {

    private GBMaps mPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_detail_activity);
        ArrayList<String> itemsIds = getIntent().getStringArrayListExtra("items_ids");
        int selectedItem = getIntent().getIntExtra("selectedItem", 0);
        String sectionId = getIntent().getStringExtra("sectionIndex");
        // The index is checked against the list before use, so a missing list, a negative index or
        // one past the end leaves item null. For example, three ids with selectedItem 3 give null
        // instead of an IndexOutOfBoundsException.
        GBItem item = itemsIds != null && selectedItem >= 0 && selectedItem < itemsIds.size()
                ? DataManager.instance().getItemFromCacheForDetails(itemsIds.get(selectedItem)) : null;
        // A null item also fails instanceof, so a missing or non-map item closes the screen before
        // any view is filled, and the click listener below only exists once mPlace is set.
        if (!(item instanceof GBMaps)) {
            finish();
            return;
        }
        mPlace = (GBMaps) item;
        ((TextView) findViewById(R.id.map_detail_title)).setText(mPlace.getTitle());
        ((TextView) findViewById(R.id.map_detail_address)).setText(mPlace.getAddress());
        TextView distance = findViewById(R.id.map_detail_distance);
        distance.setText(mPlace.getDistanceString());
        // The distance row shows only when its string is valid and the section does not turn
        // distances off; otherwise GONE removes its space from the layout.
        distance.setVisibility(Utils.isStringValid(mPlace.getDistanceString()) && !Settings.getGbsettingsSectionDistancedisabled(sectionId) ? View.VISIBLE : View.GONE);
        DataManager.instance().loadItemImage(mPlace.getXLargeThumbnailByDensity(), (ImageView) findViewById(R.id.map_detail_image), null);
        Button directions = findViewById(R.id.map_detail_directions);
        directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each coordinate goes through String.valueOf before getGMapLink, so a latitude of
                // 48.5 is passed as "48.5"; the resulting string is parsed into the Uri the intent
                // opens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getGMapLink(String.valueOf(mPlace.getLatitude()), String.valueOf(mPlace.getLongitude()), mPlace.getAddress()))));
            }
        });
    }
}
