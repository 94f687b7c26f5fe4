// Stand-in for the native side of net.elbedor.jni.JNIMapNavi (library shownavi), which can't be
// had: the same natives as JNIMap's, kept in MapEngine through the inherited shadow methods.
package net.elbedor.shadows;

import net.elbedor.jni.JNIMapNavi;

import org.robolectric.annotation.Implements;

@Implements(JNIMapNavi.class)
public class ShadowJNIMapNavi extends ShadowJNIMap {
}
