/*
 * Supplies the heading text and the input-ready text that a console panel shows.
 */
package com.lordara.license.cons;

public interface PanelDecor
{
    String getHeadString();

    String getInputReadyString();
}
