/*
 * Builds a GLSL terrain splatting pass for the owner's terrain page and registers it with the
 * owner state's pass manager. Its textures come from TextureComponent children, chosen by their
 * type string. The page comes from the owner's TerrainComponent, which must have built it before
 * this runs.
 */
package gcore.component;

import com.velledor.mfkarpg.terrain.splatting.TerrainPass;
import com.jme.image.Texture;
import com.jme.scene.state.CullState;
import com.jme.scene.state.ZBufferState;
import com.jme.system.DisplaySystem;
import com.jme.util.TextureManager;
import com.jmex.terrain.TerrainPage;

import gcore.annotation.AfterAdd;

public class TerrainSplattingComponent extends AbstractComponent {

    private TerrainPage terrain;

    @AfterAdd
    public void init() {
        // All work happens once here, and simpleUpdate is empty.
        this.active = false;
        terrain = getOwner().getComponent( TerrainComponent.class ).getTerrainPage();
        initTextures();
    }

    private void initTextures() {
        TerrainPass tPass = new TerrainPass();
        tPass.setRenderMode( TerrainPass.MODE_GLSL );
        tPass.addTerrain( terrain );

        // Create a ZBufferState to take care of the Z buffer. A ZBufferState
        // makes sure that the new fragment will only be visible if it is
        // closer to the
        // camera.
        ZBufferState buf = DisplaySystem.getDisplaySystem().getRenderer()
            .createZBufferState();
        buf.setFunction( ZBufferState.TestFunction.LessThanOrEqualTo );

        // Cull back faces
        CullState cs = DisplaySystem.getDisplaySystem().getRenderer()
            .createCullState();
        cs.setCullFace( CullState.Face.Back );
        cs.setEnabled( true );

        // Set the ZBufferState to the RenderPass. This will not be set to all
        // the
        // terrain pages, but just to the pass
        tPass.setPassState( buf );
        tPass.setPassState( cs );

        // Entries whose type is not "lightmap", "splat" or "color" are skipped. A "lightmap" entry
        // is handed to the pass as its lightmap. A "splat" entry adds a detail layer whose
        // coverage comes from its alpha map and whose tiling comes from its repeat value. A
        // "color" entry adds a layer with no alpha map and also sets the pass tile scale from its
        // repeat value.
        for( TextureComponent texture : getComponents( TextureComponent.class ) ) {
            if( "lightmap".equals( texture.getType() ) ) {
                Texture tex = TextureManager.loadTexture( texture.getTexture(),
                    Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear, 0.0f, false );
                tPass.setLightmap( tex, 1.0f );
            } else if( "splat".equals( texture.getType() ) ) {
                Texture tex = TextureManager.loadTexture( texture.getTexture(),
                    Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear, 0.0f, false );
                Texture alpha = TextureManager.loadTexture( texture.getAlpha(),
                    Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear, 0.0f, false );
                tPass.addDetail( tex, alpha, texture.getRepeat() );
            } else if( "color".equals( texture.getType() ) ) {
                Texture colorTexture = TextureManager.loadTexture( texture.getTexture(),
                    Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear, 0.0f, false );
                tPass.addDetail( colorTexture, null );
                tPass.setTileScale( texture.getRepeat() );
            }
        }
        // The pass is drawn by the state's pass manager, not by the terrain node itself.
        getOwnerObject().getState().getPassManager().add( tPass );
        // Refreshes the page's render states once the pass has been fully set up.
        terrain.updateRenderState();
    }

    @Override
    public void simpleUpdate( final float tpf ) {

    }

}
