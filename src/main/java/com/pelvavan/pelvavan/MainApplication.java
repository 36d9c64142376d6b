/*
 * Sends analytics hits through trackers built lazily from TRACKER_IDS and kept in a map by index,
 * so each index gets one tracker for the life of the app and later calls reuse it.
 */
package com.pelvavan.pelvavan;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Keeps one analytics tracker per number, created the first time that number is asked for.
 */
public class MainApplication extends Application {
	// Placeholders: the app's real analytics properties are not part of this code.
	private static final String[] TRACKER_IDS = { "UA-00000000-1", "UA-00000000-2" };

	/**
	 * Filled on first use of an index and never emptied.
	 */
	private HashMap<Integer, Tracker> trackers = new HashMap<Integer, Tracker>();

	/**
	 * Sends a screen view when category is empty, else an event with category, action and label.
	 */
	public void createTracker(int tracker, String screen, String category, String action, String label) {
		// The index must be 0 or 1, an index into TRACKER_IDS; any other value throws
		// ArrayIndexOutOfBoundsException on its first use.
		Tracker t = trackers.get(tracker);
		if (t == null) {
			t = GoogleAnalytics.getInstance(this).newTracker(TRACKER_IDS[tracker]);
			trackers.put(tracker, t);
		}
		// The screen name is set on the tracker itself, so it also tags later hits sent through
		// the same tracker.
		t.setScreenName(screen);
		if (category.equals("")) {
			t.send(new HitBuilders.ScreenViewBuilder().build());
		} else {
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		}
	}
}
