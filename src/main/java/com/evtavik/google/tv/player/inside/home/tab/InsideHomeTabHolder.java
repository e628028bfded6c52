/*
 * Binds a tab item's root layout and two text views, and gives both texts color lists keyed to
 * focus and selection, so the RecyclerView's focus and selected flags restyle the tab without
 * further calls. The constructor installs the default palette and the background;
 * setHighlightTabUi swaps only the two text color lists for a second palette and leaves the
 * background as it is.
 */
package com.evtavik.google.tv.player.inside.home.tab;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

public class InsideHomeTabHolder extends RecyclerView.ViewHolder {

    public LinearLayout mRootLayout;
    public TextView mSharp;
    public TextView mTitle;

    public InsideHomeTabHolder(@NonNull View itemView) {
        super(itemView);
        mRootLayout = itemView.findViewById(R.id.inside_tab_holder_layout);
        mSharp = itemView.findViewById(R.id.inside_tab_holder_sharp);
        mTitle = itemView.findViewById(R.id.inside_tab_holder_title);

        // ColorStateList uses the first row whose states all match, so order matters: the first
        // row needs focus and selection both off, the second needs unfocused and selected, and the
        // last catches any focused state, selected or not. Each row pairs by index with the color
        // array below.
        int textSipStatesList[][] = new int[][]{
                new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected},         // UnFocused and UnSelected
                new int[]{-android.R.attr.state_focused,android.R.attr.state_selected},          // UnFocused and Selected
                new int[]{android.R.attr.state_focused}                                          // Focused
        };
        // Colors are ARGB ints, so only the leading alpha byte differs here: the idle mark is more
        // transparent, while selected and focused share one value.
        int textSipcolor[] = new int[]{
                0x4df5f5f5,                 // UnFocused and UnSelected
                0xb3f5f5f5,                 // UnFocused and Selected
                0xb3f5f5f5,                 // Focused
        };

        ColorStateList myList_SharpText = new ColorStateList(textSipStatesList, textSipcolor);
        mSharp.setTextColor(myList_SharpText);

        int textTitleStatesList[][] = new int[][]{
                new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected},         // UnFocused and UnSelected
                new int[]{-android.R.attr.state_focused,android.R.attr.state_selected},          // UnFocused and Selected
                new int[]{android.R.attr.state_focused}                                          // Focused
        };
        // Same hue as the mark, one step more opaque in each state, so the title always reads
        // brighter than the mark beside it.
        int textTitlecolor[] = new int[]{
                0xb3f5f5f5,  // UnFocused and UnSelected
                0xfff5f5f5,  // UnFocused and Selected
                0xfff5f5f5,  // Focused
        };

        ColorStateList myList_Title = new ColorStateList(textTitleStatesList, textTitlecolor);
        mTitle.setTextColor(myList_Title);

        // The background is a drawable resource that setHighlightTabUi never touches, so plain and
        // highlighted tabs share it.
        mRootLayout.setBackgroundResource(R.drawable.inside_tab_selector);
    }

    /**
     * Rebuilds the same three-row state layout with a second palette, replacing the lists the
     * constructor set on this holder, so a highlighted tab keeps its dim, selected and focused
     * steps but in another hue.
     */
    public void setHighlightTabUi() {
        int textSipStatesList[][] = new int[][]{
                new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected},         // UnFocused and UnSelected
                new int[]{-android.R.attr.state_focused,android.R.attr.state_selected},          // UnFocused and Selected
                new int[]{android.R.attr.state_focused}                                          // Focused
        };
        int textSipcolor[] = new int[]{
                0x4dffb03f,                 // UnFocused and UnSelected
                0xb3ffb03f,                 // UnFocused and Selected
                0xb3ffb03f,                 // Focused
        };

        ColorStateList myList_SharpText = new ColorStateList(textSipStatesList, textSipcolor);
        mSharp.setTextColor(myList_SharpText);

        int textTitleStatesList[][] = new int[][]{
                new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected},         // UnFocused and UnSelected
                new int[]{-android.R.attr.state_focused,android.R.attr.state_selected},          // UnFocused and Selected
                new int[]{android.R.attr.state_focused}                                          // Focused
        };
        int textTitlecolor[] = new int[]{
                0xb3ffb03f,  // UnFocused and UnSelected
                0xffffb03f,  // UnFocused and Selected
                0xffffb03f,  // Focused
        };

        ColorStateList myList_Title = new ColorStateList(textTitleStatesList, textTitlecolor);
        mTitle.setTextColor(myList_Title);
    }
}
