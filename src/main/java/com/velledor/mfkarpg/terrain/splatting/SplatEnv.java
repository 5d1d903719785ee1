package com.velledor.mfkarpg.terrain.splatting;

import com.jme.image.Texture;
import com.jme.scene.state.BlendState;

import java.util.ArrayList;
import java.util.List;

/**
 * What the splatting layers share while TerrainPass sets them up.
 */
public final class SplatEnv {

    private SplatEnv() {
    }

    /**
     * Fills the texture units of fixed-function passes, layer after layer. A layer shares the
     * first pass while it has room for all of the layer's textures; any other layer gets a later
     * pass of its own, blended over what the earlier passes drew.
     */
    public static class CombinerState {
        private final int units;
        private final float tileScale;
        private final boolean lightingEnabled;
        private final int layerCount;
        private int layer = -1;
        private final List<List<Texture>> passes = new ArrayList<List<Texture>>();
        private final List<BlendState.SourceFunction> sources = new ArrayList<BlendState.SourceFunction>();
        private final List<BlendState.DestinationFunction> destinations = new ArrayList<BlendState.DestinationFunction>();

        public CombinerState(int units, float tileScale, boolean lightingEnabled, int layerCount) {
            this.units = units;
            this.tileScale = tileScale;
            this.lightingEnabled = lightingEnabled;
            this.layerCount = layerCount;
            newPass();
        }

        private void newPass() {
            passes.add(new ArrayList<Texture>());
            sources.add(null);
            destinations.add(null);
        }

        private List<Texture> current() {
            return passes.get(passes.size() - 1);
        }

        /**
         * Called before each layer's execute, with the number of textures the layer pushes.
         */
        public void beginLayer(int textures) {
            layer++;
            if (getTextureCount() > 0 && (getPassCount() > 1 || units - getTextureCount() < textures))
                newPass();
        }

        /**
         * @return the number of passes so far; the current pass is the last one
         */
        public int getPassCount() {
            return passes.size();
        }

        /**
         * @return the number of textures in the current pass
         */
        public int getTextureCount() {
            return current().size();
        }

        public boolean isPassFull() {
            return getTextureCount() >= units;
        }

        /**
         * Puts the texture in the next unit of the current pass, or of a new pass when it is full.
         */
        public void pushTexture(Texture texture) {
            if (isPassFull())
                newPass();
            current().add(texture);
        }

        /**
         * Sets how the current pass blends over the frame buffer.
         */
        public void setBlend(BlendState.SourceFunction source, BlendState.DestinationFunction destination) {
            sources.set(sources.size() - 1, source);
            destinations.set(destinations.size() - 1, destination);
        }

        public float getTileScale() {
            return tileScale;
        }

        public boolean isLightingEnabled() {
            return lightingEnabled;
        }

        public boolean isLastLayer() {
            return layer == layerCount - 1;
        }

        /**
         * The scale of a texture modulated with the lit colour.
         */
        public Texture.CombinerScale getLightModulateScale() {
            return Texture.CombinerScale.One;
        }

        /**
         * @return the textures of pass number pass (from 0), in unit order
         */
        public List<Texture> getTextures(int pass) {
            return passes.get(pass);
        }

        /**
         * @return the blend source function of the pass, or null when it is not blended
         */
        public BlendState.SourceFunction getSource(int pass) {
            return sources.get(pass);
        }

        public BlendState.DestinationFunction getDestination(int pass) {
            return destinations.get(pass);
        }
    }
}
