/*
 * Loads Teste.groovy from the sertao3d/sample/script directory through GroovyScriptEngine,
 * instantiates it as an AbstractComponent and steps it forever, with one updateTemplate call of
 * time step 1 per loop and Keyboard.readInt between steps.
 */
package gcore.scripting;

import gcore.component.AbstractComponent;

import groovy.util.GroovyScriptEngine;
import groovy.util.ResourceException;
import groovy.util.ScriptException;

import java.io.IOException;

import org.codehaus.groovy.control.CompilationFailedException;

public class GroovyTest {
	public static void main(String[] args) throws CompilationFailedException,
			IOException, InstantiationException, IllegalAccessException,
			ResourceException, ScriptException {
		// Compile and link Groovy source file at runtime.
		GroovyScriptEngine ge = new GroovyScriptEngine(
				"sertao3d/sample/script");
		Class<AbstractComponent> c = ge.loadScriptByName("Teste.groovy");

		AbstractComponent objeto = c.newInstance();
		while (true) {
			objeto.updateTemplate(1f);
			Keyboard.readInt();
		}
	}
}
