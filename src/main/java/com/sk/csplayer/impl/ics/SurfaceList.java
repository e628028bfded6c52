/*
 * Render surfaces shared across threads, guarded by locking on the inner list. Duplicates are
 * allowed, and remove drops the first equal entry.
 */
package com.sk.csplayer.impl.ics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SurfaceList {
	private List surfaces = new ArrayList();

	public Iterator iterator() {
		synchronized (this.surfaces) {
			return this.surfaces.iterator();
		}

	}

	public void add(RenderSurface surface) {
		synchronized (this.surfaces) {
			this.surfaces.add(surface);
		}
	}

	/**
	 * Holds the lock for the whole walk, so adds and removes from other threads wait until every
	 * surface has been visited.
	 */
	public void visitAll(SurfaceList.SurfaceVisitor visitor) {
		synchronized (this.surfaces) {
			for(int idx = 0; idx < this.surfaces.size(); ++idx) {
				visitor.visit((RenderSurface)this.surfaces.get(idx));
			}
		}
	}

	public void addFirst(RenderSurface surface) {
		synchronized (this.surfaces) {
			this.surfaces.add(0, surface);
		}
	}

	public void remove(RenderSurface surface) {
		synchronized (this.surfaces) {
			this.surfaces.remove(surface);
		}

	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("SurfaceList{List=").append(this.surfaces).append('}');
		return buffer.toString();
	}

	public interface SurfaceVisitor {
		void visit(RenderSurface surface);
	}
}
