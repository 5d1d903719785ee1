package com.velledor.mfkarpg.terrain.splatting;

import com.jme.image.Texture;

/**
 * A splatting layer provides its textures, GLSL or ARB fragment code, and a fixed-function
 * combiner setup through execute.
 */
public interface Layer {

    /**
     * Used to generate GLSL shader code for this layer.
     */
    public void genGLSLShaderCode(StringBuffer buf, int[] texIndices, boolean rDefined, boolean setFrag);

    public String getGLSLShaderHeader();

    public boolean getGLSLWriteDepth();

    /**
     * Used to generate the ARB shader program assembly for this layer.
     */
    public void genARBShaderCode(StringBuffer buf, int[] texIndices, boolean rDefined, boolean setFrag);

    public String getARBShaderHeader();

    public String getARBShaderOptions();

    public Texture[] getTextures();

    /**
     * Implementations may reject their position in the pass. BaseLayer throws unless it comes
     * first.
     */
    public void execute(SplatEnv.CombinerState state);

}
