/*
 * Contract for the launcher's stored data: per-hardware quick lists, the "more" list, shortcuts,
 * and canvas items keyed by hwId. Callers register a ContentObserver to learn of changes.
 */
package com.evtavik.google.tv.launcher.model;

import android.database.ContentObserver;

import java.util.List;

/**
 * 
 * Interface for the launcher data provider.
 * 
 */
public interface IDataProvider {
	List<LauncherItemInfo> getQuickListItems(int hwId);
	/**
	 * Replaces a single slot at the given index in that hardware's quick list.
	 */
	void setQuickListItem(int hwId,int index, LauncherItemInfo item);
	void setQuickListItems(int hwId, List<LauncherItemInfo> items);
	List<LauncherItemInfo> getMoreItems();
	void addShortcut(ShortcutInfo info);
	boolean shortcutExists(ShortcutInfo fromIntent);
	void removeShortcut(ShortcutInfo item);
	List<CanvasItemInfo> getCanvasItems(int hwId);
	void removeCanvasItem(CanvasItemInfo item);
	void addCanvasItem(int hwId, CanvasItemInfo item);
	void updateCanvasItem(CanvasItemInfo item);
	/**
	 * Releases the provider; callers should unregister their observers first.
	 */
	void destroy();

	void registerObserver(final ContentObserver observer);
	void unregisterObserver(final ContentObserver observer);
}
