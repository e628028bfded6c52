/*
 * Console input field that, once it holds a value, asks whether to delete it or edit it again
 * instead of going straight to editing. Blank and null values are treated the same way on both
 * read and write.
 */
package com.lordara.license.console;

import com.lordara.license.cons.ActionEvent;
import com.lordara.license.cons.ConsoleSystem;
import com.lordara.license.cons.Input;

final class DeletableInput
extends Input {
    public DeletableInput(String name, String value) {
        super(name, value);
    }

    @Override
    public final void focusEvent(ActionEvent e) {
        ConsoleSystem sys = e.getSystem();
        try {
            String input_value = this.getInput();
            // True when the value is null or blank (getInput already maps blank to null), so an
            // empty field goes straight to normal editing with no delete prompt.
            boolean channel = !(input_value != null && !input_value.trim().equals(""));
            if (channel) {
                super.focusEvent(e);
                return;
            }
            sys.getOutputHandle().print("\uc0ad\uc81c(D), \ud3b8\uc9d1(E), \ucde8\uc18c(\uc785\ub825\uc5c6\uc774Enter):");
            // D clears the value and notifies any listener with an empty command string. E runs
            // normal editing. Any other answer, including a bare Enter, leaves the value
            // unchanged.
            String op = sys.getInputHandle().readLine().trim().toUpperCase();
            if (op.equals("D")) {
                this.setInput(null);
                if (this.getActionListener() != null) {
                    this.getActionListener().actionPerformed(new ActionEvent(e.getSystem(), this, ""));
                }
            } else if (op.equals("E")) {
                super.focusEvent(e);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final String getInput() {
        String val = super.getInput();
        // Callers never see blank text: "   " comes back as null.
        if (val != null && val.trim().equals("")) {
            return null;
        }
        return val;
    }

    @Override
    public final void setInput(String input) {
        // Blank text is stored as null. For example, setInput("  ") stores null, while " a " is
        // stored untrimmed.
        String val = input == null || !input.trim().equals("") ? input : null;
        super.setInput(val);
    }
}
