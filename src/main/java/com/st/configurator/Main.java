/*
 * Starts the program: it sets up log4j and routes stdout and stderr into it, then checks that the
 * running Java is at least 1.8.0_45 and that JavaFX 8 or newer is present. If either check fails,
 * it shows a Swing dialog and exits with status 0. A 32-bit JVM only draws a warning. Once the
 * checks pass, control goes to MainApplication, which starts the JavaFX side. Logging is set up
 * first so that the checks' own messages go through the chosen configuration.
 */
package com.st.configurator;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.JOptionPane;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Main class
 * 
 */
public class Main {

	/**
	 * Both redirect streams also log through this logger, so console lines appear under Main's
	 * logger name.
	 */
	final static Logger LOG = Logger.getLogger(Main.class.getName());
	/**
	 * This system property is read as a user-supplied setting when it is preset, and it is also
	 * set here to mark that a configuration file has been loaded.
	 */
	final static String LOG4J_CONFIG = "log4j.configuration";

	/**
	 * Returns true only when the property is exactly "32". A value of "64", any other value, or a
	 * missing property gives false, so an unknown JVM is treated as not 32-bit.
	 */
	private final static  boolean isJava32Architecture() {
		boolean isArch32 = false;
		String archValue = System.getProperty("sun.arch.data.model");
		if (archValue != null) {
			switch (archValue) {

				case "32":
					LOG.debug("Detected Java 32 bits architecture");
					isArch32 = true;
					break;

				case "64":
					LOG.debug("Detected Java 64 bits architecture");
					break;

				default:
					LOG.debug("unknown Java bits architecture");
					break;

			}
		} else {
			LOG.debug("Cannot detect java architecture");
		}
		return isArch32;
	}

	private final static boolean checkJavaVersion() {

		logJvmPath();

		String javaVersion = System.getProperty("java.version");

		LOG.info("Detected Java Version = " + javaVersion);

		// The version is split on dot, underscore and hyphen, for example "1.8.0_45" becomes
		// ["1","8","0","45"] and "11.0.2" becomes ["11","0","2"].
		String[] version = javaVersion.split("[._-]");

		try {

			int v;

			// major
			v = Integer.parseInt(version[0]);

			if (v < 1) {// 0.x
				return false;
			}
			// From Java 9 the "1." prefix is gone, so any major number above 1 passes without
			// reading further fields.
			if (v > 1) { // 9+
				return true;
			}
			v = Integer.parseInt(version[1]);

			// For example, "1.7.0_80" has minor 7 and is rejected.
			if (v < 8) {// 1.7 and older
				return false;
			}
			if (v != 8) { // > 1.8
				return true;
			}
			if (version.length > 2) { // 1.8.x
				// Index 3 is the update number after the underscore, so "1.8.0_45" gives 45 and
				// passes, while "1.8.0_40" gives 40 and fails.
				v = Integer.parseInt(version[3]);
				if (v >= 45) {// 1.8.45+
					return true;
				}
				return false;
			}

			return true;// 1.8

		}
		catch (Exception e) {
			// A non-numeric part or a missing field lands here and falls through to false, so a
			// version that cannot be parsed is rejected.
			e.printStackTrace();
		}

		return false;
	}

	private final static String INVALID_JAVA_FX_MSG = "JavaFX 8 is missing from your Java run time environment.\n"
			+ "Please install JavaFX 8 or a more recent version.";

	/**
	 * Reads the JavaFX version through reflection, so nothing here needs JavaFX at compile time.
	 * If the class is absent, the exception is caught and the result is false. For example,
	 * "8.0.45" has major 8 and passes.
	 */
	private final static boolean checkJavaFxVersion() {

		boolean isJavaFxAvailable = false;

		String jfxVersion = "";

		try {
			// load internal JavaFX version class
			Class jfxRuntime = Main.class.getClassLoader().loadClass("com.sun.javafx.runtime.VersionInfo");

			// invoke the static getRuntimeVersion method
			Method getRuntimeVersionMethod = jfxRuntime.getMethod("getRuntimeVersion");

			// The target is null because getRuntimeVersion is a static method.
			Object resObj = getRuntimeVersionMethod.invoke(null);

			if (resObj != null) {
				if (resObj instanceof String) {
					jfxVersion = (String) resObj;

					LOG.info("Detected JavaFx Version = " + jfxVersion);

					String[] version = jfxVersion.split("[._-]");

					try {

						int v;

						// major
						v = Integer.parseInt(version[0]);

						if (v >= 8) {// >= 8.x
							isJavaFxAvailable = true;
						}
					}
					catch (Exception ex) {
						LOG.error("Error while checking JavaFx Version: " + ex.getMessage());
					}
				}
			}
		}
		catch (Exception e) {
			LOG.error("Error while searching JavaFx: " + e.getMessage());
		}

		return isJavaFxAvailable;
	}

