/*
 * Turns one detail texture and its alpha mask into a splat layer for three back ends: a GLSL
 * snippet, an ARB fragment-program snippet and fixed-function combiner settings. The snippet
 * generators take the units the caller assigned, detail first and mask second, and mix the detail,
 * tiled repeat times, into the running colour r by the mask's alpha. execute pushes the mask
 * before the detail, so on that path the mask takes the lower unit.
 */
package com.velledor.mfkarpg.terrain.splatting;

import com.jme.image.Texture;
import com.jme.math.Vector3f;
import com.jme.scene.state.BlendState;

/**
 * A detail texture, tiled repeat times over the terrain, shown where its alpha mask (stretched
 * once over the terrain) is opaque.
 */
public class AlphaDetailLayer implements Layer {

    protected Texture detail;
    protected Texture alpha;
    protected int repeat;

    public AlphaDetailLayer(Texture detail, Texture alpha, int repeat) {
        this.detail = detail;
        this.alpha = alpha;
        this.repeat = repeat;
        // The detail's coordinates are multiplied by repeat and so run past 0..1; repeat wrapping
        // makes them tile there.
        detail.setWrap(Texture.WrapMode.Repeat);
    }

    /**
     * texIndices holds the units of the detail and of the mask.
     */
    public void genGLSLShaderCode(StringBuffer buf, int[] texIndices, boolean rDefined, boolean setFrag) {
        // With no earlier layer, r starts as mix(vec4(0.0), detail, alpha), the detail weighted by
        // the mask over black; repeat 3 with units 1 and 2 gives "r = mix(r,
        // texture2D(tex1,tc*3.0), texture2D(tex2,tc).a);".
        buf.append(rDefined ? "   r = mix(r" : "   vec4 r = mix(vec4(0.0)")
                .append(", texture2D(tex").append(texIndices[0]).append(",tc*").append((float) repeat)
                .append("), texture2D(tex").append(texIndices[1]).append(",tc).a);\n");
        // setFrag marks the last layer, which writes the result.
        if (setFrag)
            buf.append("   gl_FragColor = r;\n");
    }

    public String getGLSLShaderHeader() {
        return "";
    }

    public boolean getGLSLWriteDepth() {
        return false;
    }

    public void genARBShaderCode(StringBuffer buf, int[] texIndices, boolean rDefined, boolean setFrag) {
        // Tiles the detail by scaling x and y of the coordinates by repeat into the detail
        // temporary; the next line samples through them.
        buf.append("MUL detail,fragment.texcoord[0],{").append((float) repeat).append(",").append((float) repeat)
                .append(",1.0,1.0};\n");
        buf.append("TEX detail,detail,texture[").append(texIndices[0]).append("],2D;\n");
        buf.append("TEX mask,fragment.texcoord[0],texture[").append(texIndices[1]).append("],2D;\n");
        // LRP gives mask.w*detail + (1-mask.w)*r; with no r yet, detail times the mask alpha
        // matches the GLSL mix from zero.
        buf.append(rDefined ? "LRP r,mask.w,detail,r;\n" : "MUL r,detail,mask.w;\n");
        if (setFrag)
            buf.append("MOV result.color,r;\n");
    }

    public String getARBShaderHeader() {
        // Repeated headers are collected into a set, so several detail layers declare these
        // temporaries only once.
        return "TEMP detail;\nTEMP mask;\n";
    }

    public String getARBShaderOptions() {
        return "";
    }

    public Texture[] getTextures() {
        // Order fixes the shader units: texIndices[0] is the detail and texIndices[1] the mask.
        return new Texture[] { detail, alpha };
    }

    /**
     * The mask's unit carries the colour so far and takes the mask's alpha; the detail's unit
     * mixes the detail into that colour by it. Alone in a later pass, the detail is drawn with
     * the mask's alpha and blended over the frame.
     */
    public void execute(SplatEnv.CombinerState state) {
        // True when this layer opens a fresh pass after the first; the pass then blends as
        // detail*a + frame*(1-a).
        boolean blended = state.getTextureCount() == 0 && state.getPassCount() > 1;
        if (blended)
            state.setBlend(BlendState.SourceFunction.SourceAlpha, BlendState.DestinationFunction.OneMinusSourceAlpha);
        // The mask unit passes the colour so far through unchanged and puts the mask's alpha where
        // the detail unit and the blend can read it.
        state.pushTexture(alpha);
        alpha.setApply(Texture.ApplyMode.Combine);
        alpha.setCombineFuncRGB(Texture.CombinerFunctionRGB.Replace);
        alpha.setCombineSrc0RGB(Texture.CombinerSource.Previous);
        alpha.setCombineOp0RGB(Texture.CombinerOperandRGB.SourceColor);
        alpha.setCombineFuncAlpha(Texture.CombinerFunctionAlpha.Replace);
        alpha.setCombineSrc0Alpha(Texture.CombinerSource.CurrentTexture);
        alpha.setCombineOp0Alpha(Texture.CombinerOperandAlpha.SourceAlpha);

        // Pushed second, so its Previous is the mask unit's output.
        state.pushTexture(detail);
        // The texture scale tiles the detail repeat times, matching the shaders' tc*repeat.
        detail.setScale(new Vector3f(repeat, repeat, 1.0f));
        detail.setApply(Texture.ApplyMode.Combine);
        // Interpolate gives detail*a + previous*(1-a) with a the mask alpha; in a blended pass
        // Replace outputs the detail alone and the blend state does the mixing.
        detail.setCombineFuncRGB(blended ? Texture.CombinerFunctionRGB.Replace : Texture.CombinerFunctionRGB.Interpolate);
        detail.setCombineSrc0RGB(Texture.CombinerSource.CurrentTexture);
        detail.setCombineOp0RGB(Texture.CombinerOperandRGB.SourceColor);
        detail.setCombineSrc1RGB(Texture.CombinerSource.Previous);
        detail.setCombineOp1RGB(Texture.CombinerOperandRGB.SourceColor);
        detail.setCombineSrc2RGB(Texture.CombinerSource.Previous);
        detail.setCombineOp2RGB(Texture.CombinerOperandRGB.SourceAlpha);
        // The alpha keeps the mask's value, which SourceAlpha blending reads.
        detail.setCombineFuncAlpha(Texture.CombinerFunctionAlpha.Replace);
        detail.setCombineSrc0Alpha(Texture.CombinerSource.Previous);
        detail.setCombineOp0Alpha(Texture.CombinerOperandAlpha.SourceAlpha);
    }

}
