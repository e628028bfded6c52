/*
 * Base for console widgets: it holds a display name, an optional tooltip, and one action listener
 * and one focus listener that containers and subclasses call. Subclasses supply print to render
 * themselves on one line.
 */
package com.lordara.license.cons;

import java.io.IOException;

public abstract class Component
{
    /**
     * Package-visible so subclasses such as Combo and Input can read it directly when prompting.
     */
    String name = null;
    private String tooltip = null;
    private ActionListener actionListener = null;
    private FocusListener focusListener = null;

    /**
     * Replaces any earlier listener rather than adding to a list; the same holds for
     * addFocusListener.
     */
    public void addActionListener(ActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    public void addFocusListener(FocusListener focusListener)
    {
        this.focusListener = focusListener;
    }

    /**
     * Does nothing by default. Panel calls it for its focus component after the component list is
     * printed.
     */
    public void focusPrint(OutputHandle oh) throws IOException
    {

    }
    
    public ActionListener getActionListener()    {   return actionListener;  }
    public FocusListener getFocusListener()      {   return focusListener;   }
    public String getName()                      {   return name;            }
    public String getTooltip()                   {   return tooltip;         }

    public abstract void print(OutputHandle oh) throws IOException;

    public void setName(String name)             {   this.name = name;       }
    public void setTooltip(String tooltip)       {   this.tooltip = tooltip; }
}