	private static final void logJvmPath() {
		String jvmPath = "";

		jvmPath = System.getProperty("java.home");
		// For example, a java.home of "/opt/jre" is logged as "/opt/jre/bin/" on Unix.
		jvmPath += File.separator + "bin" + File.separator;

		LOG.info("Detected JVM Path = " + jvmPath);
	}

	/**
	 * Entry point for the application
	 * 
	 * @param args command line arguments
	 */
	public static void main(final String[] args) {

		// Logging is configured first, then the Java check runs before the JavaFX check, and the
		// window starts only after both pass.
		setupLog4j();

		LOG.info("Starting Pack Creator");

		// must check java version of user or log an alert
		if (!checkJavaVersion()) {
			LOG.error("Java version is invalid");
			JOptionPane.showMessageDialog(null, "Please install Java JRE 1.8.0_45 64-Bit or a more recent version", "Invalid Java Version", JOptionPane.OK_OPTION);
			System.exit(0);
		}

		if (!checkJavaFxVersion()) {
			LOG.error("JavaFX not found or invalid version.");
			JOptionPane.showMessageDialog(null, INVALID_JAVA_FX_MSG, "Invalid JavaFX Version", JOptionPane.OK_OPTION);
			System.exit(0);
		}

		if (isJava32Architecture()) {
			LOG.warn("Java 32-Bits Architecture detected");
		}

		LOG.debug("Version checks done.");

		// Application.launch blocks until the JavaFX application exits.
		MainApplication.applicationLaunch(args);

	}

	/**
	 * Configures log4j, then redirects both stdout and stderr streams to it.
	 * The "MX> " prompt printed on stdout is not kept in the logged lines.
	 */
	public static void setupLog4j() {
		// A basic console setup is installed first so the debug messages below are emitted before
		// any file configuration is found.
		BasicConfigurator.configure();
		// The order of priority is a preset property, then the user's home file, then the
		// classpath default. Each later step runs only while the property is still null.
		if (System.getProperty(LOG4J_CONFIG) == null) {
			String configFile = System.getProperty("user.home") + "/.configurator/log4j.properties";
			if ((new File(configFile)).exists()) {
				LOG.debug("Configure log4j with user file: " + configFile);
				System.setProperty(LOG4J_CONFIG, "file:" + configFile);
				PropertyConfigurator.configure(configFile);
			}
			else {
				LOG.debug("log4j user configuration file not found: " + configFile);
			}
		}
		else {
			LOG.debug("Configure log4j with defined file: " + System.getProperty(LOG4J_CONFIG));
		}

		// load default one
		if (System.getProperty(LOG4J_CONFIG) == null) {
			URL configFile = Main.class.getClassLoader().getResource("log4j/log4j.configurator.properties");
			if (configFile != null) {
				LOG.debug("Configure log4j with default settings from " + configFile);
				System.setProperty(LOG4J_CONFIG, configFile.toString());
				PropertyConfigurator.configure(configFile);
			}
			else {
				LOG.debug("log4j default configuration file not found");
			}
		}
		if (System.getProperty(LOG4J_CONFIG) == null) {
			LOG.debug("log4j is not configured!");
		}
		// Redirection comes last and wraps the current streams, so text still reaches the console
		// as well as the log.
		System.setOut(new RedirectStdOutToLogger(System.out));
		System.setErr(new RedirectStdErrToLogger(System.err));
	}

	/**
	 * redirect stdout to log4j
	 */
	private static class RedirectStdOutToLogger extends PrintStream {

		/**
		 * Holds print fragments until println, so that each logged entry is one whole line.
		 */
		private String lineBuffer = "";

		public RedirectStdOutToLogger(OutputStream out) {
			super(out, true);
		}

		@Override
		public void print(String s) {
			super.print(s);
			// The "MX> " prompt is still echoed to the console but is kept out of the logged line.
			// Only an exact match is dropped, so "MX> foo" is kept.
			if (!s.equals("MX> ")) {
				lineBuffer += s;
			}
		}

		@Override
		public void println() {
			// A bare println goes through println(String) so that any buffered fragments are
			// flushed and logged.
			println("");
		}

		@Override
		public void println(String s) {
			s = lineBuffer + s;
			super.println(s);
			if (LOG.isDebugEnabled()) {
				LOG.debug(s);
			}
			lineBuffer = "";
		}
	}

	/**
	 * Redirect StdErr to log4j
	 */
	private static class RedirectStdErrToLogger extends PrintStream {

		private String lineBuffer = "";

		public RedirectStdErrToLogger(OutputStream out) {
			super(out, true);
		}

		@Override
		public void print(String s) {
			super.print(s);
			lineBuffer += s;
		}

		@Override
		public void println() {
			println("");
		}

		@Override
		public void println(String s) {
			s = lineBuffer + s;
			super.println(s);
			// Unlike stdout, every stderr line is logged at error level and no prompt is filtered.
			LOG.error(s);
			lineBuffer = "";
		}
	}

}
