/*
 * Provides a null-or-empty test and looks up resource strings through ContextHelper's stored
 * Context, which must already be set.
 */
package uk.garledex.jcommon.Helpers;

public class StringHelper
{
    public static boolean isNullOrEmpty(String test)
    {
        return test == null || test.isEmpty();
    }

    public static String getString(int id)
    {
        return ContextHelper.getActivity().getString(id);
    }
}
