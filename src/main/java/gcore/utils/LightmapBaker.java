/*
 * Bakes a shadow lightmap for a terrain object into a PNG. For every texel it finds the ground
 * point beneath it and casts a ray from the first light in the state's light state toward that
 * point. The texel is painted grey if the nearest hit along the ray lies above the ground,
 * otherwise white. getNearestPick chooses that hit from the pick results.
 */
package gcore.utils;

import com.jme.intersection.TrianglePickData;
import com.jme.intersection.TrianglePickResults;
import com.jme.light.PointLight;
import com.jme.math.FastMath;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jmex.terrain.TerrainPage;

import gcore.component.TerrainComponent;
import gcore.gamestate.GameState;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class LightmapBaker {

	/**
	 * Overwritten from the terrain's scale on each bake, so these values are shared by all calls.
	 */
	private static float X_SCALE = 1f;
	private static float Z_SCALE = 1f;
	private static int multiplier = 4;
	
	public static void bakeLightMap(GameState state, String tObject, String output) {
		System.out.println("Generating Lightmap");
		long startTime = System.currentTimeMillis();

		TerrainPage terrainPage = state.getObject(tObject).getComponent(TerrainComponent.class).getTerrainPage();
		// A terrain with 129 vertices per side has 128 cells, which gives a 512 by 512 image with
		// the multiplier of 4.
		int size = (terrainPage.getSize() - 1) * multiplier;
		// The first light of the state must be a PointLight, because its location is the origin of
		// every ray.
		Vector3f lightLocation = ((PointLight) state.getLightState().get(0)).getLocation();

		BufferedImage lightmap = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Vector3f rayDirection = new Vector3f();
		Ray ray = new Ray(lightLocation, rayDirection);

		TrianglePickResults pickResults = new TrianglePickResults();
		pickResults.setCheckDistance(true);

		// Set colours
		int shadowColor = new Color(0.5f, 0.5f, 0.5f).getRGB();
		int lightColor = new Color(1.0f, 1.0f, 1.0f).getRGB();

		X_SCALE = state.getObject(tObject).getComponent(TerrainComponent.class).getScale().x;
		Z_SCALE = state.getObject(tObject).getComponent(TerrainComponent.class).getScale().z;

		for (int x = 0; x < size; x++) {
			for (int z = 0; z < size; z++) {
				// Get the height of this cell.
				final float actualX = (x - (size / 2.0f)) * X_SCALE / multiplier;
				final float actualZ = (z - (size / 2.0f)) * Z_SCALE / multiplier;

				final float actualY = terrainPage.getHeight(actualX, actualZ);

				// A NaN height gets the light colour and no ray is cast.
				if (!Float.isNaN(actualY)) {
					// Actual terrain collider
					pickResults.clear();
					rayDirection.set(actualX, actualY, actualZ);
					rayDirection.subtractLocal(lightLocation); // Shadow
																// direction
					state.getRootNode().findPick(ray, pickResults);

					final TrianglePickData nearestPick = getNearestPick(pickResults);
					// A nearest hit above the ground point means something lies between it and the
					// light. Picks cover the whole root node, the terrain included: its own hit at the
					// ground point is off by float error, hence the 0.01 margin.
					if (nearestPick != null && ray.getOrigin().add(rayDirection.normalize().multLocal(nearestPick.getDistance())).y > actualY + 0.01f) {
						lightmap.setRGB(x, z, shadowColor);
					} else {
						lightmap.setRGB(x, z, lightColor);
					}
				} else {
					lightmap.setRGB(x, z, lightColor);
				}
			}
		}

		System.out.println("Lightmap generated in " + (System.currentTimeMillis() - startTime) + " ms");
		// Save to hard drive..
		try {
			ImageIO.write(lightmap, "png", new File(output));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the pick with the smallest absolute distance, the later one on a tie, or null when
	 * there are no picks.
	 */
	private static TrianglePickData getNearestPick(TrianglePickResults pickResults) {
		TrianglePickData tp = null;
		for (int i = 0; i < pickResults.getNumber(); i++) {
			if (tp == null) {
				tp = (TrianglePickData) pickResults.getPickData(i);
			} else {
				if (FastMath.abs(tp.getDistance()) >= FastMath.abs(pickResults.getPickData(i).getDistance())) {
					tp = (TrianglePickData) pickResults.getPickData(i);
				}
			}
		}
		return tp;
	}
}
