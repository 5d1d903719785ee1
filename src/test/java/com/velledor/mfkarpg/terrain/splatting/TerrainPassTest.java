/*
 * Checks how TerrainPass stacks layers without drawing anything. setUp builds a colour layer, one
 * masked splat and a lightmap. The tests read the generated GLSL and ARB text and the
 * fixed-function split for eight and two texture units. The textures are bare Texture2D objects,
 * because combine only lists them and sets their combiner fields.
 */
package com.velledor.mfkarpg.terrain.splatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jme.image.Texture;
import com.jme.image.Texture2D;
import com.jme.scene.state.BlendState;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class TerrainPassTest {

    private final Texture color = new Texture2D();
    private final Texture detail = new Texture2D();
    private final Texture mask = new Texture2D();
    private final Texture light = new Texture2D();
    private TerrainPass pass;

    /** A colour layer tiled 4 times, one splat repeated 3 times and a lightmap. */
    @Before
    public void setUp() {
        pass = new TerrainPass();
        // A null alpha makes the colour layer.
        pass.addDetail(color, null);
        // Setting the tile scale after a layer is fine, since it is read only when the shaders or
        // passes are built.
        pass.setTileScale(4);
        pass.addDetail(detail, mask, 3);
        pass.setLightmap(light, 1.0f);
    }

    private static void assertLines(String text, String... lines) {
        // Adding the newline makes each expected line match up to a line end.
        for (String line : lines)
            assertTrue("missing line: " + line + "\nin:\n" + text, text.contains(line + "\n"));
    }

    @Test
    public void buildsGLSLShaderAndARBPrograms() {
        String glsl = pass.buildGLSLShader();
        // The units run colour 0, detail 1, mask 2 and light 3 in getTextures order, so tex3 is
        // the last sampler.
        assertLines(glsl,
                "uniform sampler2D tex3;",
                "   vec2 tcc = tc*4.0;",
                "   vec4 r = texture2D(tex0,tcc);",
                "   r = mix(r, texture2D(tex1,tc*3.0), texture2D(tex2,tc).a);",
                "   r.rgb *= texture2D(tex3,tc).rgb*1.0;",
                "   gl_FragColor = r;");
        // The text order must follow the layer order: colour, then splat, then lightmap.
        assertTrue(glsl.indexOf("tex0,tcc") < glsl.indexOf("mix(") && glsl.indexOf("mix(") < glsl.indexOf("r.rgb *="));

        String arb = pass.buildARBProgram();
        assertTrue(arb.startsWith("!!ARBfp1.0\n"));
        assertTrue(arb.endsWith("MOV result.color,r;\nEND\n"));
        assertLines(arb,
                "TEMP r;", "TEMP detail;", "TEMP mask;", "TEMP light;",
                "TEX r,fragment.texcoord[1],texture[0],2D;",
                "MUL detail,fragment.texcoord[0],{3.0,3.0,1.0,1.0};",
                "TEX detail,detail,texture[1],2D;",
                "TEX mask,fragment.texcoord[0],texture[2],2D;",
                "LRP r,mask.w,detail,r;",
                "TEX light,fragment.texcoord[0],texture[3],2D;",
                "MUL r.xyz,r,light;");
        assertLines(pass.buildARBVertexProgram(), "MUL result.texcoord[1],vertex.texcoord[0],{4.0,4.0,1.0,1.0};");
    }

    @Test
    public void splitsLayersIntoCombinerPasses() {
        // eight units: everything in one unblended pass, the splat interpolated over the colour
        SplatEnv.CombinerState one = pass.combine(8);
        assertEquals(1, one.getPassCount());
        assertEquals(Arrays.asList(color, mask, detail, light), one.getTextures(0));
        assertNull(one.getSource(0));
        assertEquals(Texture.CombinerFunctionRGB.Interpolate, detail.getCombineFuncRGB());
        assertEquals(Texture.CombinerFunctionRGB.Modulate, light.getCombineFuncRGB());

        // two units: the splat and the lightmap each get a pass of their own, blended over the frame
        SplatEnv.CombinerState three = pass.combine(2);
        assertEquals(3, three.getPassCount());
        assertEquals(Arrays.asList(color), three.getTextures(0));
        assertNull(three.getSource(0));
        assertEquals(Arrays.asList(mask, detail), three.getTextures(1));
        assertEquals(BlendState.SourceFunction.SourceAlpha, three.getSource(1));
        assertEquals(BlendState.DestinationFunction.OneMinusSourceAlpha, three.getDestination(1));
        assertEquals(Arrays.asList(light), three.getTextures(2));
        assertEquals(BlendState.SourceFunction.DestinationColor, three.getSource(2));
        assertEquals(BlendState.DestinationFunction.Zero, three.getDestination(2));
        // combine reconfigures the same Texture objects each time, so these now show the two-unit
        // setup.
        assertEquals(Texture.CombinerFunctionRGB.Replace, detail.getCombineFuncRGB());
        assertEquals(Texture.CombinerFunctionRGB.Replace, light.getCombineFuncRGB());
    }

    /**
     * combine runs each layer's execute, and the test expects this exception when the colour layer
     * is not first.
     */
    @Test(expected = UnsupportedOperationException.class)
    public void baseLayerMustComeFirst() {
        TerrainPass wrongOrder = new TerrainPass();
        wrongOrder.addDetail(detail, mask, 3);
        wrongOrder.addDetail(color, null);
        wrongOrder.combine(8);
    }
}
