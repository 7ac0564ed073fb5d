/*
 * Static helpers used across the configurator's UI and project handling. They trim and shorten
 * paths for display, read the build version from Maven properties, and map internal component type
 * names to displayed ones and back. They also copy and delete folder trees, build "::"-joined keys
 * and readable labels for components, bundles, APIs and examples, check user-entered fields with
 * regexes, style JavaFX controls on error, and open files or links with the host OS. The two type
 * maps are filled once in the static initializer and only read afterward. addSourcePathToFileNames
 * reads the current project from AppController, and removeSourcePathFromFileNames reverses the
 * name format it writes.
 */
package com.st.configurator.util;

import com.st.components.pdscmanager.xml.PackXsdList;
import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;
import com.st.configurator.controller.AppController;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import javafx.scene.control.Control;
import javafx.scene.image.ImageView;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.log4j.Logger;

public class Tools {
    final static Logger LOG = Logger.getLogger(Tools.class.getName());
    /**
     * Internal type name to displayed label; the next map holds the same pairs in the reverse
     * direction.
     */
    private static Map<String, String> typeTypeDisplayedMap = new HashMap<>();
    private static Map<String, String> typeDisplayedTypeMap = new HashMap<>();

    static {
        // Pairs the two constant lists by index, so entry i of each must describe the same type
        // and the displayed list must have at least as many entries; when a key repeats, the later
        // index wins.
        for (int i = 0; i < ConfiguratorConstants.supportedTypes.size(); i++) {
            typeTypeDisplayedMap.put(ConfiguratorConstants.supportedTypes.get(i),
                    ConfiguratorConstants.supportedTypesDisplayed.get(i));
            typeDisplayedTypeMap.put(ConfiguratorConstants.supportedTypesDisplayed.get(i),
                    ConfiguratorConstants.supportedTypes.get(i));
        }
    }

