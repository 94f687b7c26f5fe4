/*
 * Declares an empty class with no fields, methods, native bindings or library load.
 */
package net.elbedor.jni;

public class JNINaviEngine {
}
