/*
 * Builds javascript: URL strings that call a named function with literal arguments. It also tests
 * whether a script result counts as empty.
 */
package com.aldenor.mraid.util;

public class ScriptUtil {

    /**
     * For example, buildScriptCall("f", "a", 2, true) gives javascript:f('a',2,true); and with no
     * arguments it gives javascript:f();.
     */
    public static String buildScriptCall(String functionName, Object... javaScriptArgs) {
        String joinedArguments = joinArguments(javaScriptArgs);
        StringBuilder builder = new StringBuilder("javascript:");
        builder.append(functionName)
                .append("(")
                .append(joinedArguments)
                .append(");");

        return builder.toString();
    }

    private static String joinArguments(Object... javaScriptArgs) {
        StringBuilder argsBuilder = new StringBuilder();
        if (javaScriptArgs != null) {
            for (Object curArg : javaScriptArgs) {
                // Strings are wrapped in single quotes. Every other value, null included, becomes
                // its String.valueOf text, such as null or 3.
                if (curArg instanceof String) {
                    argsBuilder.append("'");
                    argsBuilder.append(curArg);
                    argsBuilder.append("'");
                } else {
                    argsBuilder.append(String.valueOf(curArg));
                }

                argsBuilder.append(",");
            }
        }

        // delete the last trailing "," if possible
        argsBuilder.setLength(Math.max(argsBuilder.length() - 1, 0));

        return argsBuilder.toString();
    }

    /**
     * Returns true for null, for an empty string, or for "undefined" in any letter case. The null
     * test comes first so toLowerCase is never called on null.
     */
    public static boolean isNullOrUndefined(String jsString) {
        return jsString == null || "undefined".equals(jsString.toLowerCase()) || jsString.length() == 0;
    }
}
