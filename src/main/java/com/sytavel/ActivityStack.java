/*
 * Holds one shared Stack of activities, created lazily by getInstance. The finish methods close
 * screens in bulk and take them off the stack, so a later removeActivity for the same activity
 * finds nothing to remove.
 */
package com.sytavel;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The open activities, newest on top. Base activities add themselves when created and remove
 * themselves when destroyed.
 */
public class ActivityStack {

	/**
	 * Created on the first getInstance call. The synchronized getter keeps two threads from making
	 * two stacks.
	 */
	private static ActivityStack instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * The newest activity, or null when none is open.
	 */
	public Activity getTopActivity() {
		if (activities.isEmpty()) {
			return null;
		}
		return activities.lastElement();
	}

	/**
	 * Finishes every open activity of this class.
	 */
	public void finishActivity(Class<?> cls) {
		// The loop runs over a copy, so removing from the stack inside the loop does not disturb
		// the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * Finishes the activities from the top down to and including the newest one of this class.
	 * Nothing happens when no activity of this class is open.
	 */
	public void popUntil(Class<?> cls) {
		// Presence is checked first; without this check the loop below would pop and finish every
		// activity.
		boolean open = false;
		for (Activity activity : activities) {
			if (activity.getClass().equals(cls)) {
				open = true;
			}
		}
		// Popping runs newest first. For a stack A, B, C with cls = B, C is finished, then B, and
		// A stays open.
		while (open && !activities.isEmpty()) {
			Activity activity = activities.pop();
			activity.finish();
			if (activity.getClass().equals(cls)) {
				break;
			}
		}
	}

	/**
	 * Finishes every open activity and empties the stack.
	 */
	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Activities already finishing are skipped, so finish is not called twice.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// The stack is cleared outright rather than waiting for each activity to remove itself.
		activities.clear();
	}

	/**
	 * Finishes every activity and ends the app's process.
	 */
	public void exitApp(Context context) {
		finishAll();
		// The process is ended straight after the finish calls are made.
		Process.killProcess(Process.myPid());
	}
}
