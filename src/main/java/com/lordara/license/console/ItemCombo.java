/*
 * Console choice list in which each item may carry a label; picking a labelled item prompts for a
 * free-text value that is kept per item key and shown beside the selection. focusEvent drives the
 * numbered menu and updates the selection and the stored values. print echoes the current choice
 * and its value, and getInputValue returns the value for the current selection.
 */
package com.lordara.license.console;

import com.lordara.license.cons.ActionEvent;
import com.lordara.license.cons.Combo;
import com.lordara.license.cons.ConsoleSystem;
import com.lordara.license.cons.OutputHandle;

import java.io.IOException;
import java.util.HashMap;

final class ItemCombo extends Combo {
    /**
     * Value typed for each item key. Entries stay when the selection changes, so returning to a
     * key shows its earlier value in the header.
     */
    HashMap inputValues = null;
    /**
     * Maps an item key to its prompt text; a key mapped to null behaves like an unlabelled item.
     */
    private HashMap valueLabels = null;
    /**
     * Key whose choice clears the selection instead of selecting it; null disables this.
     */
    String clearItem = null;
    /**
     * When true, a blank value for a labelled item ends the prompt with no change to selection or
     * values and no listener call.
     */
    boolean allowEmpty = false;

    public ItemCombo(String name) {
        super(name);
        this.inputValues = new HashMap();
        this.valueLabels = new HashMap();
    }

    public ItemCombo(String name, String title) {
        this(name);
        this.setTooltip(title);
    }

    public final void addItem(String key, String label) {
        super.addList(key);
        this.valueLabels.put(key, label);
    }

    @Override
    public final void focusEvent(ActionEvent e) {
        ConsoleSystem sys = e.getSystem();
        try {
            // An empty or missing list returns at once without showing any prompt.
            if (this.getList() == null || this.getList().size() <= 0) return;
            do {
                try {
                    String tmp;
                    String manner = this.getSelected() == null ? "" : this.getSelected();
                    String tmpKey = this.getSelected();
                    String input_value = tmpKey == null ? null : (String) this.inputValues.get(tmpKey);
                    String head = this.getName() + " : " + manner;
                    if (input_value != null) {
                        head = head + " : " + input_value;
                    }
                    if (this.getTooltip() != null) {
                        sys.getOutputHandle().println(this.getTooltip());
                    }
                    sys.getOutputHandle().println(head);
                    for (int i = 0; i < this.getList().size(); ++i) {
                        sys.getOutputHandle().println("\t -> (" + (i + 1) + ") " + this.getList().get(i));
                    }
                    sys.getOutputHandle().print("\uc120\ud0dd : ");
                    String input = sys.getInputHandle().readLine();
                    try {
                        // Menu numbers are 1-based: typing 2 gives isel 1, the second key. A
                        // non-number (or a null line) throws NumberFormatException, and the catch
                        // below re-prompts only when isSelectLoop is true.
                        int isel = Integer.parseInt(input) - 1;
                        String key = (String) this.getList().get(isel);
                        String subTitle = (String) this.valueLabels.get(key);
                        if (subTitle != null) {
                            sys.getOutputHandle().println(subTitle);
                            sys.getOutputHandle().print(key + " : ");
                            tmp = sys.getInputHandle().readLine();
                            String value_check = tmp.trim();
                            if (value_check.equals("") && this.allowEmpty) {
                                return;
                            }
                            // setSelected takes the 1-based menu number (or -1 to clear), while
                            // getSelected returns the key. The value is stored trimmed, but the
                            // listener receives the untrimmed text in tmp. A blank answer without
                            // allowEmpty stores an empty string.
                            this.setSelected(isel + 1);
                            String val = this.getSelected();
                            if (val != null) {
                                this.inputValues.put(val, value_check);
                            }
                        } else {
                            // Choosing the clear key deselects and leaves the loop without
                            // notifying the listener.
                            if (this.clearItem != null && key.equals(this.clearItem)) {
                                this.setSelected(-1);
                                break;
                            }
                            // Unlabelled items are selected and the listener is notified with a
                            // null command.
                            this.setSelected(isel + 1);
                            try {
                                if (this.getActionListener() != null) {
                                    this.getActionListener().actionPerformed(new ActionEvent(e.getSystem(), this, null));
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                    }
                    catch (Exception ex) {
                        if (this.isSelectLoop()) continue;
                        break;
                    }

                    try {
                        if (this.getActionListener() != null) {
                            this.getActionListener().actionPerformed(new ActionEvent(e.getSystem(), this, tmp));
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            } while (true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void print(OutputHandle out) throws IOException {
        // With value printing on, this shows the name, the selected key and, if one was typed, its
        // value; otherwise the base class prints.
        if (this.isValuePrint()) {
            out.print(this.getName() + " : " + (this.getSelected() == null ? "" : this.getSelected()));
            String tmpKey = this.getSelected();
            String input_value = tmpKey == null ? null : (String) this.inputValues.get(tmpKey);
            if (input_value != null) {
                out.print(" : " + (this.getSelected() != null ? (String) this.inputValues.get(this.getSelected()) : null));
            }
        } else {
            super.print(out);
        }
    }

    /** 선택된 항목에 입력된 값 */
    final String getInputValue() {
        // Null when nothing is selected or no value was entered for the selected key.
        String key = this.getSelected();
        return key == null ? null : (String) this.inputValues.get(key);
    }
}
