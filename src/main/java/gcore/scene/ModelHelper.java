package gcore.scene;

import com.jme.bounding.BoundingBox;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.util.export.binary.BinaryImporter;
import com.jme.util.resource.ResourceLocatorTool;
import com.jme.util.resource.SimpleResourceLocator;
import com.jmex.model.converters.MaxToJme;
import com.jmex.model.converters.MilkToJme;
import com.jmex.model.converters.ObjToJme;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Loads models from the class path. It converts obj, ms3d and 3ds or max files to the jME binary
 * format in memory.
 */
public class ModelHelper {
	/**
	 * Resolved once at class load. The same directory serves both texture and model lookups.
	 */
	private static URL caminhoTextura = ModelHelper.class
			.getClassLoader().getResource(
					"./sample/resource/");


	/**
	 * Adiciona diretório de texturas ao localizador, configurando-o para usar
	 * texturas e models a partir do diretório específico
	 */
	static {
		try {
			// Registered when the class loads, so the locators exist before any conversion runs. A
			// bad URI is only printed, and the locators are then never registered.
			ResourceLocatorTool.addResourceLocator("texture",
					new SimpleResourceLocator(caminhoTextura));
			ResourceLocatorTool.addResourceLocator("model",
					new SimpleResourceLocator(caminhoTextura));
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}

	}
	

