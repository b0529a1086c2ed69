/*
 * Serializable entry of an expert's credential, with title, place, description and a from/to year
 * and month range.
 */
package com.sromku.common.models;

import java.io.Serializable;

public class Credential implements Serializable{
	private static final long serialVersionUID = 1L;

	public String title;
	public Integer yearfrom;
	public Integer yearto;
	public Integer monthfrom;
	public Integer monthto;
	public String place;
	public String description;
}
