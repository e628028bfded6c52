/*
 * A plain labelled entry that prints only its name. It holds an input string that only the caller
 * sets, and it registers no focus listener.
 */
package com.lordara.license.cons;

import java.io.IOException;

public class Menu extends Component
{
    private String input = null;

    public Menu(String name)
    {   setName(name);  }

    public String getInput()
    {   return input;   }

    public void print(OutputHandle oh) throws IOException
    {
        oh.print(getName());
    }

    public void setInput(String input)
    {   this.input = input; }
}
