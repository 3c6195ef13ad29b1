/*
 * Holds one category's id, display name and icon file name, with a selection flag that starts
 * unselected and flips on each toggle.
 */
package com.aldenor.homebase.categories;

public class Category {
	private final String name, icon;
	private boolean selected;
	private final int id;

	public Category(int id, String name, String icon) {
		this.id = id;
		this.name = name;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void toggle() {
		selected = !selected;
	}

	public String getIcon() {
		return icon;
	}
}
