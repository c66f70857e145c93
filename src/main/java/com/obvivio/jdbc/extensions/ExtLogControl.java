/*
 * Turns the driver's logging on or off, and reads the current setting back as a boolean.
 */
package com.obvivio.jdbc.extensions;

public interface ExtLogControl
{
    void setEnableLogging(boolean enable);

    boolean getEnableLogging();
}
