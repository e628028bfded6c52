/*
 * A console text field. When focused, it prints its tooltip and a "name : " prompt, reads one
 * line, keeps it as its value and passes it to the action listener. Its print shows the name with
 * the last value entered.
 */
package com.lordara.license.cons;

import java.io.IOException;

public class Input extends Component implements FocusListener
{
    private String input = null;

    public Input(String name)
    {
        setName(name);
        addFocusListener(this);
    }

    public Input(String name, String tip)
    {
        setName(name);
        setTooltip(tip);
        addFocusListener(this);
    }

    /**
     * The stored value is replaced before the listener runs, so the listener can read the new
     * value through getInput.
     */
    public void focusEvent(ActionEvent ae)
    {
        ConsoleSystem cs = ae.getSystem();
        try
        {
            if (getTooltip() != null)
            {
                cs.getOutputHandle().println(getTooltip());
            }

            cs.getOutputHandle().print(name + " : ");
            // Null at end of input, which print then shows as empty.
            input = cs.getInputHandle().readLine();
            
            if (getActionListener() != null)
            {
                getActionListener().actionPerformed(new ActionEvent(ae.getSystem(), this, input));
            }
        }
        catch (Exception e){e.printStackTrace();}
    }
    
    public String getInput()  {  return input;   }

    public void print(OutputHandle oh) throws IOException
    {
        oh.print(getName() + " : " + 
                  ((getInput() == null) ? "" : getInput()));
    }

    public void setInput(String input)  {  this.input = input;   }
}
