/*
 * Serializable tally of one action on one item, identified by the pair of id and action. The
 * ACTION_TYPE constants are the values Article compares action against when reading likes and
 * views.
 */
package com.sromku.common.models;

import java.io.Serializable;

public class Counter implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int DATA_TYPE_VIDEO = 1;
	public static final int DATA_TYPE_ARTICLE = 2;
	public static final int DATA_TYPE_CHANNEL = 3;

	public static final int ACTION_TYPE_VIEW = 1;
	public static final int ACTION_TYPE_READ = 2;
	public static final int ACTION_TYPE_LIKE = 3;
    public static final int ACTION_TYPE_FOLLOW = 4;
    public static final int ACTION_TYPE_DEEP = 5;
    public static final int ACTION_TYPE_NOTIFICATION = 6;
    public static final int ACTION_TYPE_WATCH = 7;

    // === fields ====
	public Long _id;
	public Integer type;
	public String id;
	public Integer action;
	public Integer counter;

	public Long lastUpdatedAt;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Counter counter = (Counter) o;
		// type, counter and the timestamps are left out, so two records for the same id and action
		// with different counts are equal; id and action must be non-null.
		if (!id.equals(counter.id))
			return false;
		return action.equals(counter.action);
	}
	
	@Override
	public int hashCode() {
		// Combines the same two fields as equals, as hash(id) * 31 + hash(action), so equal
		// counters land in the same bucket.
		int result = id.hashCode();
		result = 31 * result + action.hashCode();
		return result;
	}
}
