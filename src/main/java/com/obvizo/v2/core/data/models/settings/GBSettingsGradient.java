package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A linear gradient of the settings: {"enabled", "colors": [...], "startPoint": {"x", "y"},
 * "endPoint": {"x", "y"}}, the points as fractions (0 to 1) of the area it fills.
 */
public class GBSettingsGradient implements Serializable {

	private boolean enabled = false;
	private int[] colors = new int[0];
	private float startPointX = 0f;
	private float startPointY = 0f;
	private float endPointX = 0f;
	private float endPointY = 1f;

	public GBSettingsGradient() {
	}

	public GBSettingsGradient(JsonNode node) {
		if (node != null) {
			enabled = Settings.getBool(node, "enabled", false);
			JsonNode colorsNode = Settings.getObject(node, "colors");
			if (colorsNode != null && colorsNode.isArray()) {
				colors = new int[colorsNode.size()];
				for (int i = 0; i < colorsNode.size(); i++) {
					colors[i] = parseColor(colorsNode.get(i).asText());
				}
			}
			JsonNode startPoint = Settings.getObject(node, "startPoint");
			startPointX = Settings.getFloat(startPoint, "x", startPointX);
			startPointY = Settings.getFloat(startPoint, "y", startPointY);
			JsonNode endPoint = Settings.getObject(node, "endPoint");
			endPointX = Settings.getFloat(endPoint, "x", endPointX);
			endPointY = Settings.getFloat(endPoint, "y", endPointY);
		}
	}

	private static int parseColor(String color) {
		try {
			return Color.parseColor(Utils.getFinalColorString(color));
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * A gradient needs at least two colours to be drawn.
	 */
	public boolean isEnabled() {
		return enabled && colors.length >= 2;
	}

	public int[] getColors() {
		return colors;
	}

	public float getStartPointX() {
		return startPointX;
	}

	public float getStartPointY() {
		return startPointY;
	}

	public float getEndPointX() {
		return endPointX;
	}

	public float getEndPointY() {
		return endPointY;
	}

	/**
	 * @return the gradient over the rectangle (x0, y0)-(x1, y1)
	 */
	public Shader getLinearGradientForCoordinates(int x0, int y0, int x1, int y1) {
		return new LinearGradient(x0 + (x1 - x0) * startPointX, y0 + (y1 - y0) * startPointY,
				x0 + (x1 - x0) * endPointX, y0 + (y1 - y0) * endPointY, colors, null, Shader.TileMode.CLAMP);
	}

	/**
	 * @return an oval filled with the gradient, from its start point to its end point
	 */
	public android.graphics.drawable.GradientDrawable generateOvalDrawable() {
		android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable(
				endPointY > startPointY ? android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM : android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, colors);
		drawable.setShape(android.graphics.drawable.GradientDrawable.OVAL);
		return drawable;
	}
}
