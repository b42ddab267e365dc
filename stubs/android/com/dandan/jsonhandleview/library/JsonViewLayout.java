package com.dandan.jsonhandleview.library;

/*
 * Stand-in for the JSON tree view library used by the companion app's viewers (the library is not
 * served by any registry here). It shows a JSON document as an indented tree of "key : value"
 * rows; a tap on an object or array row folds or unfolds its children.
 */

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class JsonViewLayout extends LinearLayout {

    private int mKeyColor = Color.BLUE;
    private int mValueTextColor = Color.DKGRAY;
    private int mValueNumberColor = Color.RED;
    private int mValueBooleanColor = Color.MAGENTA;

    public JsonViewLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public JsonViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyColor(int color) {
        mKeyColor = color;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueNumberColor(int color) {
        mValueNumberColor = color;
    }

    public void setValueBooleanColor(int color) {
        mValueBooleanColor = color;
    }

    /**
     * Replaces the tree with the given document; throws when it is not a JSON object or array.
     */
    public void bindJson(String json) {
        Object value;
        try {
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not JSON: " + json, e);
        }
        if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
            throw new IllegalArgumentException("Not a JSON object or array: " + json);
        }
        removeAllViews();
        addNode(this, null, value, 0);
    }

    public void expandAll() {
        setChildrenShown(this, true);
    }

    public void collapseAll() {
        setChildrenShown(this, false);
    }

    private void addNode(LinearLayout parent, String key, Object value, int depth) {
        TextView row = new TextView(getContext());
        row.setPadding(depth * 24, 0, 0, 0);
        parent.addView(row);
        String label = key == null ? "" : key + " : ";
        if (value instanceof JSONObject || value instanceof JSONArray) {
            row.setText(label + (value instanceof JSONObject ? "{" + ((JSONObject) value).length() + "}" : "[" + ((JSONArray) value).length() + "]"));
            row.setTextColor(mKeyColor);
            final LinearLayout children = new LinearLayout(getContext());
            children.setOrientation(VERTICAL);
            parent.addView(children);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    children.setVisibility(children.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            });
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String childKey = keys.next();
                    addNode(children, childKey, object.opt(childKey), depth + 1);
                }
            } else {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    addNode(children, String.valueOf(i), array.opt(i), depth + 1);
                }
            }
        } else {
            row.setText(label + (value instanceof String ? "\"" + value + "\"" : String.valueOf(value)));
            row.setTextColor(value instanceof Number ? mValueNumberColor : value instanceof Boolean ? mValueBooleanColor : mValueTextColor);
        }
    }

    /**
     * Shows or hides every child list, so a collapsed tree shows only its root row.
     */
    private void setChildrenShown(LinearLayout parent, boolean shown) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof LinearLayout) {
                child.setVisibility(shown ? VISIBLE : GONE);
                setChildrenShown((LinearLayout) child, shown);
            }
        }
    }
}
