/*
 * Callback that is handed an ActionEvent through actionPerformed.
 */
package com.lordara.license.cons;

public interface ActionListener
{
    void actionPerformed(ActionEvent ae);
}
