package com.aldenor.homebase.model;

import java.util.Iterator;

/**
 * Walks the list by index and calls size() on every hasNext, so items added during iteration are
 * visited.
 */
class JsonListIterator implements Iterator {

	final JsonList list;
	private int index;
	
	JsonListIterator(JsonList list) {
		this.list = list;
		this.index = 0;
	}
	
	public JsonModel nextItem() {
		return list.get(index++);
	}
	
	@Override
	public boolean hasNext() {
		return index < list.size();
	}

	@Override
	public Object next() {
		return nextItem();
	}

	@Override
	public void remove() {
		// No-op
	}

}
