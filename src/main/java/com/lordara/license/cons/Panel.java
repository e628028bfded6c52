/*
 * Ordered container of components, itself a Component. print renders the optional decorator
 * header, each component on its own line, the focus component's extra output, and an input prompt,
 * in that order. Indexes are 0-based list positions, and subclasses can override printComponents
 * to change how rows look.
 */
package com.lordara.license.cons;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class Panel extends Component
{
    /**
     * Insertion order sets display order and the indexes used by getComponentAt and setFocus.
     */
    private ArrayList components = new ArrayList();
    /**
     * Set only through setFocus; null means nothing extra is printed after the components.
     */
    private Component focusComponent = null;
    private PanelDecor decorator = null;

    public Panel(String name)
    {
        setName(name);
    }
    
    public void addComponent(Component comp)
    {
        components.add(comp);
    }

    public Component getComponentAt(int index)
    {
        return (Component)components.get(index);
    }

    public int getComponentIndex(Component comp)
    {
        return components.indexOf(comp);
    }

    public int getComponentSize()
    {   return components.size();   }

    public PanelDecor getDecorator()
                                 {
        return decorator;
    }

    /**
     * The prompt comes last and has no newline, so input is typed on the same line.
     */
    public void print(OutputHandle oh) throws IOException
    {
        printHeader(oh);
        printComponents(oh);
        printFocusComponent(oh);
        printInputReady(oh);
    }

    protected void printComponents(OutputHandle oh) throws IOException
    {
        Component component = null;
        for (Iterator i = components.iterator(); i.hasNext(); )
        {
            component = (Component)i.next();
            component.print(oh);
            oh.println("");
        }
    }

    protected void printFocusComponent(OutputHandle oh) throws IOException
    {
        if (focusComponent != null)
        {
            (focusComponent).focusPrint(oh);
        }
    }

    public void printHeader(OutputHandle oh) throws IOException
    {
        if (getDecorator() != null)
           oh.print(decorator.getHeadString());
    }

    /**
     * Uses the decorator's prompt when a decorator is set, otherwise "input : ".
     */
    public void printInputReady(OutputHandle oh) throws IOException
    {
        oh.print((getDecorator() != null) ? decorator.getInputReadyString() :
                  "input : ");
    }
    
    public void setDecor(PanelDecor decorator)
                                 {
        this.decorator = decorator;
    }

    /**
     * An out-of-range index throws from the list lookup, and the focus stays unchanged.
     */
    public void setFocus(int index)
                                 {
        focusComponent = getComponentAt(index);
    }

    /**
     * A component not in this panel is ignored, so focus can only point at a member.
     */
    public void setFocus(Component comp)
    {
        int index = -1;
        if ((index = getComponentIndex(comp)) != -1)
        {
            this.focusComponent = comp;
        }
    }
}
