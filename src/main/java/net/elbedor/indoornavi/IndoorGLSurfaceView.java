/*
 * Hosts the native indoor map on an OpenGL surface. The constructor creates the native map and
 * installs a renderer that redraws continuously and reinitialises the map with the surface size on
 * each size change. Destroying the surface tears the native map down.
 */
package net.elbedor.indoornavi;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.elbedor.jni.JNIIndoorMap;

public class IndoorGLSurfaceView extends GLSurfaceView
{
    private IndoorRender render;

    public IndoorGLSurfaceView(Context context)
    {
        super(context);
        if (render == null)
        {
            JNIIndoorMap.new_indoormap();
            render = new IndoorRender();
            setRenderer(render);
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
    }

    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {

        // The superclass waits until the render thread has stopped drawing, then the native map
        // is destroyed.
        super.surfaceDestroyed(holder);
        JNIIndoorMap.destory_indoormap();
    }

    private class IndoorRender implements Renderer
    {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {

            // Runs on the render thread each time the surface size changes, for example on
            // rotation, so the native map gets the new width and height.
            JNIIndoorMap.init_indoormap(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl)
        {
            JNIIndoorMap.render();
        }
    }
}
