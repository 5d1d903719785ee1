package gcore.reflection;

import com.jme.scene.Node;
import com.jme.scene.Spatial;

import gcore.config.GameConfig;
import gcore.scene.ModelHelper;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The reflection work behind the XML configuration: creating components, setting their fields and
 * calling their annotated methods.
 */
public class ReflectionHelper {

	public static Object instantiate(Class<?> c) {
		try {
			return c.getDeclaredConstructor().newInstance();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the field declared in the class or in one of its superclasses, or null
	 */
	public static Field getField(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields())
				if (field.getName().equals(name))
					return field;
		}
		return null;
	}

	/**
	 * Sets the named field of the target. A model field (Node or Spatial) given as a path is
	 * loaded as a model, and a URL field given as a path is found among the game's registered
	 * folders, then on the class path.
	 */
	public static void setAttribute(String name, Object value, Object target) {
		Field field = getField(target.getClass(), name);
		if (value instanceof String) {
			if (field.getType().equals(Node.class) || field.getType().equals(Spatial.class))
				value = loadModel((String) value, field.getType());
			else if (field.getType().equals(URL.class))
				value = findResource((String) value);
		}
		field.setAccessible(true);
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Spatial loadModel(String path, Class<?> type) {
		Spatial model = ModelHelper.loadModel(path);
		if (type.equals(Node.class) && !(model instanceof Node)) {
			Node node = new Node(path);
			node.attachChild(model);
			return node;
		}
		return model;
	}

	private static URL findResource(String path) {
		for (URL dir : GameConfig.singleton.getPaths().values()) {
			try {
				URL url = new URL(dir, path.startsWith("/") ? path.substring(1) : path);
				InputStream in = url.openStream();
				in.close();
				return url;
			} catch (IOException e) {
				// not in this folder
			}
		}
		return ReflectionHelper.class.getResource(path.startsWith("/") ? path : "/" + path);
	}

	/**
	 * Calls every method of the target, inherited ones included, that carries the annotation;
	 * superclass methods first and an overridden method once.
	 */
	public static void invokeAnnotatedMethods(Class<? extends Annotation> annotation, Object target) {
		List<Class<?>> hierarchy = new ArrayList<Class<?>>();
		for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass())
			hierarchy.add(c);
		Collections.reverse(hierarchy);
		Set<String> called = new HashSet<String>();
		for (Class<?> c : hierarchy) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getAnnotation(annotation) == null
						|| !called.add(method.getName() + Arrays.toString(method.getParameterTypes())))
					continue;
				try {
					method.setAccessible(true);
					method.invoke(target);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private static final Map<URL, Class<?>> groovyClasses = new HashMap<URL, Class<?>>();

	/**
	 * Compiles the Groovy source at this class path location into a class, once for each source,
	 * so a type's entry for it overrides an inherited one.
	 */
	public static Class<?> getGroovyClass(String path) {
		URL source = ReflectionHelper.class.getResource(path.startsWith("/") ? path : "/" + path);
		Class<?> c = groovyClasses.get(source);
		if (c == null) {
			c = new GroovyClassLoader(ReflectionHelper.class.getClassLoader())
					.parseClass(new GroovyCodeSource(source));
			groovyClasses.put(source, c);
		}
		return c;
	}
}
