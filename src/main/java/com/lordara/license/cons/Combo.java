/*
 * A console list picker. When focused, it prints its tooltip, its name with the current choice and
 * a numbered list of values, then reads a 1-based number from the input handle. A valid choice
 * updates the selection and is passed to the action listener. Selection is held as a 0-based index
 * into the list, while the int getter and setter work 1-based. removeList shifts that index so it
 * keeps pointing at the same value.
 */
package com.lordara.license.cons;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Combo extends Component implements FocusListener
{
    /**
     * Created on the first addList call, so getList returns null until a value is added.
     */
    private ArrayList list = null;
    /**
     * Zero-based position in list, or -1 for no selection.
     */
    private int selectedIndex = -1;
    private boolean valuePrint = true;
    private boolean selectLoop = false;

    public Combo(String name)
    {
        setName(name);
        addFocusListener(this);
    }

    public Combo(String name, String tip)
    {
        setName(name);
        setTooltip(tip);
        addFocusListener(this);
    }
    
    public void addList(String value)
    {
        if (list == null)
            list = new ArrayList();
        list.add(value);
    }

    /**
     * Returns at once when the list is empty or unset, so no prompt is shown and nothing is read.
     */
    public void focusEvent(ActionEvent ae)
    {
        ConsoleSystem cs = ae.getSystem();
        try
        {
            if (getList() == null || getList().size() <= 0)
            {
                return;
            }

            // Repeats only when selectLoop is true. Otherwise a bad entry ends the prompt and
            // leaves the selection unchanged.
            while (true)
            {
                String selected = "";
                if (getSelected() != null) {
                    selected = getSelected();
                }
                    
                if (getTooltip() != null)
                {
                    cs.getOutputHandle().println(getTooltip());
                }
                    
                cs.getOutputHandle().println(name + " : " + selected);
                    
                for (int i = 0; i < list.size(); i++)
                {
                    cs.getOutputHandle().println("\t -> (" + (i+1) + ") "
                                                 + list.get(i));
                }
                cs.getOutputHandle().print("선택 : ");
                    
                String input = cs.getInputHandle().readLine();
                try
                {
                    // Input "2" gives index 1 and list.get(1). Non-numeric, null or out-of-range
                    // input throws before selectedIndex changes.
                    int selectIndex = Integer.parseInt(input) - 1;
                    String select = (String)list.get(selectIndex);
                    selectedIndex = selectIndex;

                    if (getActionListener() != null)
                    {
                        getActionListener().actionPerformed(
                            new ActionEvent(ae.getSystem(), this, select));
                    }
                    return;
                }
                catch (Exception e)
                {
                    // Any failure in parsing, lookup or the listener lands here. IOException from
                    // readLine falls to the outer catch instead.
                    if (isSelectLoop() == false)
                        return;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * One-based lookup, so getList(1) returns the first value.
     */
    public String getList(int index)
    {   return (String)list.get(index - 1);   }

    public List getList()
    {   return list;   }

    public String getSelected()
    {
        if (selectedIndex != -1 && list != null)
        {
            return (String)list.get(selectedIndex);
        }
        return null;
    }

    /**
     * Converts to 1-based for callers: stored 0 is returned as 1, and -1 stays -1.
     */
    public int getSelectedIndex()
    {
        int index = selectedIndex;
        if (index != -1) index++;
        
        return index;
    }

    public boolean isSelectLoop()
    {   return selectLoop;   }

    public boolean isValuePrint()
    {   return valuePrint;   }

    public void print(OutputHandle oh) throws IOException
    {
        if (isValuePrint())
        {
            String selected = "";
            if (getSelected() != null) {
                selected = getSelected();
            }
            oh.print(getName() + " : " + selected);
        }
        else
        {
            oh.print(getName());
        }
    }

    public void removeList(String value)
    {
        if (this.list != null) {
            int index = list.indexOf(value);
            if (index != -1) {
                list.remove(index);
                // Removing the selected value clears the selection. Removing an earlier value
                // moves the index down by one, so it stays on the same string.
                if (index == selectedIndex)
                    selectedIndex = -1;
                else if (index < selectedIndex)
                    selectedIndex--;
            }
        }
    }

    public void setSelectLoop(boolean selectLoop)
    {   this.selectLoop = selectLoop;   }

    /**
     * Takes a 1-based position, so setSelected(3) stores 2. -1 clears the selection.
     */
    public void setSelected(int i)
    {   selectedIndex = (i != -1) ? i - 1 : i;  }

    /**
     * A value not in the list gives indexOf -1, which clears the selection.
     */
    public void setSelected(String value)
    {
        if (list == null) return;
        this.selectedIndex = list.indexOf(value);
    }

    public void setValuePrint(boolean valuePrint)
    {   this.valuePrint = valuePrint;   }
}
