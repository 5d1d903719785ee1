/*
 * Runs a jME base game whose render pass clears the buffers, draws a red square in raw OpenGL
 * immediate mode, then draws an empty scene root.
 */
package opengl;

import com.jme.app.BaseSimpleGame;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.util.stat.StatCollector;

import org.lwjgl.opengl.GL11;

public class Demo extends BaseSimpleGame {
    
    @Override
    protected void simpleInitGame() {
    }
    
    Node root = new Node();
    
    @Override
    protected void render(float tpf) {
        Renderer r = display.getRenderer();
        StatCollector.update();
        // Buffers are cleared first so the square drawn next stays visible this frame.
        r.clearBuffers();
        
        draw();
        r.draw(root);
    }

    private void draw() {
        GL11.glColor3f(1, 0, 0);
        GL11.glOrtho(-1, 1, -1, 1, -1, 1);
        
        // The corners at ±5 extend past the -1..1 orthographic box.
        GL11.glBegin(GL11.GL_POLYGON);              // Begin polygon coordinates

          // Square
          GL11.glVertex2f(-5.0f, -5.0f);
          GL11.glVertex2f(-5.0f, 5.0f);
          GL11.glVertex2f(5.0f, 5.0f);
          GL11.glVertex2f(5.0f, -5.0f);

        GL11.glEnd();
    }
    
    public static void main(String[] args) {
        new Demo().start();
    }
}
