/*
 * Callback that is handed an ActionEvent through focusEvent.
 */
package com.lordara.license.cons;

public interface FocusListener
{
    void focusEvent(ActionEvent ae);
}
