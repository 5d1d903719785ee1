package com.velledor.mfkarpg.terrain.splatting;

import com.jme.image.Texture;
import com.jme.renderer.Renderer;
import com.jme.renderer.pass.Pass;
import com.jme.scene.state.BlendState;
import com.jme.scene.state.FragmentProgramState;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.scene.state.LightState;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.TextureState;
import com.jme.scene.state.VertexProgramState;
import com.jme.system.DisplaySystem;
import com.jmex.terrain.TerrainPage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws terrains with a stack of layers: a colour layer first, alpha-masked detail layers over it
 * and the lightmap last. The layers become one GLSL shader, one ARB fragment program, or
 * fixed-function texture combiners over as many passes as the texture units need.
 */
public class TerrainPass extends Pass {

    private static final long serialVersionUID = 1L;

    public static final int MODE_FIXED_FUNCTION = 0;
    public static final int MODE_GLSL = 1;
    public static final int MODE_ARB = 2;

    private int renderMode = MODE_GLSL;
    private float tileScale = 1;
    private final List<TerrainPage> terrains = new ArrayList<TerrainPage>();
    private final List<Layer> layers = new ArrayList<Layer>();
    private Layer lightmap;
    /** the states of each drawing pass, made on the first render after a change */
    private transient List<List<RenderState>> states;

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        states = null;
    }

    public void addTerrain(TerrainPage terrain) {
        terrains.add(terrain);
    }

    /**
     * Adds a detail texture shown where the alpha mask is opaque, or with no mask the colour
     * layer, which must come first.
     */
    public void addDetail(Texture texture, Texture alpha) {
        addDetail(texture, alpha, 1);
    }

    public void addDetail(Texture texture, Texture alpha, int repeat) {
        layers.add(alpha == null ? new BaseLayer(texture) : new AlphaDetailLayer(texture, alpha, repeat));
        states = null;
    }

    public void setLightmap(Texture lightmap, float scale) {
        this.lightmap = new LightmapLayer(lightmap, scale);
        states = null;
    }

    /**
     * How many times the colour layer repeats over the terrain.
     */
    public void setTileScale(float tileScale) {
        this.tileScale = tileScale;
        states = null;
    }

    List<Layer> getLayers() {
        List<Layer> all = new ArrayList<Layer>(layers);
        if (lightmap != null)
            all.add(lightmap);
        return all;
    }

    @Override
    protected void doRender(Renderer r) {
        if (states == null)
            states = createStates(r);
        // renderPass has already enforced the pass states and restores them afterwards; applying
        // them again here would overwrite what it saved and leave them enforced after the pass.
        RenderState[] enforced = context.enforcedStateList;
        for (List<RenderState> pass : states) {
            RenderState[] saved = enforced.clone();
            for (RenderState state : pass)
                enforced[state.getType()] = state;
            for (TerrainPage terrain : terrains)
                r.draw(terrain);
            r.renderQueue();
            System.arraycopy(saved, 0, enforced, 0, saved.length);
        }
    }

    private List<List<RenderState>> createStates(Renderer r) {
        List<List<RenderState>> passes = new ArrayList<List<RenderState>>();
        if (renderMode == MODE_FIXED_FUNCTION) {
            SplatEnv.CombinerState combiner = combine(TextureState.getNumberOfFixedUnits());
            for (int i = 0; i < combiner.getPassCount(); i++) {
                List<RenderState> pass = new ArrayList<RenderState>();
                pass.add(createTextureState(r, combiner.getTextures(i)));
                if (combiner.getSource(i) != null) {
                    BlendState blend = r.createBlendState();
                    blend.setBlendEnabled(true);
                    blend.setSourceFunction(combiner.getSource(i));
                    blend.setDestinationFunction(combiner.getDestination(i));
                    pass.add(blend);
                }
                passes.add(pass);
            }
            return passes;
        }
        List<Texture> textures = new ArrayList<Texture>();
        for (Layer layer : getLayers())
            for (Texture texture : layer.getTextures())
                textures.add(texture);
        List<RenderState> pass = new ArrayList<RenderState>();
        pass.add(createTextureState(r, textures));
        if (renderMode == MODE_GLSL) {
            GLSLShaderObjectsState shader = r.createGLSLShaderObjectsState();
            shader.load(buildGLSLVertexShader(), buildGLSLShader());
            for (int i = 0; i < textures.size(); i++)
                shader.setUniform("tex" + i, i);
            pass.add(shader);
        } else {
            VertexProgramState vertexProgram = r.createVertexProgramState();
            vertexProgram.load(buildARBVertexProgram());
            FragmentProgramState fragmentProgram = r.createFragmentProgramState();
            fragmentProgram.load(buildARBProgram());
            pass.add(vertexProgram);
            pass.add(fragmentProgram);
        }
        passes.add(pass);
        return passes;
    }

    private TextureState createTextureState(Renderer r, List<Texture> textures) {
        TextureState ts = r.createTextureState();
        for (int unit = 0; unit < textures.size(); unit++) {
            ts.setTexture(textures.get(unit), unit);
            // every unit reads the terrain's first texture coordinates
            if (unit > 0)
                for (TerrainPage terrain : terrains)
                    terrain.setDetailTexture(unit, 1);
        }
        return ts;
    }

    private boolean isLightingEnabled() {
        RenderState light = passStates[RenderState.RS_LIGHT];
        return light != null && light.isEnabled() && ((LightState) light).getQuantity() > 0;
    }

    /**
     * Runs each layer's combiner setup for a card with this many texture units.
     */
    SplatEnv.CombinerState combine(int units) {
        List<Layer> all = getLayers();
        SplatEnv.CombinerState state = new SplatEnv.CombinerState(units, tileScale, isLightingEnabled(), all.size());
        for (Layer layer : all) {
            state.beginLayer(layer.getTextures().length);
            layer.execute(state);
        }
        return state;
    }

    /**
     * The vertex shader: the first texture coordinates and the fixed-function position.
     */
    String buildGLSLVertexShader() {
        return "void main() {\n   gl_TexCoord[0] = gl_MultiTexCoord0;\n   gl_Position = ftransform();\n}\n";
    }

    /**
     * The fragment shader: tc covers the terrain once, tcc tiles it by the tile scale.
     */
    String buildGLSLShader() {
        StringBuffer code = new StringBuffer();
        Set<String> headers = new LinkedHashSet<String>();
        List<Layer> all = getLayers();
        int unit = 0;
        for (int i = 0; i < all.size(); i++) {
            Layer layer = all.get(i);
            headers.add(layer.getGLSLShaderHeader());
            layer.genGLSLShaderCode(code, units(unit, layer), i > 0, i == all.size() - 1);
            unit += layer.getTextures().length;
        }
        StringBuffer shader = new StringBuffer();
        for (int i = 0; i < unit; i++)
            shader.append("uniform sampler2D tex").append(i).append(";\n");
        for (String header : headers)
            shader.append(header);
        shader.append("void main() {\n   vec2 tc = gl_TexCoord[0].st;\n   vec2 tcc = tc*").append(tileScale)
                .append(";\n").append(code).append("\n}\n");
        return shader.toString();
    }

    /**
     * The vertex program: texture coordinates 0 cover the terrain once, 1 tile it by the tile
     * scale.
     */
    String buildARBVertexProgram() {
        return "!!ARBvp1.0\nOPTION ARB_position_invariant;\nMOV result.texcoord[0],vertex.texcoord[0];\n"
                + "MUL result.texcoord[1],vertex.texcoord[0],{" + tileScale + "," + tileScale + ",1.0,1.0};\n"
                + "MOV result.color,vertex.color;\nEND\n";
    }

    String buildARBProgram() {
        StringBuffer code = new StringBuffer();
        Set<String> options = new LinkedHashSet<String>();
        Set<String> headers = new LinkedHashSet<String>();
        List<Layer> all = getLayers();
        int unit = 0;
        for (int i = 0; i < all.size(); i++) {
            Layer layer = all.get(i);
            options.add(layer.getARBShaderOptions());
            headers.add(layer.getARBShaderHeader());
            layer.genARBShaderCode(code, units(unit, layer), i > 0, i == all.size() - 1);
            unit += layer.getTextures().length;
        }
        StringBuffer program = new StringBuffer("!!ARBfp1.0\n");
        for (String option : options)
            program.append(option);
        program.append("TEMP r;\n");
        for (String header : headers)
            program.append(header);
        return program.append(code).append("END\n").toString();
    }

    private static int[] units(int first, Layer layer) {
        int[] units = new int[layer.getTextures().length];
        for (int i = 0; i < units.length; i++)
            units[i] = first + i;
        return units;
    }
}
