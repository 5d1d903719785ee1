/*
 * Supplies the bottom texture of a splatting stack. It samples one repeating texture, either
 * straight to the output or into r. The same step is emitted as GLSL or ARB program text, or done
 * in the fixed-function path by pushing onto the CombinerState.
 */
package com.velledor.mfkarpg.terrain.splatting;

import com.jme.image.Texture;
import com.jme.math.Vector3f;

/**
 * Base texture layer; must be the first layer of the first pass.
 */
public class BaseLayer implements Layer {

    protected Texture base;

    public BaseLayer(Texture baseTex) {
        this.base = baseTex;
        base.setWrap(Texture.WrapMode.Repeat);
    }

    /**
     * With setFrag the sample goes straight to gl_FragColor; otherwise r is declared. rDefined is
     * unused because the base layer always creates r. For example, texIndices[0] = 2 names sampler
     * tex2.
     */
    public void genGLSLShaderCode(StringBuffer buf, int[] texIndices, boolean rDefined, boolean setFrag) {
        if (setFrag) {
            buf.append("   gl_FragColor = texture2D(tex").append(texIndices[0]).append(",tcc);");
        } else {
            buf.append("   vec4 r = texture2D(tex").append(texIndices[0]).append(",tcc);\n");
        }
    }

    public String getGLSLShaderHeader() {
        return "";
    }

    public boolean getGLSLWriteDepth() {
        return false;
    }

    /**
     * Samples texture unit texIndices[0] with texture coordinate set 1, into result.color or into
     * r.
     */
    public void genARBShaderCode(StringBuffer buf, int[] texIndices, boolean rDefined, boolean setFrag) {
        if (setFrag) {
            buf.append("TEX result.color,fragment.texcoord[1],texture[").append(texIndices[0]).append("],2D;\n");
        } else {
            buf.append("TEX r,fragment.texcoord[1],texture[").append(texIndices[0]).append("],2D;\n");
        }
    }

    public String getARBShaderHeader() {
        return "";
    }

    public String getARBShaderOptions() {
        return "";
    }

    public Texture[] getTextures() {
        return new Texture[] { base };
    }

    public void execute(SplatEnv.CombinerState state) {
        // Legal only before anything is pushed: the first pass, no textures yet, and the pass not
        // full.
        if (state.getPassCount() != 1 || state.getTextureCount() > 0 || state.isPassFull()) {
            throw new UnsupportedOperationException("BaseLayer must be first!");
        }
        state.pushTexture(base);
        // The tile scale scales the coordinates in x and y; the Repeat wrap set in the constructor
        // tiles the texture.
        base.setScale(new Vector3f(state.getTileScale(), state.getTileScale(), 1.0f));
        // Lighting is multiplied in only when this texture ends the pass, because the pass is full
        // or this is the last layer.
        if (state.isLightingEnabled() && (state.isPassFull() || state.isLastLayer())) {
            // combine mode: modulate the texture with the lit primary color
            base.setApply(Texture.ApplyMode.Combine);
            base.setCombineFuncRGB(Texture.CombinerFunctionRGB.Modulate);
            base.setCombineSrc0RGB(Texture.CombinerSource.PrimaryColor);
            base.setCombineOp0RGB(Texture.CombinerOperandRGB.SourceColor);
            base.setCombineSrc1RGB(Texture.CombinerSource.CurrentTexture);
            base.setCombineOp1RGB(Texture.CombinerOperandRGB.SourceColor);
            base.setCombineScaleRGB(state.getLightModulateScale());
        } else {
            // replace mode
            base.setApply(Texture.ApplyMode.Replace);
        }
    }

}
