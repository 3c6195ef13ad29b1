/*
 * Walks a JsonList by index from 0, checking size on each hasNext and calling get on each next;
 * remove does nothing, so iteration never takes items out.
 */
package com.aldenor.homebase.model;

import java.util.Iterator;

class JsonListIterator<T extends JsonModel> implements Iterator<T> {

	final JsonList<T> list;
	private int index;
	
	JsonListIterator(JsonList<T> list) {
		this.list = list;
		this.index = 0;
	}
	
	public T nextItem() {
		return list.get(index++);
	}
	
	@Override
	public boolean hasNext() {
		return index < list.size();
	}

	@Override
	public T next() {
		return nextItem();
	}

	@Override
	public void remove() {
		// No-op
	}

}
