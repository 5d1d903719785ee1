/*
 * Attaches a model to the component's node. Once all components are added, it applies effects
 * described by TextureComponent children, and only the "bump" type is acted on. Bump mapping
 * rewires the mesh's texture units: unit 0 gets a Dot3 normal map lit by vertex colors, and the
 * mesh's existing texture moves to unit 1 to modulate the result.
 */
package gcore.component;

import com.jme.image.Texture;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.TriMesh;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.TextureState;
import com.jme.util.BumpMapColorController;
import com.jme.util.TextureManager;

import gcore.annotation.AfterAdd;
import gcore.annotation.OnAdd;
import gcore.utils.NodeHelper;

public class VisualComponent extends NodeComponent {

    private Node model;

    @OnAdd
    public void attachModelToNode() {
        getNode().attachChild( model );
    }

    @AfterAdd
    public void applyEffects() {
        for( AbstractComponent component : getComponents() ) {
            if( component instanceof TextureComponent ) {
                applyTexture( (TextureComponent)component );
            }
        }
    }

    private void applyTexture( TextureComponent texture )
    {
        // Any other texture type is ignored here.
        if( "bump".equals( texture.getType() ) ) {
            applyBump( texture );
        }
    }

    private void applyBump( TextureComponent texture ) {
        BumpMapColorController bumpController = new BumpMapColorController();

        // The mesh must already carry a texture state with a texture in unit 0, because that
        // texture is reused below.
        TriMesh mesh = NodeHelper.getTrimesh( getNode() );

        // The controller colors only the spatial it is set to, which addController leaves unset.
        bumpController.setAttachedTo( mesh );
        mesh.addController( bumpController );

        TextureState ts = NodeHelper.getTextureState( mesh );
        MaterialState ms = NodeHelper.getMaterialState( mesh );

        // First apply the bumpMapTexture to the first texture unit, also
        // called base layer or detail.
        Texture tex = TextureManager.loadTexture( texture.getTexture(),
            Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear );
        tex.setWrap( Texture.WrapMode.Repeat );
        tex.setApply( Texture.ApplyMode.Combine );

        // Dot3RGB takes the dot product of the normal map color and the primary vertex color
        // written by the controller, giving a per-pixel light intensity.
        tex.setCombineFuncRGB( Texture.CombinerFunctionRGB.Dot3RGB );
        tex.setCombineSrc0RGB( Texture.CombinerSource.CurrentTexture );
        tex.setCombineSrc1RGB( Texture.CombinerSource.PrimaryColor );

        // Second alpha shade parts of the texture
        Texture tex2 = ts.getTexture( 0 );
        tex2.setApply( Texture.ApplyMode.Combine );
        tex2.setWrap( Texture.WrapMode.Repeat );
        tex2.setCombineFuncRGB( Texture.CombinerFunctionRGB.Modulate );
        tex2.setCombineSrc0RGB( Texture.CombinerSource.Previous );
        tex2.setCombineSrc1RGB( Texture.CombinerSource.CurrentTexture );

        ts.setTexture( tex, 0 );
        ts.setTexture( tex2, 1 );

        // Make shure texture doesnt get shaded
        ms.setColorMaterial( MaterialState.ColorMaterial.AmbientAndDiffuse );
        ms.setAmbient( new ColorRGBA( 1.0f, 1.0f, 1.0f, 1.0f ) );
        ms.setDiffuse( new ColorRGBA( 1.0f, 1.0f, 1.0f, 1.0f ) );
        ms.setSpecular( new ColorRGBA( 1.0f, 1.0f, 1.0f, 1.0f ) );
        ms.setShininess( 25.0f );
        // Unit 1 needs its own texture coordinates, so unit 0's are copied there at factor 1.
        mesh.copyTextureCoordinates( 0, 1, 1f );
        // Applies the changed texture and material states to the mesh.
        mesh.updateRenderState();
    }

    public Node getModel() {
        return model;
    }

    @Override
    public void simpleUpdate(float tpf) {

    }

}
