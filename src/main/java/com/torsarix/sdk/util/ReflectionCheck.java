/*
 * Reflection helpers that load a class by name. One creates an instance with the no-argument
 * constructor; the other calls a public no-argument method. Each casts the result to whatever type
 * the caller expects.
 */
package com.torsarix.sdk.util;

public class ReflectionCheck {

    private static final String LOG_TAG = "REFLECTION-CHECK";
    private static final Class LOG_CLASS = ReflectionCheck.class;

    public static <T> T getClassForName(String className) throws Exception {

        // Unchecked cast: a wrong T shows up as ClassCastException at the caller's assignment, not
        // inside this method.
        return (T) Class.forName(className).newInstance();
    }

    public static <T> T getClassForName(String className, String methodName) throws Exception {

        Class clazz = Class.forName(className);

        // The Class object is passed as the receiver. That works for a static method, where the
        // receiver argument is ignored.
        return (T) clazz.getMethod(methodName).invoke(clazz);
    }
}
