/*
 * Builds a fixed list of nine categories and selects some of them from a bitmask in which bit i
 * stands for the entry at list position i, not for its id.
 */
package com.aldenor.homebase.categories;

import java.util.ArrayList;

public class CategoryList extends ArrayList<Category> {

	private final int mask;

	public CategoryList(int mask) {
		add(new FixedCategory(7, "TOP STORIES", "top_stories.png", true));
		add(new Category(1, "NEWS", "news.png"));
		add(new Category(2, "SPORT", "sport.png"));
		add(new Category(3, "TECH", "tech.png"));
		add(new Category(4, "DESIGN", "design.png"));
		add(new Category(5, "ENTERTAINMENT", "entertainment.png"));
		add(new Category(6, "FINANCE", "finance.png"));
		add(new Category(8, "PHOTOGRAPHY", "photography.png"));
		add(new Category(9, "FOOD", "food.png"));
		for (int i = 0; i < size(); i++) {
			// Example: mask 6 (bits 1 and 2) selects NEWS and SPORT, and bit 0 changes nothing
			// because the fixed first entry ignores toggle.
			if ((mask & (1 << i)) > 0) {
				get(i).toggle();
			}
		}
		// The selection the list starts with: the fixed TOP STORIES entry plus the mask passed in.
		this.mask = computeSelectedMask();
	}

	/**
	 * Rebuilds the mask from the current flags with the same position-to-bit mapping, so bit 0 is
	 * always set. Mask 6 passed in therefore comes back as 7.
	 */
	public int computeSelectedMask() {
		int res = 0;
		for (int i = 0; i < size(); i++) {
			if (get(i).isSelected()) {
				res = res | (1 << i);
			}
		}
		return res;
	}

	public boolean differsFrom(int otherMask) {
		return computeSelectedMask() != otherMask;
	}

	public int[] getSelectedIds() {
		int[] ids;
		int count = 0;
		for (Category c : this) {
			if (c.isSelected()) {
				count++;
			}
		}
		ids = new int[count];
		int i = 0;
		for (Category c : this) {
			if (c.isSelected()) {
				ids[i] = c.getId();
				i++;
			}
		}
		return ids;
	}

	public int getMask() {
		return mask;
	}
}
