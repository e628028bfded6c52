/*
 * A panel that numbers its components from 1 and treats each input line as a number that picks
 * one. It hands focus to the chosen component's focus listener, which runs that component's own
 * prompt, such as a Combo list or an Input line.
 */
package com.lordara.license.cons;

import java.io.IOException;

public class IndexPanel extends Panel implements ActionListener
{
    /**
     * Spaces written before each numbered row; setLeftMargin(4) makes it four spaces.
     */
    public String leftMargin = "";

    public IndexPanel(String name)
    {
        super(name);
        addActionListener(this);
    }

    /**
     * Input "1" picks component 0. A non-number, an out-of-range index or a component without a
     * focus listener, such as Menu, throws here, and the empty catch turns it into no action.
     */
    public void actionPerformed(ActionEvent ae)
    {
        String command = ae.getInput();
        try
        {
            int index = Integer.parseInt(command);
            Component comp = getComponentAt(index - 1);
            comp.getFocusListener().focusEvent(
                                    new ActionEvent(ae.getSystem(), comp, null));
        }
        catch (Exception e) {}
    }

    /**
     * Numbers match the 1-based numbers actionPerformed expects.
     */
    protected void printComponents(OutputHandle oh) throws IOException
    {
        for (int i = 0; i < getComponentSize(); i++)
        {
            oh.print(leftMargin);
            oh.print("("+(i+1)+") ");
            getComponentAt(i).print(oh);
            oh.println("");
        }
    }
    
    public void setLeftMargin(int size)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++)
        {
            sb.append(" ");
        }
        leftMargin = sb.toString();
    }
}
