/*
 * Base for each feed item class here: keeps title, body and unique id set through setters, and
 * subclasses read the protected title and body when building descriptors.
 */
package com.sromku.common.feed;

public abstract class AbstractItem implements Item {

	/**
	 * For object serialization 
	 */
	static final long serialVersionUID = 1;
	
	protected String mBody;
	protected String mTitle;
	private String mUniqueId;
	
	@Override
	public String getUniqueId() {
		return mUniqueId;
	}

	public void setBody(String body) {
		mBody = body;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void setUniqueId(String uniqueId) {
		mUniqueId = uniqueId;
	}

}
