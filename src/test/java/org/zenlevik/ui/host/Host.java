package org.zenlevik.ui.host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The host: a real Eclipse IDE workbench that Equinox starts from the jars of the class path,
 * with org.zenlevik.ui installed from its own manifest. The tests and the README's start command
 * both run the plug-in here.
 */
public final class Host {

	/** The plug-in's bundle. */
	public static final String PLUGIN_ID = "org.zenlevik.ui"; //$NON-NLS-1$

	// Jars that are no bundles but that the CSS engine needs, served by one generated bundle
	private static final String BATIK = "(batik-.*|xmlgraphics-commons-.*|xml-apis-ext-.*|commons-io-.*|commons-logging-.*)\\.jar"; //$NON-NLS-1$

	// Packages of the class path that the tests and the framework share
	private static final String SHARED_PACKAGES = "org.junit,org.junit.runner,org.junit.runner.notification," //$NON-NLS-1$
			+ "org.junit.runners,org.junit.runners.model,org.junit.function,org.hamcrest,org.zenlevik.ui.host"; //$NON-NLS-1$

	private static BundleContext context;
	private static Thread uiThread;

	private Host() {
	}

	/**
	 * Starts the IDE and waits until it is closed.
	 * 
	 * @param args unused
	 * @throws Exception when the host cannot start
	 */
	public static void main(String[] args) throws Exception {
		start();
		// Opens the example (example/), a caller of the plug-in, in the IDE: never in the tests
		Class<?> example = bundle(PLUGIN_ID).loadClass("org.zenlevik.example.Example"); //$NON-NLS-1$
		syncExec(() -> example.getMethod("open").invoke(null)); //$NON-NLS-1$
		uiThread.join();
		System.exit(0);
	}

