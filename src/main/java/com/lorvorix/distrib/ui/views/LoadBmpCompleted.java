/*
 * Callback interface, called when loading for a type finishes.
 */
package com.lorvorix.distrib.ui.views;

public interface LoadBmpCompleted {
	public void onLoadCompleted(int type);
}
