/*
 * Base for business managers that keep a list of observers and report results to them on the main
 * thread. The runtime adds and removes observers through the package-private methods. Subclasses
 * report each outcome with notifyObserver.
 */
package com.lanvilio.base.core;

import android.os.Looper;
import android.util.AndroidRuntimeException;

import java.util.LinkedList;

public abstract class BusinessManager {
	private LinkedList<BusinessObserver> listObserver;

	public BusinessManager() {
	}

	public void onDestroy() {
	}

	protected void notifyObserver(boolean isSuccess, String action, Object obj) {
		// Throws rather than posting to the main thread, so callers on other threads must switch
		// threads first.
		if (Thread.currentThread().getId() != Looper.getMainLooper()
				.getThread().getId()) {
			throw new AndroidRuntimeException("Observer must run UI Thread");
		}
		if (listObserver == null || listObserver.size() == 0)
			return;

		// Runs backwards: the most recently added observer is notified first, and an observer that
		// removes itself during onResponse does not shift the indices still to be visited.
		for (int i = listObserver.size()-1; i >=0; i--) {
			BusinessObserver observer = listObserver.get(i);
			if (observer == null)
				continue;
			observer.onResponse(isSuccess, action, obj);
		}
	}

	void addObserver(BusinessObserver observer) {
		if (listObserver == null) {
			listObserver = new LinkedList<BusinessObserver>();
		}
		// Duplicates are judged by equals and ignored.
		if (listObserver.contains(observer))
			return;
		if (!listObserver.contains(observer)) {
			listObserver.add(observer);
		}
	}

	void removeObserver(BusinessObserver observer) {
		if (listObserver == null || !listObserver.contains(observer))
			return;
		if (listObserver.contains(observer)) {
			listObserver.remove(observer);
		}
	}
}