	/**
	 * Starts the framework and the workbench once per JVM.
	 * 
	 * @return the system bundle's context
	 * @throws Exception when the host cannot start
	 */
	public static synchronized BundleContext start() throws Exception {
		if (context != null) {
			return context;
		}
		File work = Files.createTempDirectory("zenlevik-host").toFile(); //$NON-NLS-1$
		Map<String, String> props = new HashMap<String, String>();
		props.put("osgi.configuration.area", new File(work, "configuration").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.instance.area", new File(work, "workspace").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.install.area", new File(work, "install").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("eclipse.application", "org.eclipse.ui.ide.workbench"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("eclipse.consoleLog", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.bundles.defaultStartLevel", "4"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("org.osgi.framework.system.packages.extra", SHARED_PACKAGES); //$NON-NLS-1$
		props.put("osgi.bundles", bundles(work)); //$NON-NLS-1$
		EclipseStarter.setInitialProperties(props);
		context = EclipseStarter.startup(new String[0], null);

		uiThread = new Thread(() -> {
			try {
				EclipseStarter.run(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "main"); //$NON-NLS-1$
		uiThread.setDaemon(true);
		uiThread.start();
		Class<?> platformUI = bundle("org.eclipse.ui.workbench").loadClass("org.eclipse.ui.PlatformUI"); //$NON-NLS-1$ //$NON-NLS-2$
		long end = System.currentTimeMillis() + 120000;
		while (!(Boolean) platformUI.getMethod("isWorkbenchRunning").invoke(null)) { //$NON-NLS-1$
			if (!uiThread.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("The workbench did not start"); //$NON-NLS-1$
			}
			Thread.sleep(100);
		}
		// Hands the stand-in connection profile store (stubs/) to the plug-in, as the IDE would
		bundle(PLUGIN_ID).loadClass("org.zenlevik.stubs.ConnectionProfileStore").getMethod("register").invoke(null); //$NON-NLS-1$ //$NON-NLS-2$
		return context;
	}

	/**
	 * @param symbolicName a bundle's symbolic name
	 * @return the installed bundle of that name
	 */
	public static Bundle bundle(String symbolicName) {
		for (Bundle b : context.getBundles()) {
			if (symbolicName.equals(b.getSymbolicName())) {
				return b;
			}
		}
		throw new IllegalArgumentException(symbolicName);
	}

	/**
	 * Runs the task on the workbench's UI thread and waits for it.
	 * 
	 * @param task the work
	 * @return its result
	 * @throws Exception what the task threw
	 */
	public static <T> T syncExec(Callable<T> task) throws Exception {
		Object workbench = bundle("org.eclipse.ui.workbench").loadClass("org.eclipse.ui.PlatformUI") //$NON-NLS-1$ //$NON-NLS-2$
				.getMethod("getWorkbench").invoke(null); //$NON-NLS-1$
		Object display = workbench.getClass().getMethod("getDisplay").invoke(workbench); //$NON-NLS-1$
		List<Object> result = new ArrayList<Object>();
		Runnable run = () -> {
			try {
				result.add(task.call());
			} catch (Exception e) {
				result.add(e);
			}
		};
		display.getClass().getMethod("syncExec", Runnable.class).invoke(display, run); //$NON-NLS-1$
		if (result.get(0) instanceof Exception) {
			throw (Exception) result.get(0);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result.get(0);
		return value;
	}

	// The osgi.bundles entries of every bundle of the class path
	private static String bundles(File work) throws IOException {
		StringBuilder sb = new StringBuilder();
		List<File> batik = new ArrayList<File>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) { //$NON-NLS-1$
			File file = new File(entry);
			String name = file.getName();
			if (name.matches(BATIK)) {
				batik.add(file);
				continue;
			}
			if (name.startsWith("commons-jxpath")) { //$NON-NLS-1$
				// its imports (servlets, JDOM, beanutils) are nowhere: only its packages are exported
				file = generated(new File(work, "jxpath"), "org.apache.commons.jxpath", "1.3.0", List.of(file), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			Manifest mf = manifest(file);
			String bsn = mf == null ? null : mf.getMainAttributes().getValue("Bundle-SymbolicName"); //$NON-NLS-1$
			if (bsn == null || bsn.startsWith("org.eclipse.osgi;") || bsn.equals("org.eclipse.osgi")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			sb.append(sb.length() == 0 ? "" : ",").append(reference(file)).append(startLevel(bsn, mf)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		File css = generated(new File(work, "batik"), "org.apache.batik.css", "1.17.0", batik, "org.w3c.css.sac"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return sb.append(',').append(reference(css)).toString();
	}

	private static String startLevel(String bsn, Manifest mf) {
		String name = bsn.split(";")[0].trim(); //$NON-NLS-1$
		if (mf.getMainAttributes().getValue("Fragment-Host") != null) { //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
		if (name.equals("org.eclipse.equinox.common") || name.equals("org.apache.felix.scr") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.equals("org.eclipse.equinox.event")) { //$NON-NLS-1$
			return "@2:start"; //$NON-NLS-1$
		}
		return name.equals("org.eclipse.core.runtime") || name.equals(PLUGIN_ID) ? "@start" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String reference(File file) {
		return "reference:file:" + file.getAbsolutePath() + (file.isDirectory() ? "/" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static Manifest manifest(File file) throws IOException {
		if (file.isDirectory()) {
			File mf = new File(file, "META-INF/MANIFEST.MF"); //$NON-NLS-1$
			if (!mf.isFile()) {
				return null;
			}
			try (InputStream in = Files.newInputStream(mf.toPath())) {
				return new Manifest(in);
			}
		}
		try (JarFile jar = new JarFile(file)) {
			return jar.getManifest();
		}
	}

	// A folder bundle whose class path is the given jars, exporting all their packages
	private static File generated(File dir, String bsn, String version, List<File> jars, String oldPrefix)
			throws IOException {
		TreeSet<String> packages = new TreeSet<String>();
		StringBuilder cp = new StringBuilder();
		for (File jar : jars) {
			cp.append(cp.length() == 0 ? "" : ",").append("external:").append(jar.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			try (JarFile jf = new JarFile(jar)) {
				for (JarEntry e : java.util.Collections.list(jf.entries())) {
					int slash = e.getName().lastIndexOf('/');
					if (e.getName().endsWith(".class") && slash > 0 && !e.getName().startsWith("META-INF")) { //$NON-NLS-1$ //$NON-NLS-2$
						packages.add(e.getName().substring(0, slash).replace('/', '.'));
					}
				}
			}
		}
		StringBuilder exports = new StringBuilder();
		for (String p : packages) {
			String v = oldPrefix != null && p.startsWith(oldPrefix) ? "1.3.0" : version; //$NON-NLS-1$
			exports.append(exports.length() == 0 ? "" : ",").append(p).append(";version=\"").append(v).append('"'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		a.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		a.putValue("Bundle-SymbolicName", bsn); //$NON-NLS-1$
		a.putValue("Bundle-Version", version); //$NON-NLS-1$
		a.putValue("Bundle-ClassPath", cp.toString()); //$NON-NLS-1$
		a.putValue("Export-Package", exports.toString()); //$NON-NLS-1$
		File meta = new File(dir, "META-INF"); //$NON-NLS-1$
		meta.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(meta, "MANIFEST.MF"))) { //$NON-NLS-1$
			mf.write(out);
		}
		return dir;
	}
}
