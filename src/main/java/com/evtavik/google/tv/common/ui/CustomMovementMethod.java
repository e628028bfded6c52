/*
 * Overrides up and down arrow handling for a TextView's text. On platform versions newer than
 * KitKat, up and down go through moveUp and moveDown, which only move the cursor and never extend
 * a selection. Older versions keep the framework's Selection calls, which extend the selection
 * when a shift or selecting meta state is set. Both helpers read the current selection from the
 * Spannable and line positions from the widget's Layout.
 */
package com.evtavik.google.tv.common.ui;

import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.widget.TextView;

public class CustomMovementMethod extends ArrowKeyMovementMethod {

	// 2048 is the "selecting" meta state flag
	private static boolean isSelecting(Spannable buffer) {
		// Shift counts only when its meta state is exactly 1. Any non-zero value of the 2048 flag
		// counts as selecting.
		return MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_SHIFT_ON) == 1
				|| MetaKeyKeyListener.getMetaState(buffer, 2048) != 0;
	}
	
	/**
	 * A non-empty selection collapses to its lower end. The result is false only when the
	 * selection spanned the whole buffer. For example, with a length-10 buffer, selection 0..10
	 * puts the cursor at 0 and returns false, while selection 2..5 puts it at 2 and returns true.
	 */
	public static boolean moveUp(Spannable buffer, Layout layout) {
		int min = Selection.getSelectionStart(buffer);
		int max = Selection.getSelectionEnd(buffer);
		if (min != max) {
			int a = Math.min(min, max);
			int b = Math.max(min, max);
			Selection.setSelection(buffer, a);
			return a != 0 || b != buffer.length();
		}

		int line = layout.getLineForOffset(max);

		// On the first line nothing moves and false is returned. If both lines have the same
		// paragraph direction, the cursor keeps its pixel x position on the line above. If the
		// direction changes, it goes to the start of that line.
		if (line > 0) {
			int move;
			if (layout.getParagraphDirection(line) == layout
					.getParagraphDirection(line - 1))
				move = layout.getOffsetForHorizontal(line - 1,
						layout.getPrimaryHorizontal(max));
			else
				move = layout.getLineStart(line - 1);
			
				Selection.setSelection(buffer, move);
			return true;
		}

		return false;
	}

	/**
	 * Mirror of moveUp: it collapses to the upper end and moves to the line below. It returns
	 * false on the last line.
	 */
	public static boolean moveDown(Spannable buffer, Layout layout) {
		int min = Selection.getSelectionStart(buffer);
		int max = Selection.getSelectionEnd(buffer);
		if (min != max) {
			int a = Math.min(min, max);
			int b = Math.max(min, max);
			Selection.setSelection(buffer, b);
			return a != 0 || b != buffer.length();
		}

		int line = layout.getLineForOffset(max);

		if (line < layout.getLineCount() - 1) {
			int move;
			if (layout.getParagraphDirection(line) == layout
					.getParagraphDirection(line + 1))
				move = layout.getOffsetForHorizontal(line + 1,
						layout.getPrimaryHorizontal(max));
			else
				move = layout.getLineStart(line + 1);
			Selection.setSelection(buffer, move);
			return true;
		}

		return false;
	}
	
	@Override
	protected boolean up(TextView widget, Spannable buffer) {
		Layout layout = widget.getLayout();
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ) {
			return moveUp(buffer, layout);
		} else {
			return isSelecting(buffer) ? 
					Selection.extendUp(buffer, layout) : 
					Selection.moveUp(buffer, layout);
		}
	}
	
	@Override
	protected boolean down(TextView widget, Spannable buffer) {
		Layout layout = widget.getLayout();
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ) {
			return moveDown(buffer, layout);
		} else {
			return isSelecting(buffer) ? 
					Selection.extendDown(buffer, layout) : 
					Selection.moveDown(buffer, layout);
		}
	}
}
