/*
 * Base for screen navigation inside one container ViewGroup: current is the page on screen and
 * history is a stack of earlier pages. Subclasses push current before switching. Going back swaps
 * the popped page's view into the container and fires it, and with no page createContent builds
 * one.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.ui.common.Page;

import java.util.Stack;

public abstract class PageNavigator {
	public Activity activity;
	protected ViewGroup container;

	protected Page	current;	
	private Stack<Page> history = new Stack<Page>();

	protected PageNavigator(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	private void refreshView() {
		if (current == null)
			createContent();
		else {
			container.removeAllViews();
			container.addView(current.view);
			current.fire();
		}
	}

	protected abstract void createContent();

	protected boolean popPage() {
		if (history.isEmpty())
			return false;
		current = history.pop();
		refreshView();
		return true;
	}

	/**
	 * Pops down to the bottom of the stack, so the first page pushed becomes current.
	 */
	public final void clearAll() {
		while (history.isEmpty() == false) {
			current = history.pop();
		}
		refreshView();
	}

	protected final void pushCurrent() {
		history.push(current);
	}

	public final void goBack() {
		current = history.pop();
		refreshView();
	}
	
	public final View getCurrentView()
	{
		return current.view;
	}
}
