package com.obvizo.v2.core.data.models.content;

/**
 * The kinds of content items.
 */
public enum GBItemType {
	SOUND,
	SOUNDCLOUD,
	EVENT,
	ARTICLE,
	VIDEO,
	MAPS,
	COMMENT,
	SOUNDCLOUD_PAGEINFO,
	TWEET,
	LIVEPLUS
}
