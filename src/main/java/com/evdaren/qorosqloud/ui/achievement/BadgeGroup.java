/*
 * Collects the badges of one overview category, identified by a 1-based group id; getIndex (id
 * minus one) selects the category's title, icon and colour in BadgeOverviewAdapter.
 */
package com.evdaren.qorosqloud.ui.achievement;

import com.evdaren.qorosqloud.response.ProductInfo2;

import java.util.ArrayList;

public class BadgeGroup {
	final BadgeOverviewAdapter adapter;
	/**
	 * Null until the first addBadge, so readers check for null before using it.
	 */
	ArrayList badges; 
	private int groupId;

	public BadgeGroup( BadgeOverviewAdapter badgeoverviewadapter) {
		super();
		adapter = badgeoverviewadapter;
	}

	public int getIndex(){
		return groupId-1;
	}
	
	public void setGroupId(int id){
		groupId = id;
	}
	
	
	public void addBadge(ProductInfo2 badge){
		if(badges == null){
			badges = new ArrayList();
		}
		badges.add(badge);
	}

		
	public ArrayList getBadges(){
		return badges;
	}
	
}
