/*
 * Provides a console list editor for strings that prints, edits and grows a list of items. When it
 * gains focus, focusEvent loops: it shows the tooltip, name and numbered items, then reads a line.
 * A valid item number leads to a delete or edit choice, and any other non-blank input becomes a
 * new item and is reported to the action listener. A blank line ends the loop.
 */
package com.lordara.license.console;

import com.lordara.license.cons.ActionEvent;
import com.lordara.license.cons.Component;
import com.lordara.license.cons.ConsoleSystem;
import com.lordara.license.cons.FocusListener;
import com.lordara.license.cons.InputHandle;
import com.lordara.license.cons.OutputHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class StringListComponent extends Component implements FocusListener {
    /**
     * Items are stored as strings, and setItems replaces the whole contents with the toString of
     * each element, so a null element throws NullPointerException.
     */
    ArrayList items = new ArrayList();

    public StringListComponent(String name, String tooltip) {
        setName(name);
        setTooltip(tooltip);
        addFocusListener(this);
    }

    public final void setItems(List list) {
        items.clear();
        for (int i = 0; i < list.size(); i++)
            items.add(list.get(i).toString());
    }

    @Override
    public final void focusEvent(ActionEvent e) {
        ConsoleSystem cs = e.getSystem();

        InputHandle in = cs.getInputHandle();
        OutputHandle out = cs.getOutputHandle();

        // Edits act directly on items, so they are visible to print and to other code in this
        // package.
        List list = items;

        try {
            while (true) {
                if (getTooltip() != null)
                    out.println("\t" + getTooltip());

                out.println("\t" + getName());

                for (int i = 0; i < list.size(); i++)
                    out.println("\t\t ->(" + (i + 1) + ")" + list.get(i));

                out.print("\t\t ->");
                // A null from readLine fails at trim and reaches the outer catch, which logs the
                // error and ends editing.
                String ret = in.readLine();
                if (ret.trim().equals(""))
                    break;

                int idx;

                try {
                    // Numbers shown are 1-based. Out-of-range input fails at get; with two items,
                    // entering 5 makes get(4) throw, so "5" is added as a new item.
                    idx = Integer.parseInt(ret) - 1;
                    String l = (String) list.get(idx);

                    out.print("삭제(D), 편집(E), 취소(입력없이Enter):");

                    String choice = in.readLine().trim().toUpperCase();

                    // remove(l) removes the first equal string, which for duplicate items may come
                    // before idx. Any choice other than D or E leaves the list unchanged.
                    if (choice.equals("D"))
                        list.remove(l);
                    else if (choice.equals("E")) {
                        out.print("\t\t ->");
                        ret = in.readLine();
                        if (!ret.trim().equals(""))
                            list.set(idx, ret);
                    }

                } catch (Exception e2) {
                    // input that is not an item number is added as a new item
                    list.add(ret);

                    // Only additions notify the listener; deletes and edits do not fire an event.
                    if (getActionListener() != null)
                        getActionListener().actionPerformed(new ActionEvent(e
                                .getSystem(), this, ret));
                }

            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public final void print(OutputHandle out) throws IOException {
        out.print(getName());

        // Prints the name followed by each item on its own line; an empty list prints only the
        // name.
        int size = items.size();
        String[] array = new String[size];
        items.toArray(array);

        for (int i = 0; i < size; i++) {
            String s = array[i];
            out.print("\n\t-> " + s);
        }
    }

}
