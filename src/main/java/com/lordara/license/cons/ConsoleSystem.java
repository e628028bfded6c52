/*
 * Drives one console cycle per doConsole call. It renders the current panel to the output handle,
 * reads one line from the input handle, and passes it to the panel's action listener. setPanel
 * must be called first, or the cycle only prints a notice and waits for a line.
 */
package com.lordara.license.cons;

import java.io.IOException;

public class ConsoleSystem 
{
    private InputHandle   inputHandle;
    private OutputHandle  outputHandle;
    private Panel         panel;

    public ConsoleSystem(InputHandle ih, OutputHandle oh)
    {
        this.inputHandle = ih;
        this.outputHandle = oh;
    }

    /**
     * Wraps the next input line with the panel as source. A panel listener such as IndexPanel then
     * treats that line as its command.
     */
    protected ActionEvent createEvent() throws IOException
    {
        return new ActionEvent(this, panel, getInputHandle().readLine());
    }

    public void doConsole() throws IOException
    {
        // With no panel, it still reads a line so the notice stays on screen until the user
        // responds.
        if (panel == null)
        {
            getOutputHandle().println("System has not panel. Implement ConsoleSystem"
                                      + ".setPanel(Panel)");
            getInputHandle().readLine();
            return;
        }

        // Rendering comes before reading, so the prompt ending the panel output shows before
        // readLine blocks.
        panel.print(getOutputHandle());
        ActionEvent ae = createEvent();
        ActionListener actionlistener = panel.getActionListener();
        if (actionlistener != null)
        {
            actionlistener.actionPerformed(ae);
        }
    }

    public InputHandle getInputHandle()    {  return inputHandle;  }
    public OutputHandle getOutputHandle()  {  return outputHandle; }
    public Panel getPanel()                {  return panel;        }

    protected void setInputHandle(InputHandle ih)
                                   {   this.inputHandle = ih;   }
    protected void setOutputHandle(OutputHandle oh)
                                   {   this.outputHandle = oh;  }
    public void setPanel(Panel panel)
                                   {   this.panel = panel;      }

}
