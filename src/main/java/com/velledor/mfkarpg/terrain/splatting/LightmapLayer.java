/*
 * Makes the lightmap layer: the running colour's RGB is multiplied by the lightmap times scale, in
 * GLSL, ARB or fixed-function combiner form, while alpha is left as the earlier layers set it. The
 * lightmap takes the single unit texIndices[0]. When no earlier layer defined r, both shader forms
 * start from white, so the result is the lightmap times scale alone.
 */
package com.velledor.mfkarpg.terrain.splatting;

import com.jme.image.Texture;
import com.jme.scene.state.BlendState;

/**
 * A lightmap stretched once over the terrain; it multiplies the colour of the layers under it,
 * times scale.
 */
public class LightmapLayer implements Layer {

    protected Texture lightmap;
    protected float scale;

    public LightmapLayer(Texture lightmap, float scale) {
        this.lightmap = lightmap;
        this.scale = scale;
    }

    public void genGLSLShaderCode(StringBuffer buf, int[] texIndices, boolean rDefined, boolean setFrag) {
        // White makes the product below equal the lightmap times scale.
        if (!rDefined)
            buf.append("   vec4 r = vec4(1.0);\n");
        // scale is a float, so it prints as a GLSL float literal; scale 1 on unit 3 gives "r.rgb
        // *= texture2D(tex3,tc).rgb*1.0;".
        buf.append("   r.rgb *= texture2D(tex").append(texIndices[0]).append(",tc).rgb*").append(scale).append(";\n");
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
        if (!rDefined)
            buf.append("MOV r,{1.0,1.0,1.0,1.0};\n");
        buf.append("TEX light,fragment.texcoord[0],texture[").append(texIndices[0]).append("],2D;\n");
        // Only the colour channels are scaled; w stays 1.
        buf.append("MUL light,light,{").append(scale).append(",").append(scale).append(",").append(scale)
                .append(",1.0};\n");
        // Writing only xyz keeps the alpha of r from the earlier layers.
        buf.append("MUL r.xyz,r,light;\n");
        if (setFrag)
            buf.append("MOV result.color,r;\n");
    }

    public String getARBShaderHeader() {
        return "TEMP light;\n";
    }

    public String getARBShaderOptions() {
        return "";
    }

    public Texture[] getTextures() {
        return new Texture[] { lightmap };
    }

    /**
     * Modulates the colour so far; alone in a later pass, multiplies the frame by the lightmap.
     */
    public void execute(SplatEnv.CombinerState state) {
        // In its own later pass, blending with DestinationColor and Zero gives frame =
        // lightmap*frame.
        boolean blended = state.getTextureCount() == 0 && state.getPassCount() > 1;
        if (blended)
            state.setBlend(BlendState.SourceFunction.DestinationColor, BlendState.DestinationFunction.Zero);
        state.pushTexture(lightmap);
        lightmap.setApply(Texture.ApplyMode.Combine);
        // Replace outputs the lightmap alone for the blend to multiply; otherwise Modulate
        // multiplies it into the colour so far.
        lightmap.setCombineFuncRGB(blended ? Texture.CombinerFunctionRGB.Replace : Texture.CombinerFunctionRGB.Modulate);
        lightmap.setCombineSrc0RGB(Texture.CombinerSource.CurrentTexture);
        lightmap.setCombineOp0RGB(Texture.CombinerOperandRGB.SourceColor);
        lightmap.setCombineSrc1RGB(Texture.CombinerSource.Previous);
        lightmap.setCombineOp1RGB(Texture.CombinerOperandRGB.SourceColor);
        // The combiner can only scale by 1, 2 or 4, so scale is rounded down to one of them: 3
        // gives Two and 1.5 gives One.
        lightmap.setCombineScaleRGB(scale >= 4 ? Texture.CombinerScale.Four
                : scale >= 2 ? Texture.CombinerScale.Two : Texture.CombinerScale.One);
        // Alpha passes the previous alpha through, unchanged by the lightmap.
        lightmap.setCombineFuncAlpha(Texture.CombinerFunctionAlpha.Replace);
        lightmap.setCombineSrc0Alpha(Texture.CombinerSource.Previous);
        lightmap.setCombineOp0Alpha(Texture.CombinerOperandAlpha.SourceAlpha);
    }

}
