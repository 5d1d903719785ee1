/*
 * Textures the terrain with a multipass PassNode hung under the owner object's node. The PassNode
 * wraps the static physics node that holds the terrain. It draws a first pass with a procedurally
 * generated base texture plus an optional detail texture, then one alpha-blended pass for each
 * "splat" TextureComponent. It reads the heightmap from the owner's TerrainComponent and the
 * static node from its TerrainPhysicsComponent, so both must be initialized before this init runs.
 */
package gcore.component;

import com.jme.image.Texture;
import com.jme.math.Vector3f;
import com.jme.scene.PassNode;
import com.jme.scene.PassNodeState;
import com.jme.scene.state.BlendState;
import com.jme.scene.state.TextureState;
import com.jme.system.DisplaySystem;
import com.jme.util.TextureManager;
import com.jmex.terrain.util.ProceduralSplatTextureGenerator;

import gcore.annotation.OnAdd;
import gcore.scene.TextureHelper;

import java.net.URL;

import javax.swing.ImageIcon;

public class TerrainTextureComponent extends AbstractComponent {

    private TerrainPhysicsComponent terrainPhysics;

    private TerrainComponent terrain;

    @OnAdd
    public void init() {
        this.active = false;
        terrainPhysics = getOwner().getComponent( TerrainPhysicsComponent.class );
        terrain = getOwner().getComponent( TerrainComponent.class );
        initTextures();
    }

    private void initTextures() {
        // Texturas e estados
        BlendState as = DisplaySystem.getDisplaySystem().getRenderer()
            .createBlendState();
        // Mixes each splat pass over what is already drawn, weighted by its alpha, and the alpha
        // test drops fragments whose alpha is not above the reference.
        as.setBlendEnabled( true );
        as.setSourceFunction( BlendState.SourceFunction.SourceAlpha );
        as.setDestinationFunction( BlendState.DestinationFunction.OneMinusSourceAlpha );
        as.setTestEnabled( true );
        as.setTestFunction( BlendState.TestFunction.GreaterThan );
        as.setEnabled( true );

        BlendState as2 = DisplaySystem.getDisplaySystem().getRenderer()
            .createBlendState();
        as2.setBlendEnabled( true );
        as2.setSourceFunction( BlendState.SourceFunction.DestinationColor );
        as2.setDestinationFunction( BlendState.DestinationFunction.SourceColor );
        as2.setTestEnabled( true );
        as2.setTestFunction( BlendState.TestFunction.GreaterThan );
        as2.setEnabled( true );

        PassNode passNode = new PassNode( "SplatPassNode" );

        passNode.attachChild( terrainPhysics.getStaticNode() );

        TextureState aplicadorTexturas = DisplaySystem.getDisplaySystem()
            .getRenderer().createTextureState();
        ProceduralSplatTextureGenerator pt = new ProceduralSplatTextureGenerator(
            terrain.getHeightmap() );

        // Texturas para o gerador de textura procedural e textura de detalhe
        for( TextureComponent texture : getComponents( TextureComponent.class ) ) {
            if( "texture".equals( texture.getType() ) ) {
                int min = texture.getMin();
                int max = texture.getMax();

                System.out.println( "veio" );

                pt.addTexture( new ImageIcon( texture.getTexture() ),
                    min, ( max + min ) / 2, max );
            } else if( "detail".equals( texture.getType() ) ) {
                Texture texturaDetalhe = TextureHelper.loadTexture( texture.getTexture() );
                texturaDetalhe.setWrap( Texture.WrapMode.Repeat );
                texturaDetalhe.setScale( texture.getScale() );
                aplicadorTexturas.setTexture( texturaDetalhe, 1 );
            }
        }

        // Renders the blended base image at 512 pixels square from the bands added above.
        pt.createTexture( 512 );

        Texture texturaBasica = TextureManager.loadTexture( pt.getImageIcon()
            .getImage(), Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear, true );
        texturaBasica.setWrap( Texture.WrapMode.Repeat );
        texturaBasica.setApply( Texture.ApplyMode.Modulate );
        // Unit 0 holds the generated base texture and unit 1 any detail texture, so the first pass
        // shows both together.
        aplicadorTexturas.setTexture( texturaBasica, 0 );

        PassNodeState passNodeState = new PassNodeState();
        passNodeState.setPassState( aplicadorTexturas );
        passNode.addPass( passNodeState );

        // A second loop, so every splat pass is added after the base pass and draws over it.
        for( TextureComponent texture : getComponents( TextureComponent.class ) ) {
            if( "splat".equals( texture.getType() ) ) {
                passNodeState = new PassNodeState();
                passNodeState.setPassState( createSplatTextureState( texture.getTexture(),
                    texture.getAlpha(), texture.getRepeat() ) );
                passNodeState.setPassState( as );
                passNode.addPass( passNodeState );
            }
        }

        // Fixes bounds, transforms and shadows at their current values, so the terrain is treated
        // as static from here on.
        passNode.lockBounds();
        passNode.lockTransforms();
        passNode.lockShadows();

        getOwnerObject().getNode().attachChild( passNode );
    }

    private void addAlphaSplat( TextureState ts, URL alpha )
    {
        Texture t1 = TextureManager.loadTexture( alpha,
            Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear );
        t1.setWrap( Texture.WrapMode.Repeat );
        t1.setApply( Texture.ApplyMode.Combine );
        t1.setCombineFuncRGB( Texture.CombinerFunctionRGB.Replace );
        t1.setCombineSrc0RGB( Texture.CombinerSource.Previous );
        t1.setCombineOp0RGB( Texture.CombinerOperandRGB.SourceColor );

        t1.setCombineFuncAlpha( Texture.CombinerFunctionAlpha.Replace );
        // The alpha map goes into the next free unit, which is unit 1 when called from
        // createSplatTextureState. Its RGB is replaced by the previous unit's color, so the color
        // stays that of the splat texture and only the alpha comes from this stage.
        ts.setTexture( t1, ts.getNumberOfSetTextures() );
    }

    private TextureState createSplatTextureState( URL texture, URL alpha, int scale )
    {
        TextureState ts = DisplaySystem.getDisplaySystem().getRenderer()
            .createTextureState();
        Texture t0 = TextureManager.loadTexture( texture,
            Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear );
        t0.setWrap( Texture.WrapMode.Repeat );
        t0.setApply( Texture.ApplyMode.Modulate );
        // The repeat value scales the u and v coordinates; a repeat of 8 tiles the splat texture 8
        // times across the terrain's coordinate range.
        t0.setScale( new Vector3f( scale, scale, 1 ) );
        ts.setTexture( t0, 0 );

        // Without an alpha map the state holds only the splat texture in unit 0.
        if( alpha != null ) {
            addAlphaSplat( ts, alpha );
        }
        return ts;
    }

    @Override
    public void simpleUpdate( final float tpf ) {

    }

}
