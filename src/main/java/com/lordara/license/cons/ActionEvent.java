/*
 * Carries one dispatch from the console: the ConsoleSystem whose input and output handles the
 * receiver uses, the object that raised it, and the text entered or chosen, which may be null.
 */
package com.lordara.license.cons;

public class ActionEvent 
{
    private ConsoleSystem system;
    private Object        source;
    private String        input;
    
    public ActionEvent(ConsoleSystem system, Object source, String input)
    {
        this.system = system;
        this.source = source;
        this.input = input;
    }
    
    public String getInput()
    {
        return input;
    }
    
    public Object getSource()
    {
        return source;
    }
    
    public ConsoleSystem getSystem()
    {
        return system;
    }
}
