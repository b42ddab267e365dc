/*
 * Dropdown adapter for a list of tab names. It inflates a custom row, gives the first row the
 * caller's text colour and every other row black, and shows the placeholder instead of the
 * localized "all" tab name.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.List;

public class SearchDropdownAdapter extends ArrayAdapter<String> {
    private int mTextColor;
    private LayoutInflater mInflater;
    private String mPlaceholder;

    public SearchDropdownAdapter(Context context, int resource, List<String> objects, int textColor, String placeholder) {
        super(context, resource, objects);
        mTextColor = textColor;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPlaceholder = placeholder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Rows are reused from convertView when one is given, so every property below is set
            // again on each call rather than only when a row is inflated.
            v = mInflater.inflate(R.layout.search_custom_dropdown, parent, false);
        }
        TextView tv = (TextView) v.findViewById(R.id.spinner_dropdown_text);
        // Only row 0 keeps the caller's colour; for example, position 0 uses mTextColor while
        // position 3 is drawn in black.
        if (position > 0) {
            tv.setTextColor(Color.BLACK);
        } else {
            tv.setTextColor(mTextColor);
        }

        String tabName = getItem(position);
        // The match against the localized "all" text uses equals, so it is case-sensitive.
        if (tabName.equals(Languages.getTabText("all"))) {
            tv.setText(mPlaceholder);
        } else {
            tv.setText(tabName);
        }

        ImageView imageView = (ImageView) v.findViewById(R.id.spinner_dropdown_image);
        // Multiply tinting with mTextColor applies to the icon of every row, including rows whose
        // text is black.
        imageView.setColorFilter(mTextColor, PorterDuff.Mode.MULTIPLY);

        return v;
    }
}
