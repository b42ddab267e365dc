package com.obvizo.v2.data;

/**
 * The value sets of the settings document. In the document each value is written as its name in
 * lower case (e.g. "profile_commerce" for ModuleType.PROFILE_COMMERCE); Settings maps them back.
 */
public class SettingsConstants {

	/**
	 * The type of a section, i.e. the module that shows it.
	 */
	public enum ModuleType {
		ARTICLE,
		SOUND,
		VIDEO,
		LIVE,
		CHAT,
		LOYALTY,
		COUPONING,
		PROFILE,
		PROFILE_COMMERCE,
		COMMERCE_BAG,
		TWITTER,
		BOOKMARK,
		SEARCH,
		MAP,
		PROFILE_ADVANCED,
		PLUGIN,
		HOME,
		NODE,
		TOS,
		USERLIST,
		CUSTOM,
		URL
	}

	/**
	 * The service (back office source) of a section.
	 */
	public enum Service {
		CLASSIC_TOS,
		CLASSIC_PRIVACY,
		LIVEPLUS,
		SOUNDCLOUD
	}

	/**
	 * The template of a section's list or detail screen.
	 */
	public enum TemplateType {
		ARTICLE_LIST_MINIMAL_PHOTOS,
		ARTICLE_LIST_MINIMAL_COLOR,
		ARTICLE_LIST_GRID_CLASSIC,
		ARTICLE_LIST_SLIDESHOW,
		ARTICLE_LIST_UNEGRID,
		VIDEO_LIST_CLASSIC,
		VIDEO_LIST_CLASSIC_UNE,
		VIDEO_LIST_GRID_CLASSIC,
		VIDEO_LIST_VISUELS,
		VIDEO_LIST_SLIDESHOW,
		VIDEO_LIST_UNEGRID,
		VIDEO_LIST_MINIMAL_PHOTOS,
		VIDEO_LIST_MINIMAL_COLOR,
		VIDEO_DETAIL_TOOLBARUP,
		ARTICLE_DETAIL_CLASSIC,
		ARTICLE_DETAIL_TOOLBARUP,
		ARTICLE_DETAIL_TOOLBAR_ANDROID,
		ARTICLE_DETAIL_TOOLBAR_SWIPE,
		SOUND_DETAIL_TOOLBARUP_BANNER,
		SOUND_DETAIL_TOOLBAR_SLIDE_GRENADINE,
		TWITTER_LIST_BANNER,
		TWITTER_LIST_PROFILE,
		TWITTER_LIST_CLASSIC,
		COUPONING_LIST_CLASSIC,
		COUPONING_DETAIL_MINIMAL,
		COUPONING_DETAIL_BANNER,
		ARTICLE_LIST_IMMERSIVE,
		ARTICLE_LIST_VISUELS,
		ARTICLE_LIST_CLASSIC,
		ARTICLE_LIST_CLASSIC_UNE,
		ARTICLE_LIST_CHECKERBOARD,
		MAP_LIST_VISUAL,
		MAP_BOTTOM_SHEET,
		SOUND_LIST_CLASSIC,
		PROFILE_ADVANCED_CLASSIC,
		UNKNOWN
	}

	/**
	 * How a detail screen lays out its content.
	 */
	public enum ContentTemplateType {
		CLASSIC,
		BANNER,
		BANNER_NO_NAVBAR,
		BANNER_INFOS,
		CLASSIC_GRENADINE
	}

	/**
	 * Where the texts of a cell stand against its image.
	 */
	public enum ContentPosition {
		BOTTOM_OF_IMAGE
	}

	/**
	 * What the date bullet of an event shows.
	 */
	public enum BulletDisplayType {
		START_DATE,
		CURRENT_DATE,
		NOW_MENTION,
		HOUR
	}

	/**
	 * The user accounts API the app logs in with.
	 */
	/**
	 * The login screen's template.
	 */
	public enum LoginTemplate {
		SHORT,
		LONG,
		SOCIAL
	}

	public enum UserApiType {
		CLASSIC,
		CLASSICV3,
		COMMERCE
	}

	/**
	 * What a button of a detail screen's toolbar does.
	 */
	public enum ToolbarButtonType {
		SHARE,
		FAVORITE,
		COMMENT,
		PURCHASE,
		UNKNOWN
	}

	/**
	 * The provider of an item of the ads strategy.
	 */
	public enum AdType {
		INTERNAL,
		ADMOB,
		DFP,
		FACEBOOK
	}

	public enum ThumbFormat {
		PORTRAIT,
		SQUARE,
		WIDE
	}

	/**
	 * What a video cell shows on its thumbnail: a play icon, a camera icon or the duration.
	 */
	public enum VideoItem {
		PLAY,
		CAMERA,
		DURATION
	}

	public enum ThumbPosition {
		LEFT,
		RIGHT
	}

	/**
	 * How a section shows the picker of its subsections.
	 */
	public enum CategoryTemplate {
		NONE,
		CIRCLEBAND,
		ICON_CIRCLEBAND,
		PAGER,
		DROPDOWN
	}

	/**
	 * The shape of the sticker of the items kept for subscribers.
	 */
	public enum PremiumStickerShape {
		SHARP,
		ROUNDED,
		ROUND
	}

	/**
	 * How a detail screen opens.
	 */
	public enum DetailOpeningAnimationType {
		COVER
	}

	/**
	 * The line between the cells of a list.
	 */
	public enum SeparatorType {
		NONE,
		SOLID,
		DASHED,
		DOTTED
	}

	/**
	 * The horizontal alignment of a title.
	 */
	public enum HorizontalAlign {
		LEFT,
		CENTER,
		RIGHT
	}

	/**
	 * The vertical alignment of a title.
	 */
	public enum VerticalAlign {
		TOP,
		CENTER,
		BOTTOM
	}

	/**
	 * The shape of a styled background (UiUtils.createStyledBackground).
	 */
	public enum ButtonStyle {
		SQUARE_NORMAL,
		ROUNDED_NORMAL,
		SQUARE_ROUNDED_NORMAL
	}

	/**
	 * The shape of the product cards of the subscription landing page.
	 */
	public enum SubscriptionShape {
		SHARP,
		ROUNDED,
		ROUND
	}

	/**
	 * The shape of the paywall card of restricted content.
	 */
	public enum RestrictedContentShape {
		SHARP,
		ROUNDED,
		ROUND,
		CUSTOM
	}

	/**
	 * The shape of a form field.
	 */
	public enum FieldStyle {
		SQUARE,
		SQUARE_ROUNDED,
		ROUNDED
	}
}
