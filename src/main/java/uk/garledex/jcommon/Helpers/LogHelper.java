/*
 * Tags use the runtime class's fully qualified name, so subclasses get their own tag.
 */
package uk.garledex.jcommon.Helpers;

public class LogHelper
{
    public static String getTag(Object o)
    {
        return o.getClass().getName();
    }
}
