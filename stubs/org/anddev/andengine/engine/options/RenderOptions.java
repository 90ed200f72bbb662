// Stand-in for AndEngine (not the real engine): OpenGL extension switches; nothing is drawn, so they change nothing.
package org.anddev.andengine.engine.options;

public class RenderOptions {
    public RenderOptions disableExtensionDrawTexture() {
        return this;
    }

    public RenderOptions disableExtensionVertexBufferObjects() {
        return this;
    }
}
