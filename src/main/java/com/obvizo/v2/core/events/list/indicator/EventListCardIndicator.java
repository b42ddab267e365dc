package com.obvizo.v2.core.events.list.indicator;

/**
 * Card of an event list.
 */
public class EventListCardIndicator {

	/**
	 * Where an event stands among the events grouped under one date bullet: the head, the first of
	 * its group, shows the group's bullet.
	 */
	public static class GroupInfo {

		public final int groupId;
		public final boolean isHead;

		public GroupInfo(int groupId, boolean isHead) {
			this.groupId = groupId;
			this.isHead = isHead;
		}
	}
}
