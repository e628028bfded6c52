/*
 * Breaks the links from a view tree to listeners, drawables, tags and animations, then empties
 * each ViewGroup, so that a finished screen holds fewer references. The public entry points take a
 * view or an activity view ID, clear that view, and recurse depth-first through child groups.
 * Almost every step catches and ignores its own exceptions, so one failing view does not stop the
 * rest.
 */
package com.evtavik.google.tv.common.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class ReleaseUtils {
	
    /**
     * 뷰와 하위 뷰의 참조 해제
     * @param view
     */
	public static void unbindReferences(View view) {
		// A null view is ignored, and any exception is swallowed, so callers never see a failure.
		try {
			if (view != null) {
				unbindViewReferences(view);
				if (view instanceof ViewGroup)
					unbindViewGroupReferences((ViewGroup) view);
			}
		} catch(Exception e) {}
	}
	
    /**
     * 액티비티의 지정 리소스 뷰와 하위 뷰의 참조 해제
     * @param activity
     * @param nResId
     */
	public static void unbindReferences(Activity activity, int nResId) {
		// A null activity or a missing ID ends up as a no-op through the null check or the catch.
		try {
			View view = activity.findViewById(nResId);
			if (view != null) {
				unbindViewReferences(view);
				if (view instanceof ViewGroup)
					unbindViewGroupReferences((ViewGroup) view);
			}
		} catch (Exception e) {}
	}
	
    /**
     * 하위 뷰 전체의 참조 해제 후 제거
     * @param view
     */
	private static void unbindViewGroupReferences(ViewGroup view) {
		// Children are cleared first, deepest groups before their parents, and each group removes
		// its children only after its whole subtree is done.
		View child;
		int nCount = view.getChildCount();

		for (int i = 0; i < nCount; i++) {
			child = view.getChildAt(i);
			unbindViewReferences(child);

			if (child instanceof ViewGroup)
				unbindViewGroupReferences((ViewGroup) child);
		}

		try {
			// AdapterView subclasses throw on removeAllViews, which this catch absorbs.
			view.removeAllViews();
		} catch (Exception e) {}
	}
	
    /**
     * 리스너, 배경, 이미지 등 뷰의 참조 해제
     * @param view
     */
	private static void unbindViewReferences(View view) {
		// Each setter has its own try so one failure does not skip the remaining clears.
		try {
			view.setOnClickListener(null);
		} catch (Exception e) {}
		
		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Exception e) {}
		
		try {
			view.setOnFocusChangeListener(null);
		} catch (Exception e) {}
		
		try {
			view.setOnKeyListener(null);
		} catch (Exception e) {}

		try {
			view.setOnLongClickListener(null);
		} catch (Exception e) {
            e.printStackTrace();
        }
		
		try {
			view.setOnClickListener(null);
		} catch (Exception e) {}
		
		try {
			view.setTouchDelegate(null);
		} catch (Exception e) {}
		
		// Clearing the drawable callback unlinks the background drawable from this view.
		Drawable bg = view.getBackground();
		if(bg != null) {
			try { bg.setCallback(null); } catch (Exception e) {}
		}

		// For image views the image drawable's callback, the background and the image are all
		// cleared.
		if(view instanceof ImageView) {
			ImageView v = (ImageView) view;
			Drawable iv = ((ImageView) view).getDrawable();
			if(iv != null) {iv.setCallback(null);}
			if(iv instanceof BitmapDrawable) {
				((BitmapDrawable) iv).getBitmap();
			}
			// setBackground exists from API 16 (JELLY_BEAN); older versions use
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {  
		        v.setBackgroundDrawable(null);
		    } else {  
		         v.setBackground(null);
		    }			
			
			v.setImageDrawable(null);
			v.setImageBitmap(null);			
			
		} else if(view instanceof WebView) {
			// A destroyed WebView must not be used again, so this must only run on views that are
			// being thrown away.
			WebView v = (WebView) view;
			v.destroyDrawingCache();
			v.destroy();
		}
		
		try {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {  
		        view.setBackgroundDrawable(null);
		    } else {  
		         view.setBackground(null);
		    }
		} catch (Exception e) {}
		
		try {
			view.setAnimation(null);
		} catch (Exception e) {}
		
		try {
			view.setContentDescription(null);
		} catch (Exception e) {}
		
		try {
			view.setTag(null);
		} catch (Exception e) {}
	}
}
