/*
 * Turns the AARs that maven-dependency-plugin copied under target/aar-files into inputs a plain
 * Maven build can use, then runs aapt and writes Robolectric's config. main goes through the main
 * scope and then the test scope. Each AAR is unpacked once into target/aar/<name>, after running
 * jetify if needsJetifier says so. patchRes then rewrites its res, and its jars are merged into
 * the class directory for that scope. Main-scope AARs also supply res directories and manifest
 * packages, which feed the aapt command and the R classes made to extend the app's R. The static
 * base and target are set first in main, because jetify reads target.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by the pom in generate-sources: makes the Android part of the build with plain Maven.
 * It unpacks the AARs that maven-dependency-plugin copied to target/aar-files (running Jetifier over those
 * still built on the support library), patches what Debian's aapt 1 can't read in their res, puts their
 * classes on the class path, runs aapt over the app's res and theirs to make the app's R class and
 * target/resources.ap_, writes an R for every other package that extends the app's, and tells Robolectric
 * where the manifest and resources are.
 * Arguments: basedir, build directory, app package, extra packages (a:b), framework-res.apk.
 */
public class Prepare {
    /**
     * Set at the start of main, so helpers that read them, such as jetify, work only after that.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]);
        target = Path.of(args[1]);
        String appPackage = args[2];
        Path aarDir = target.resolve("aar");
        Files.createDirectories(aarDir);
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet keeps the packages sorted and drops duplicates, so two AARs that declare the
        // same package produce one R file.
        Set<String> packages = new TreeSet<>();
        for (String scope : new String[]{"main", "test"}) {
            Path from = target.resolve("aar-files").resolve(scope);
            // A scope with nothing copied for it is skipped.
            if (!Files.isDirectory(from)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : list(from)) {
                // Only a trailing ".aar" is stripped: "foo.aar" becomes directory "foo".
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = aarDir.resolve(name);
                // An existing unpack directory is reused as it is, so a changed AAR with the same
                // file name is not unpacked again while target/aar/<name> exists.
                if (!Files.isDirectory(dir)) {
                    Path source = needsJetifier(aar) ? jetify(aar) : aar;
                    unzip(source, dir, e -> !e.startsWith("jni/"));
                    patchRes(dir.resolve("res"));
                    for (Path jar : jarsOf(dir)) {
                        // Jar contents go straight into target/classes or target/test-classes.
                        // META-INF is skipped so manifests from different jars do not overwrite
                        // one another, and a later jar's class replaces an earlier one with the
                        // same name.
                        unzip(jar, classes, e -> !e.startsWith("META-INF/"));
                    }
                }
                // Only main-scope AARs add resources and R packages; test-scope AARs add only
                // classes.
                if (scope.equals("main")) {
                    if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
                    String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                    if (pkg != null) packages.add(pkg);
                }
            }
        }
        Path assets = target.resolve("merged-assets");
        // Cleared on each run so assets from an AAR that was since removed do not linger.
        deleteTree(assets);
        Files.createDirectories(assets);
        // Library assets are copied first and the app's last, so with REPLACE_EXISTING the app's
        // file wins a name clash.
        for (Path res : resDirs) copyTree(res.getParent().resolve("assets"), assets);
        copyTree(base.resolve("src/main/assets"), assets);

        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -f overwrites existing output, -m writes R.java under package directories, and
        // --auto-add-overlay lets resources that exist only in a later -S directory be added. -I
        // points at framework-res.apk, given as args[4].
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[4],
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(List.of("-J", rDir.toString(), "-A", assets.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the Maven log, and a nonzero exit stops the build.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // With -m, package "a.b" ends up at a/b/R.java under rDir.
        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // The inner classes are made non-final so the R classes written below can extend them; the
        // rewritten text is also what the next regex scans.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        Matcher inner = Pattern.compile("public static class (\\w+)").matcher(r);
        List<String> kinds = new ArrayList<>();
        while (inner.find()) kinds.add(inner.group(1));
        // args[3] is split on ':', and empty parts, as from "" or "a::b", are skipped.
        for (String extra : args[3].split(":")) if (!extra.isEmpty()) packages.add(extra);
        // The app package already has the real R from aapt, so it must not be overwritten with an
        // alias.
        packages.remove(appPackage);
        for (String pkg : packages) {
            // For pkg "a.b" and kinds [id], this writes "package a.b; public final class R {
            // public static final class id extends <app>.R.id {} }", so a.b.R.id.x reaches the
            // app's field through inheritance.
            StringBuilder s = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            for (String kind : kinds) {
                s.append("  public static final class ").append(kind).append(" extends ")
                        .append(appPackage).append(".R.").append(kind).append(" {}\n");
            }
            Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, s.append("}\n").toString());
        }

        // Robolectric reads this file from the test class path to find the manifest, the resource
        // apk and the package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + appPackage + "\n");
    }

    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting makes AAR and jar order, and so the order in which files overwrite one
            // another, the same on every run.
            List<Path> l = new ArrayList<>(s.sorted().toList());
            return l;
        }
    }

    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            for (Path p : list(dir.resolve("libs"))) if (p.toString().endsWith(".jar")) jars.add(p);
        }
        return jars;
    }

    /** An AAR needs Jetifier when its classes refer to support-library types that it does not define. */
    static boolean needsJetifier(Path aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry classes = zip.getEntry("classes.jar");
            if (classes == null) return false;
            // The nested classes.jar is copied to a temp file so that it can be opened as a
            // ZipFile.
            Path tmp = Files.createTempFile("classes", ".jar");
            try (InputStream in = zip.getInputStream(classes)) {
                Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
            }
            try (ZipFile jar = new ZipFile(tmp.toFile())) {
                // A jar that itself contains android/support/ classes is taken as the support
                // library, not as a user of it.
                boolean defines = jar.stream().anyMatch(e -> e.getName().startsWith("android/support/"));
                if (defines) return false;
                for (ZipEntry e : Collections.list(jar.entries())) {
                    if (!e.getName().endsWith(".class")) continue;
                    try (InputStream in = jar.getInputStream(e)) {
                        // ISO-8859-1 maps each byte to one char, so the class-name text in the
                        // constant pool can be matched as a plain substring.
                        String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                        if (text.contains("android/support/")) return true;
                    }
                }
            } finally {
                // Runs on each exit from the block, including the early returns.
                Files.delete(tmp);
            }
        }
        return false;
    }

    static Path jetify(Path aar) throws IOException {
        // The output keeps the AAR's file name, so main derives the same unpack directory from it.
        Path out = target.resolve("aar-files/jetified").resolve(aar.getFileName());
        Files.createDirectories(out.getParent());
        try {
            // The defaults of the Kotlin factory are only reachable through its synthetic $default method.
            Method create = null;
            // The method is found by name among the public methods; if several match, the last one
            // wins.
            for (Method m : Processor.Companion.getClass().getMethods()) {
                if (m.getName().equals("createProcessor4$default")) create = m;
            }
            // The target is null because the $default method is static, and the Companion is
            // passed as its first argument.
            Processor processor = (Processor) create.invoke(null, Processor.Companion,
                    ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null, null, 0xFE, null);
            Set<FileMapping> files = new LinkedHashSet<>();
            files.add(new FileMapping(aar.toFile(), out.toFile()));
            processor.transform2(files, true, false);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are wrapped in IOException, so main's throws clause covers them.
            throw new IOException(e);
        }
        return out;
    }

    interface EntryFilter {
        boolean accept(String name);
    }

    static void unzip(Path zipFile, Path dest, EntryFilter filter) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                // Directory entries are skipped; parent directories are created from the file
                // paths instead.
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as "../x", is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites what aapt 1 can't read in a library's res (API 30+ folders, newer value syntax). */
    static void patchRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        for (Path dir : list(res)) {
            String name = dir.getFileName().toString();
            // Matches qualifiers from -v30 to -v39, such as "values-v31" or "values-night-v33".
            // "values-v21" and "values-v3" are kept.
            if (name.matches(".*-v3\\d(-.*)?")) {
                deleteTree(dir);
                continue;
            }
            for (Path file : list(dir)) {
                if (!file.toString().endsWith(".xml")) continue;
                String text = Files.readString(file);
                String patched = text;
                if (name.startsWith("values")) {
                    // Rewrites <id name="x"/> as an id item, drops format from android: attr
                    // references, turns percent dimens into fraction items, and renames the
                    // android:lStar reference to a local float attr.
                    patched = patched.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                            .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                                    "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>")
                            .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                } else if (name.startsWith("layout")) {
                    // @id/ becomes @+id/, so an id that a layout only references is also defined.
                    patched = patched.replace("\"@id/", "\"@+id/");
                }
                // Only files that actually changed are written back.
                if (!patched.equals(text)) Files.writeString(file, patched);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The leading whitespace keeps names such as "xpackage=" from matching. The first match is
        // used, and null means no package, which main skips.
        Matcher m = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                Path out = to.resolve(from.relativize(p).toString());
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order a path sorts before its parent, so each directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Collections.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