	/**
	 * Converte um modelo extendido do MilkShape (ms3d) em um modelo jme
	 * 
	 * @param origem
	 *            caminho para o arquivo relativo ao sistema de classes
	 *            (/sertao3d/resources/sample.ms3d)
	 * @param destino
	 *            arquivo onde o modelo será salvo. Para o modelo não ser salvo
	 *            basta passar nulo nesse parâmetro (/sertao3d/resources/)
	 * @return nó gerado
	 */
	public static Spatial converteModeloMilkShape3D(String origem,
			String destino) {
		try {
			// passo 1: processar entrada e saída
			MilkToJme conversor = new MilkToJme();
			// The converted bytes stay in memory so the same bytes are loaded and, optionally,
			// saved.
			ByteArrayOutputStream arquivoBinarioSaida = new ByteArrayOutputStream();
			URL urlModelo3D = ModelHelper.class
					.getClassLoader().getResource(origem);
			// origem must name a resource visible to this class loader.
			try (BufferedInputStream entrada = new BufferedInputStream(urlModelo3D.openStream())) {
				conversor.convert(entrada, arquivoBinarioSaida);
			}
			// passo 2: converter o modelo para o formato binário do jme
			Spatial node = (Spatial) BinaryImporter.getInstance().load(
					new ByteArrayInputStream(arquivoBinarioSaida.toByteArray()));
			// passo 3: salva em disco, caso seja informado um caminho
			if (destino != null) {
				// The saved file is exactly the jME binary that was just loaded, so the jme branch
				// of loadModel can read it later.
				try (FileOutputStream saida = new FileOutputStream(new File(destino))) {
					arquivoBinarioSaida.writeTo(saida);
				}
			}
			return node;
		} catch (IOException e) {
			// Any read or conversion failure ends in a null return.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Converte um modelo obj em um modelo jme
	 * 
	 * @param origem
	 *            caminho para o arquivo relativo ao sistema de classes
	 *            (/sertao3d/resources/sample.obj)
	 * @param destino
	 *            arquivo onde o modelo será salvo. Para o modelo não ser salvo
	 *            basta passar nulo nesse parâmetro (/sertao3d/resources/)
	 * @return nó gerado
	 */
	public static Spatial converteModeloObj(String origem, String destino) {
		try {
			// passo 1: processar entrada e saída
			ObjToJme conversor = new ObjToJme();
			ByteArrayOutputStream arquivoBinarioSaida = new ByteArrayOutputStream();
			URL urlModelo3D = ModelHelper.class
					.getClassLoader().getResource(origem);
			// Material libraries are looked up under a fixed path relative to the working
			// directory, not the class path.
			conversor.setProperty("mtllib", new File(
					"./sertao3d/sample/resource/test").toURL());
			try (BufferedInputStream entrada = new BufferedInputStream(urlModelo3D.openStream())) {
				conversor.convert(entrada, arquivoBinarioSaida);
			}
			// passo 2: converter o modelo para o formato binário do jme
			Spatial node = (Spatial) BinaryImporter.getInstance().load(
					new ByteArrayInputStream(arquivoBinarioSaida.toByteArray()));
			// passo 3: salva em disco, caso seja informado um caminho
			if (destino != null) {
				try (FileOutputStream saida = new FileOutputStream(new File(destino))) {
					arquivoBinarioSaida.writeTo(saida);
				}
			}
			return node;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Converte um modelo em 3DS em um modelo jme
	 * 
	 * @param origem
	 *            caminho para o arquivo relativo ao sistema de classes
	 *            (/sertao3d/resources/sample.3ds)
	 * @param destino
	 *            arquivo onde o modelo será salvo. Para o modelo não ser salvo
	 *            basta passar nulo nesse parâmetro (/sertao3d/resources/)
	 * @return nó gerado
	 */

	public static Spatial converteModelo3DS(String origem, String destino) {
		try {
			// passo 1: processar entrada e saída
			MaxToJme conversor = new MaxToJme();
			ByteArrayOutputStream arquivoBinarioSaida = new ByteArrayOutputStream();
			URL urlModelo3D = ModelHelper.class
					.getClassLoader().getResource(origem);
			try (BufferedInputStream entrada = new BufferedInputStream(urlModelo3D.openStream())) {
				conversor.convert(entrada, arquivoBinarioSaida);
			}
			// passo 2: converter o modelo para o formato binário do jme
			Spatial node = (Spatial) BinaryImporter.getInstance().load(
					new ByteArrayInputStream(arquivoBinarioSaida.toByteArray()));
			// passo 3: salva em disco, caso seja informado um caminho
			if (destino != null) {
				try (FileOutputStream saida = new FileOutputStream(new File(destino))) {
					arquivoBinarioSaida.writeTo(saida);
				}
			}
			return node;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Carrega um modelo já convertido para o formato binário do jme
	 * 
	 * @param caminho
	 *            caminho relativo ao resource do application (jme)
	 * @return nó gerado
	 */
	private static Node carregaModeloJME(String caminho) {
		try {
			URL urlModelo = ModelHelper.class.getClassLoader()
					.getResource(caminho);
			BufferedInputStream leitorBinario = new BufferedInputStream(
					urlModelo.openStream());
			// The loaded spatial is wrapped in a new node, and the bounding box is computed over
			// the whole model.
			Node no = new Node();
			try (leitorBinario) {
				no.attachChild((Spatial) BinaryImporter.getInstance().load(
						leitorBinario));
			}
			no.setModelBound(new BoundingBox());
			no.updateModelBound();
			return no;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Carrega um modelo no formato jme. Modelos <code> obj </code>,
	 * <code> ms3d </code> e <code> 3ds </code> serão convertidos para jme e
	 * carregados (para cada execução do applicação, esses modelos serão
	 * convertidos). Para que isso não aconteça, é recomendavel salvar esses
	 * modelos convertidos para jme.
	 * 
	 * @param caminho
	 *            sistema de classes relativo ao application
	 * @return nó gerado, ou nulo para formatos desconhecidos
	 */
	public static Spatial loadModel(String caminho) {
		// Converted models are not saved.
		return loadModel(caminho, null);
	}

	/**
	 * @see ModelHelper#loadModel(String)
	 * @param destino
	 *            arquivo onde o modelo convertido será salvo, ou nulo
	 */
	public static Spatial loadModel(String caminho, String destino) {
		// Dispatch is by lower-cased suffix with no dot, so any name ending in these letters
		// matches. The jme branch ignores destino. Unknown suffixes return null.
		if (caminho.toLowerCase().endsWith("obj")) {
			return converteModeloObj(caminho, destino);
		} else if (caminho.toLowerCase().endsWith("jme")) {
			return carregaModeloJME(caminho);
		} else if (caminho.toLowerCase().endsWith("ms3d")) {
			return converteModeloMilkShape3D(caminho, destino);
		} else if (caminho.toLowerCase().endsWith("3ds")
				|| caminho.toLowerCase().endsWith("max")) {
			return converteModelo3DS(caminho, destino);
		}
		return null;
	}
}