    /**
     * Throws so that even reflective instantiation fails; every member is static.
     */
    private Tools() {
        // utility class
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns the last path segment after one trailing separator is stripped, e.g. "/home/u/proj/"
     * gives "proj"; a path with no separator comes back whole, since lastIndexOf gives -1 and the
     * substring starts at 0.
     */
    public static String projectNameFromFullPath(final String path) {

        // remove filesep at the end of the string if exist
        String tmpName = path;

        tmpName = removeEndOfStringFileSeparator(tmpName);

        return tmpName.substring(tmpName.lastIndexOf(File.separator) + 1);

    }

    /**
     * Returns everything before the last separator once a trailing one is removed, so
     * "/home/u/proj/" gives "/home/u"; the separator itself is dropped, and shortenProjectPath
     * adds it back.
     */
    public static String projectRootDirFromFullPath(final String path) {

        // remove filesep at the end of the string if exist
        String tmpName = path;

        tmpName = removeEndOfStringFileSeparator(tmpName);

        return tmpName.substring(0, tmpName.lastIndexOf(File.separator));

    }

    public static String shortenProjectPath(final String path) {
        String tmpPath = Tools.projectRootDirFromFullPath(path);
        String tmpName = Tools.projectNameFromFullPath(path);
        // The budget of 125 covers the whole result: the name is kept intact and the parent gets
        // what is left. A 6-character name leaves 119, so a 150-character parent is cut to 119
        // characters with " (...) " in its middle, giving 119 + 1 + 6 = 126. abbreviateMiddle
        // leaves the parent unchanged when it fits or when the budget is under 9 (the marker plus
        // two characters).
        int maxSize = 125 - tmpName.length();
        // use Apache to shorten the displayed path: by removing the part of the string
        String str = StringUtils.abbreviateMiddle(tmpPath, " (...) ", maxSize);
        return str + File.separator + tmpName;
    }

    public static String shortenProjectPath(final String path, int maxLenSize) {
        String tmpPath = Tools.projectRootDirFromFullPath(path);
        String tmpName = Tools.projectNameFromFullPath(path);
        // Same as the one-argument version with maxLenSize as the budget; the separator added
        // before the name is not counted in it.
        int maxSize = maxLenSize - tmpName.length();
        // use Apache to shorten the displayed path: by removing the part of the string
        String str = StringUtils.abbreviateMiddle(tmpPath, " (...) ", maxSize);
        return str + File.separator + tmpName;
    }

    public static String removeEndOfStringFileSeparator(final String path) {
        // The separator is escaped so a Windows backslash is a literal in the regex, and \z
        // anchors it to the very end; only one trailing separator goes, so "a//" becomes "a/".
        return path.replaceAll("\\" + File.separator + "\\z", "");
    }

    public static String getVersion() {
        String versionNumber;

        // In a packaged jar Maven writes pom.properties under this path; when the resource is
        // absent the stream is null, load throws, and the catch tries the next source.
        try (InputStream inputStream = Tools.class.getClassLoader()
                .getResourceAsStream("META-INF/maven/com.st.configurator/PackCreator/pom.properties")) {
            Properties properties = new Properties();
            properties.load(inputStream);
            versionNumber = properties.getProperty("version");

        } catch (Exception ex) {
            // resource not found, fall back to the maven build output file

            try (FileInputStream fileInputStream = new FileInputStream("target/maven-archiver/pom.properties")) {
                // This file is resolved against the working directory, so it is found only when
                // running from the project folder after a Maven build.
                Properties properties = new Properties();
                properties.load(fileInputStream);
                versionNumber = properties.getProperty("version");
            } catch (Exception e) {
                // This value marks that no version could be read; isReleaseVersion treats exactly
                // this string as non-release.
                versionNumber = "V3.0.0";
            }

        }

        return versionNumber;
    }

    public static String getDisplayableVersion() {
        String displayableVersion = getVersion();
        // Cuts at the last "-RC" and drops everything after it, so "3.1.0-RC2" becomes "3.1.0"; a
        // version without it is returned as read.
        int rcPos = displayableVersion.lastIndexOf("-RC");
        if (rcPos != -1)
            displayableVersion = displayableVersion.substring(0, rcPos);
        return displayableVersion;
    }

    public static String getLatestSupportedPdscSchemaVersion() {
        return PackXsdList.LATEST.getSchemaVersion();
    }

    public static boolean isReleaseVersion() {
        String version = getVersion();
        // The lowercase "snap" test catches versions such as "3.1.0-SNAPSHOT"; the fallback string
        // also counts as non-release, so an unreadable version never reports as a release.
        return !version.toLowerCase().contains("snap") && !version.equals("V3.0.0");
    }

    /**
     * Unknown types give "" rather than null, so callers can append or compare the result
     * directly.
     */
    public static String typeToTypeDisplayed(String type) {
        if (typeTypeDisplayedMap.containsKey(type))
            return typeTypeDisplayedMap.get(type);
        else
            return "";
    }

    /**
     * Reverse lookup from the label shown in the UI back to the internal type, with the same ""
     * fallback.
     */
    public static String typeDisplayedToType(String type) {
        if (typeDisplayedTypeMap.containsKey(type))
            return typeDisplayedTypeMap.get(type);
        else
            return "";
    }

    public static String textToHtml(String text) {
        // The two-character breaks are listed before the bare \n so each "\r\n" or "\n\r" pair
        // becomes one tag: "a\r\nb" becomes "a<br />b". A lone \r is left as is.
        return text.replaceAll("(\\n\\r|\\r\\n|\\n)", "<br />");
    }

    public static String htmlToText(String html) {
        // Case-insensitive and tolerant of spaces and an optional slash, so "<br>", "<BR/>" and "<
        // br / >" all become "\n"; the original break pair is not restored.
        html = html.replaceAll("(?i)<(\\s*)br(\\s*)(/?)(\\s*)>", "\n");
        return html;
    }

    /**
     * Directories are recreated under dest, with createDirectories also building missing parents,
     * and their entries copied depth-first. When src is a plain file, dest's parent must already
     * exist.
     */
    public static void copyFullRecursive(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            // if directory not exists, create it
            Path path = dest.toPath();
            if (!Files.exists(path))
                Files.createDirectories(path);
            // list all the directory contents
            String[] files = src.list();
            for (String fileName : files) {
                // construct the src and dest file structure
                File srcFile = new File(src, fileName);
                File destFile = new File(dest, fileName);
                // recursive copy
                copyFullRecursive(srcFile, destFile);
            }
        } else {
            // if file, then copy it
            LOG.debug("Copying file: " + src.toPath());
            // REPLACE_EXISTING lets a copy repeat onto an earlier result without failing on files
            // already there.
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void deleteFullRecursive(Path path) {
        try (Stream<Path> walk = Files.walk(path)) {
            // In natural order a parent sorts before its children, since it is their prefix;
            // reversing puts children first, so each directory is already empty when its delete
            // runs. A false return from File::delete is ignored.
            walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so callers get no signal that the delete
            // failed.
            LOG.fatal("Failed to delete folder : " + path.toString(), e);
        }
    }

    /**
     * Returns the total byte size of the files under rootDir and deletes each folder whose subtree
     * sums to zero. Children are handled before their parent, so a chain collapses bottom-up: with
     * root/a/b and no files, b returns 0 and is deleted, then a, then root itself.
     */
    public static long deleteEmptyFolderRecursive(String rootDir) {
        File rootFolder = new File(rootDir);
        String[] listFiles = rootFolder.list();
        long totalSize = 0;

        for (String file : listFiles) {
            File folder = new File(rootDir + "/" + file);

            if (folder.isDirectory()) {
                totalSize += deleteEmptyFolderRecursive(folder.getAbsolutePath());
            } else {
                totalSize += folder.length();
            }
        }

        if (totalSize == 0) {
            rootFolder.delete();
        }

        return totalSize;
    }

    public static void removeSourcePathFromFileNames(List<LibraryFile> filesList) {
        for (LibraryFile file : filesList) {
            // Keeps the segment after the first "::", reversing the form written by
            // addSourcePathToFileNames: "C:/packs/P/src/a.c::src/a.c" becomes "src/a.c".
            file.setName(file.getName().split("::")[1]);
        }
    }

    public static void addSourcePathToFileNames(List<LibraryFile> filesList) {
        for (LibraryFile file : filesList) {
            // This guard makes repeated calls leave already-prefixed names unchanged.
            if (!file.getName().contains("::")) { // add only if not already done
                String source = AppController.getProject().getFilesManager().getOriginalPackDir()
                        + File.separator + file.getName();
                // The name becomes "<original pack dir>/<name>::<name>" with every backslash
                // turned into a slash: pack dir "C:\packs\P" and name "src\a.c" give
                // "C:/packs/P/src/a.c::src/a.c".
                file.setName((source + "::" + file.getName()).replace("\\", "/"));
            }
        }
    }

    /**
     * Joins seven attributes with "::", so components differ if any of vendor, class, group, sub,
     * variant, version or parent bundle differ. Empty attributes keep their separators, e.g.
     * "V::Device::Startup::::::1.0.0::B", and a null one appears as the text "null".
     */
    public static String getComponentId(Component component) {
        StringBuilder componentId = new StringBuilder();
        componentId = componentId.append(component.getCVendor()).append("::").append(component.getCClass())
                .append("::").append(component.getCGroup()).append("::").append(component.getCSub()).append("::")
                .append(component.getCVariant()).append("::").append(component.getCVersion()).append("::")
                .append(component.getParentBundleName());
        return componentId.toString();
    }

    public static String getExampleId(Example example) {
        StringBuilder exampleId = new StringBuilder();
        // Name, version, board name and board vendor joined by "::"; getBoard() must return a
        // board here and in getExampleIdToDisplay.
        exampleId = exampleId.append(example.getName()).append("::").append(example.getVersion()).append("::")
                .append(example.getBoard().getName()).append("::").append(example.getBoard().getVendor());
        return exampleId.toString();
    }

    public static String getExampleIdToDisplay(Example example) {
        StringBuilder exampleId = new StringBuilder();
        // This label leaves out the version, so two versions of one example on the same board show
        // the same text.
        exampleId = exampleId.append(example.getName()).append(" ").append(example.getBoard().getName()).append(" ")
                .append(example.getBoard().getVendor());
        return exampleId.toString();
    }

    /**
     * Class and group always appear; sub, variant and condition are added only when non-empty, and
     * they must be non-null for isEmpty. "Device", "Startup", empty sub, variant "Fast" and
     * condition "C1" give "Device Startup - Fast ( C1 ) ", ending in a space.
     */
    public static String getComponentDisplayedId(Component component) {
        StringBuilder componentDisplayedId = new StringBuilder();
        componentDisplayedId.append(component.getCClass());
        componentDisplayedId.append(" ");
        componentDisplayedId.append(component.getCGroup());

        if (!component.getCSub().isEmpty()) {
            componentDisplayedId.append(" / ");
            componentDisplayedId.append(component.getCSub());
        }
        if (!component.getCVariant().isEmpty()) {
            componentDisplayedId.append(" - ");
            componentDisplayedId.append(component.getCVariant());
        }
        if (!component.getCondition().isEmpty()) {
            componentDisplayedId.append(" ( ");
            componentDisplayedId.append(component.getCondition());
            componentDisplayedId.append(" ) ");
        }

        return componentDisplayedId.toString();
    }

    public static String getBundleId(Bundle bundle) {
        StringBuilder bundleId = new StringBuilder();
        // No separators: "MyBundle", "Device" and "1.0.0" give "MyBundleDevice1.0.0".
        bundleId = bundleId.append(bundle.getName()).append(bundle.getCClass()).append(bundle.getCVersion());
        return bundleId.toString();
    }

    public static String getBundleId(Component component) {
        StringBuilder bundleId = new StringBuilder();
        // Built from the component's parent bundle name, class and version, so it equals
        // getBundleId(Bundle) for a bundle with that name, class and version.
        bundleId = bundleId.append(component.getParentBundleName()).append(component.getCClass())
                .append(component.getCVersion());
        return bundleId.toString();
    }

    public static String getBundleDisplayedId(Bundle bundle) {
        StringBuilder bundleDisplayedId = new StringBuilder();
        bundleDisplayedId.append(bundle.getCClass());
        bundleDisplayedId.append(" ");
        bundleDisplayedId.append(bundle.getName());
        return bundleDisplayedId.toString();
    }

    public static String getApiId(Api api) {
        StringBuilder apiId = new StringBuilder();
        // Class, group and API version joined without separators as a key; getApiDisplayedId
        // leaves out the version and adds a space.
        apiId = apiId.append(api.getCClass()).append(api.getGroup()).append(api.getCApiVersion());
        return apiId.toString();
    }

    public static String getApiDisplayedId(Api api) {
        StringBuilder apiId = new StringBuilder();
        apiId = apiId.append(api.getCClass()).append(" ").append(api.getGroup());
        return apiId.toString();
    }

    /**
     * Returns isError unchanged, so a call can sit inside a boolean validation expression.
     * Controls whose id starts with "lbl" get fuchsia text; any other control, including one with
     * a null id, gets a thicker fuchsia bottom border.
     */
    public static boolean isErrorAndSetStyle(Control control, boolean isError) {
        if (isError)
            LOG.trace("Control : " + control.getId() + " -> field error.");
        else
            LOG.trace("Control : " + control.getId() + " -> field ok");
        if (isError) {
            if (control.getId() == null || !control.getId().startsWith("lbl"))
                control.setStyle(
                        "-fx-border-color: -pscol-verylightgray -pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;");
            else
                control.setStyle("-fx-text-fill: -pscol-fuchsia ;");
        } else {
            // Setting an empty inline style also removes any other inline style the control had.
            control.setStyle("");
        }

        return isError;

    }

    public static ImageView cssIcon(String style) {
        ImageView iv = new ImageView();
        // The image comes from the stylesheet rule for this style class; the ImageView is given no
        // image of its own.
        iv.getStyleClass().add(style);
        return iv;
    }

    // subfolder
    public static boolean isValidAndNotEmptyProjectFolder(String folder) {
        // Backslashes become slashes first, so a Windows path is held to the same character set as
        // a Unix one: "C:\work\my proj" becomes "C:/work/my proj" and passes.
        return FilenameUtils.separatorsToUnix(folder).matches("[/: .0-9a-zA-Z_-]*") && !folder.isEmpty();
    }

    // pack name
    public static boolean isValidAndNotEmptyPackName(String packName) {
        // At least one letter, digit, hyphen or underscore; dots and spaces fail.
        return packName.matches("[\\-_A-Za-z0-9]+");
    }

    // filename, Altername group name
    public static boolean isValidParamName(String paramName) {
        // Empty passes here; isValidAndNotEmptyParamName adds the non-empty check.
        return paramName.matches("[0-9a-zA-Z_.-]*");
    }

    // filename, Altername group name
    public static boolean isValidAndNotEmptyParamName(String paramName) {
        return isValidParamName(paramName) && !paramName.isEmpty();
    }

    // displayed name
    public static boolean isValidAndNotEmptyDisplayedName(String dispName) {
        // Delegates wholly to the shared pattern, so whether empty text passes depends on that
        // pattern.
        return ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(dispName).matches();
    }

    // display order
    public static boolean isValidAndNotEmptyInteger(String param) {
        // At least one digit and nothing else, so a sign fails; with no length limit, the value
        // may not fit in an int.
        return param.matches("[0-9]+");
    }

    public static boolean isValidInteger(String param) {
        return param.matches("[0-9]*");
    }

    public static boolean isValidAndNotEmptyHexa(String param) {
        // No prefix is allowed: "1F" passes, "0x1F" fails.
        return param.matches("[0-9a-fA-F]+");
    }

    public static boolean isValidHexa(String param) {
        return param.matches("[0-9a-fA-F]*");
    }

    // bundle name
    public static boolean isValidAndNotEmptyBundleName(String bundleName) {
        return ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(bundleName).matches();
    }

    public static boolean isValidAndRealBundleName(String bundleName) {
        // Also rejects the "- No Bundle -" entry, so choosing it does not count as naming a real
        // bundle.
        return ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(bundleName).matches()
                && !bundleName.equals("- No Bundle -");
    }

    // Vendor name
    public static boolean isValidVendorName(String vendorName) {
        // Same characters as pack names, but empty is accepted.
        return vendorName.matches("[\\-_A-Za-z0-9]+") || vendorName.isEmpty();
    }

    public static boolean isValidAndNotEmptyVendorName(String vendorName) {
        return vendorName.matches("[\\-_A-Za-z0-9]+");
    }

    // Versions
    public static boolean isValidVersion(String version) {
        // Needs major.minor.patch digits, then an optional "-" part or a suffix starting straight
        // with a letter or underscore, then an optional "+" part. "1.2.3", "1.2.3-rc.1",
        // "1.2.3beta" and "1.2.3+b5" pass; "1.2" and "v1.2.3" fail. Empty passes here only.
        return version.matches(
                "[0-9]+\\.[0-9]+\\.[0-9]+((\\-[0-9A-Za-z_\\-\\.]+)|([_A-Za-z][0-9A-Za-z_\\-\\.]*)|())((\\+[\\-\\._A-Za-z0-9]+)|())")
                || version.isEmpty();
    }

    public static boolean isValidAndNotEmptyVersion(String version) {
        return version.matches(
                "[0-9]+\\.[0-9]+\\.[0-9]+((\\-[0-9A-Za-z_\\-\\.]+)|([_A-Za-z][0-9A-Za-z_\\-\\.]*)|())((\\+[\\-\\._A-Za-z0-9]+)|())")
                && !version.isEmpty();
    }

    // Class
    public static boolean isValidAndNotEmptyClassName(String className) {
        // Both the PdscXmlUtils class check and the character set must pass; the set allows
        // whitespace, letters, digits, underscore and hyphen.
        return PdscXmlUtils.ckeckClass(className) && className.matches("[\\s0-9a-zA-Z_-]*");
    }

    // Component : cgroup
    public static boolean isValidAndNotEmptyCgroupName(String cgroupName) {
        return PdscXmlUtils.ckeckCGroup(cgroupName) && cgroupName.matches("[\\s0-9a-zA-Z_-]*");
    }

    public static boolean isValidCgroupName(String cgroupName) {
        // Empty is accepted even when the cgroup check rejects it.
        return isValidAndNotEmptyCgroupName(cgroupName) || cgroupName.isEmpty();
    }

    // variant
    public static boolean isValidAndNotEmptyVariantName(String variantName) {
        // The character set allows whitespace, but contains(" ") rules out plain spaces, so "Fast
        // Mode" fails while "Fast_Mode" passes.
        return !variantName.isEmpty() && variantName.matches("[\\s0-9a-zA-Z_-]*") && !variantName.contains(" ");
    }

    public static boolean isValidVariantName(String variantName) {
        return variantName.matches("[\\s0-9a-zA-Z_-]*") && !variantName.contains(" ");
    }

    // module name
    public static boolean isValidAndNotEmptyModuleName(String moduleName) {
        // Only emptiness is checked; any characters pass.
        return !moduleName.isEmpty();
    }

    public static boolean isValidCsubName(String csubName) {
        // Empty always passes; otherwise all three checks must hold.
        return (PdscXmlUtils.ckeckCSub(csubName)
                && ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(csubName).matches()
                && csubName.matches("[\\s0-9a-zA-Z_-]*"))
                || csubName.isEmpty();
    }

    public static boolean isValidAndNotEmptyCsubName(String csubName) {
        return (PdscXmlUtils.ckeckCSub(csubName) && ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN
                .matcher(csubName).matches()
                && csubName.matches("[\\s0-9a-zA-Z_-]*") && !csubName.isEmpty());
    }

    // Lang
    public static boolean isValidAndNotEmptyLang(String lang) {
        return ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(lang).matches() && !lang.isEmpty();
    }

    // keyword
    public static boolean isValidKeyword(String keyword) {
        return ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(keyword).matches()
                || keyword.isEmpty();
    }

    // ProjectName
    public static boolean isValidAndNotEmptyProjectDirectoryName(String text) {
        // The set has no slash or colon, so only a single directory name passes, not a path.
        return text.matches("[ .0-9a-zA-Z_-]*")
                && ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(text).matches()
                && !text.isEmpty();
    }

    // URL
    public static boolean isURL(String text) {
        return !text.isEmpty() && (text.contains("http") || text.contains(".com") || text.contains("www.")
                || text.contains("://"));
    }

    // file open - when a file is selected
    public static void openExternal(File fileToOpen) {
        // Convert file to string, and call parameterized method
        if (fileToOpen == null)
            openExternal(null, null, false);
        else
            openExternal(fileToOpen, fileToOpen.toString(), false);
    }

    // web open - when a link is selected
    public static void openExternal(String webLink) {
        // Send string, with web link type
        openExternal(null, webLink, true);
    }

    // re-useable open method
    public static void openExternal(File fileToOpen, String fileToOpenStr, Boolean isWebLink) {
        // On Linux both files and links go to xdg-open as a string, whatever isWebLink says;
        // elsewhere links use Desktop.browse and files Desktop.open. A null string shows a generic
        // error, and any exception is logged and shown in an alert rather than thrown.
        String ERROR_OPENING = "Error opening file.";

        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        LOG.debug("OPENING File : " + fileToOpenStr);
        try {
            if (fileToOpenStr != null) {
                LOG.debug("OPENING File(string) : " + fileToOpenStr);
                if (SystemUtils.IS_OS_LINUX) {
                    // "which" prints the tool's path when it is installed, so reading -1 as the
                    // first byte means no output and no xdg-open; the launched process is not
                    // waited on.
                    if (Runtime.getRuntime().exec(new String[] { "which", "xdg-open" }).getInputStream().read() != -1) {
                        // use xdg-open on linux
                        Runtime.getRuntime().exec(new String[] { "xdg-open", fileToOpenStr });
                    } else {
                        // there is no xdg-open on this linux, raise an error
                        myAlert.alertError("xdg-open not available to open " + fileToOpenStr);
                    }
                } else { // not linux OS flow
                    if (isWebLink) {
                        // isDesktopSupported is tested first because getDesktop throws when the
                        // desktop is unsupported.
                        if (Desktop.isDesktopSupported()
                                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                            LOG.trace("Display link using Desktop.getDesktop().browse()");
                            // new URI throws for text that is not a valid URI, such as one with
                            // spaces, and the catch below turns that into an alert.
                            Desktop.getDesktop().browse(new URI(fileToOpenStr));
                        } else {
                            LOG.trace("No application available to display weblink.");
                            // inform user there is no app associated with this file
                            myAlert.alertError("No application available to display " + fileToOpenStr);
                        }
                    } else {
                        // open with the application associated in the OS
                        if (Desktop.isDesktopSupported()
                                && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                            LOG.trace("Display file using Desktop.getDesktop().open()");
                            // Opens with the application the OS associates with the file, using
                            // the File object rather than the string.
                            Desktop.getDesktop().open(fileToOpen);
                        } else {
                            LOG.trace("No application available to display file.");
                            // inform user there is no app associated with this file
                            myAlert.alertError("No application available to display " + fileToOpenStr);
                        }
                    } // End file open from default OS folder

                } // End not linux OS flow

            } else {
                LOG.trace("Error opening file.");
                myAlert.alertError(ERROR_OPENING);
            }
        } catch (Exception ex) {
            myAlert.alertError(ERROR_OPENING + fileToOpenStr);
            LOG.error(ERROR_OPENING + fileToOpenStr, ex);
        }

    }

}
