/*
 * Builds a jME TerrainPage from a heightmap URL and attaches it under the owner object's node when
 * the component is added. The heightmap file, position and scale are plain properties that
 * initPage reads once. They must therefore be set before the component is added, and changing them
 * later does not rebuild the page. Other terrain components get the page and the heightmap through
 * the getters.
 */
package gcore.component;

import com.jme.math.Vector3f;
import com.jmex.terrain.TerrainPage;
import com.jmex.terrain.util.AbstractHeightMap;
import com.jmex.terrain.util.ImageBasedHeightMap;
import com.jmex.terrain.util.RawHeightMap;

import gcore.annotation.OnAdd;

import java.net.URL;

import javax.swing.ImageIcon;

public class TerrainComponent extends AbstractComponent {

    private TerrainPage         terrainPage;

    private URL                 heightmapFile;

    private AbstractHeightMap   heightmap;

    private Vector3f            position = new Vector3f();

    private Vector3f            scale    = new Vector3f( 1f, 1f, 1f );

    @OnAdd
    public void init() {
        active = false;
        initPage();
    }

    private void initPage() {
        // A path ending in "raw" is read as a raw heightmap and anything else as an image through
        // ImageIcon; getFile keeps any query string, so "map.raw?x" takes the image branch.
        if( heightmapFile.getFile().endsWith( "raw" ) ) {
            heightmap = new RawHeightMap(
                heightmapFile, 129, 1, false );
            heightmap.setHeightScale( 0.001f );
        } else {
            heightmap = new ImageBasedHeightMap(
                new ImageIcon( heightmapFile ).getImage() );
        }
        terrainPage = new TerrainPage( "Terrain", 17,
            heightmap.getSize(), scale, heightmap.getHeightMap() );
        terrainPage.setLocalTranslation( position );
        terrainPage.setDetailTexture( 1, 1 );
        getOwnerObject().getNode().attachChild( terrainPage );
    }

    @Override
    protected void simpleUpdate( float tpf ) {

    }

    public TerrainPage getTerrainPage() {
        return terrainPage;
    }

    public URL getHeightmapFile() {
        return heightmapFile;
    }

    public AbstractHeightMap getHeightmap() {
        return heightmap;
    }

    public void setHeightmapFile( URL heightmapFile ) {
        this.heightmapFile = heightmapFile;
    }

    public Vector3f getPosition() {
        return position;
    }

    public Vector3f getScale() {
        return scale;
    }

    public void setPosition( Vector3f position ) {
        this.position = position;
    }

    public void setScale( Vector3f scale ) {
        this.scale = scale;
    }

}
