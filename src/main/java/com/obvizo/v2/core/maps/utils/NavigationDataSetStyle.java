/*
 * Holds the look of one navigation data set: an id plus a line, a polygon and an icon style, each
 * kept as raw strings with no parsing or checks. The three style objects are created along with
 * the outer object and have no setters, so callers fill them in through the getters, which always
 * return the same instances.
 */
package com.obvizo.v2.core.maps.utils;

public class NavigationDataSetStyle {

	private String id;
	/**
	 * The nested style classes are inner (not static) classes, so each instance belongs to this
	 * outer object; creating them here means the getters never return null.
	 */
	private LineStyle  lineStyle  = new  LineStyle();
	private PolyStyle  polyStyle  = new  PolyStyle();
	private IconStyle  iconStyle  = new  IconStyle();

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public PolyStyle getPolyStyle() {
		return polyStyle;
	}
	
	public IconStyle getIconStyle() {
		return iconStyle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public class LineStyle {

		private String lineStyleColor;
		private String lineStyleWidth;

		public String getLineStyleColor() {
			return lineStyleColor;
		}
		public void setLineStyleColor(String lineStyleColor) {
			this.lineStyleColor = lineStyleColor;
		}
		public String getLineStyleWidth() {
			return lineStyleWidth;
		}
		public void setLineStyleWidth(String lineStyleWidth) {
			this.lineStyleWidth = lineStyleWidth;
		}
	}

	public class PolyStyle {

		private String polyStyleColor;

		public String getPolyStyleColor() {
			return polyStyleColor;
		}
		public void setPolyStyleColor(String polyStyleColor) {
			this.polyStyleColor = polyStyleColor;
		}
	}
	
	public class IconStyle {

	    private String iconStyleColor;
	    private String iconStyleUrl;

	    public String getIconStyleColor() {
	      return iconStyleColor;
	    }
	    public void setIconStyleColor(String iconStyleColor) {
	      this.iconStyleColor = iconStyleColor;
	    }
	    public String getIconStyleUrl() {
	      return iconStyleUrl;
	    }
	    public void setIconStyleUrl(String iconStyleUrl) {
	      this.iconStyleUrl = iconStyleUrl;
	    }
	}
}
