/*
 * Turns the AAR libraries that Maven lists into the classes and resources the build needs. main
 * reads a path-separated list of AARs and unzips each one once into target/aars, where a per-mode
 * stamp file marks it done. It copies the jars' classes into the output classes directory, and in
 * main mode it also collects each library's res folder and manifest package. fixResources then
 * copies and rewrites those res folders. frameworkExtension scans the copies for framework names
 * that the installed framework-res.apk lacks. A final aapt run uses both results to write the R
 * sources and target/resources.ap_.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec plugin) in place of the Android Gradle plugin:
 * "main": unpacks every AAR of the runtime class path into target/classes, rewrites the AARs' resources for
 * Debian's aapt (aapt1), and runs aapt to make R (app + library packages) and target/resources.ap_;
 * "test": unpacks the test-only AARs into target/test-classes.
 */
public class Prepare {
    /**
     * Relative, so every path below resolves against the working directory the exec plugin starts
     * in.
     */
    static final Path TARGET = Paths.get("target");
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Any first argument other than test, or no argument at all, selects the main mode.
        boolean test = args.length > 0 && args[0].equals("test");
        // A missing list file gives an empty list, so the loop below does nothing.
        List<Path> aars = classPath(TARGET.resolve(test ? "test-aars.txt" : "aars.txt"));
        Path classes = TARGET.resolve(test ? "test-classes" : "classes");
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : aars) {
            // Example: /repo/x/foo-1.2.aar unpacks to target/aars/foo-1.2; only a trailing .aar is
            // stripped.
            Path dir = TARGET.resolve("aars").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            // The stamp is per mode, so an AAR listed for both main and test still gets its
            // classes copied into each output directory. It is written only after both unzip steps
            // finish, so an interrupted run unpacks that AAR again.
            Path stamp = dir.resolve(".done-" + (test ? "test" : "main"));
            if (!Files.exists(stamp)) {
                unzip(aar, dir);
                // classes.jar and the libs jars all go into one directory; an entry present in two
                // jars ends up as the last one copied.
                for (Path jar : jarsOf(dir)) unzip(jar, classes);
                Files.createFile(stamp);
            }
            // Test mode only needs classes, so resources and packages are skipped and the method
            // returns before any aapt call.
            if (test) continue;
            Path res = dir.resolve("res");
            Path rtxt = dir.resolve("R.txt");
            if (Files.isDirectory(res)) resDirs.add(res);
            // Only libraries with a non-empty R.txt get an R class of their own; a manifest
            // without a package attribute adds an empty name.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        if (test) return;
        // Must run before frameworkExtension, which scans these rewritten copies rather than the
        // raw res folders.
        List<Path> fixed = fixResources(resDirs);
        // android-all.txt must list at least one path; only the first one is read.
        Path ext = frameworkExtension(fixed, classPath(TARGET.resolve("android-all.txt")).get(0));
        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m with -J writes R.java under package folders; --auto-add-overlay lets library
        // resources that the app's res does not define be added rather than rejected.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-I", ext.toString(), "-S", "src/main/res"));
        // The app's res is the first -S; the library copies follow in class-path order.
        for (Path r : fixed) { cmd.add("-S"); cmd.add(r.toString()); }
        // distinct drops repeats, such as two AARs that share a package; with no packages the
        // option gets an empty string.
        cmd.addAll(List.of("-A", "src/main/assets", "--extra-packages",
                packages.stream().distinct().collect(Collectors.joining(":")),
                "-J", gen.toString(), "-F", TARGET.resolve("resources.ap_").toString()));
        run(cmd);
    }

    /**
     * Splits on the platform path separator and skips empty pieces, so "a.aar::b.aar" with a
     * trailing newline gives two paths; a missing file gives an empty list.
     */
    static List<Path> classPath(Path file) throws IOException {
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        List<Path> out = new ArrayList<>();
        for (String p : text.split(File.pathSeparator)) if (!p.isEmpty()) out.add(Paths.get(p));
        return out;
    }

    /**
     * classes.jar comes first; libs jars follow in directory listing order, which Files.list does
     * not sort.
     */
    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        return jars;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // normalize removes .. segments so the check below can tell whether the entry
                // stays inside the target directory.
                Path out = to.resolve(e.getName()).normalize();
                // Skips entries that would land outside to, and META-INF signature files ending in
                // .SF; && binds tighter than ||, so the .SF test needs both its halves.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent folders are created here because an archive need not contain directory
                // entries.
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the zip stream stops each read at the entry
                // boundary; existing files are overwritten.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Plain regex over the whole file: the first package="..." anywhere wins, and if there is
        // none the result is an empty string.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /** Copies each AAR's res to res-aapt1, rewriting the aapt2-only syntax that aapt1 refuses. */
    static List<Path> fixResources(List<Path> resDirs) throws IOException {
        // Macros are collected from every library before any file is rewritten, so a use in one
        // AAR can take its definition from another; a name defined twice keeps the last value
        // read.
        Map<String, String> macros = new HashMap<>();
        // Matches only macros whose body contains no tags.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path res : resDirs) for (Path f : xmlFiles(res)) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        List<Path> out = new ArrayList<>();
        for (Path res : resDirs) {
            // One res-aapt1 folder per library, next to its res; the path is listed even when it
            // already exists, and an existing copy is reused unchanged.
            Path fixed = res.resolveSibling("res-aapt1");
            out.add(fixed);
            if (Files.exists(fixed)) continue;
            for (Path f : xmlFiles(res)) {
                String s = Files.readString(f);
                // Macro definitions are removed, since aapt1 does not accept that element.
                s = macro.matcher(s).replaceAll("");
                // Up to five passes resolve chains: if a is "@macro/b", the first pass writes
                // @macro/b and the second writes b's value. Unknown names become @null, and
                // anything still left after five passes stays as it is.
                for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                    // quoteReplacement keeps any $ or \ in a macro's value literal, so they are
                    // not read as group references.
                    s = m.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), "@null")));
                }
                // Rewrites, in order: id elements become item type="id", and percentage dimens
                // become item type="dimen". format is dropped from android: attr declarations in
                // either attribute order. Quoted @id/ references become @+id/, so aapt1 declares
                // those ids.
                s = s.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>")
                        .replaceAll("<id name=(\"[^\"]+\")>([^<]*)</id>", "<item type=\"id\" name=$1>$2</item>")
                        .replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1>$2</item>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replace("\"@id/", "\"@+id/");
                // Keeps the folder layout, so res/values/values.xml becomes
                // res-aapt1/values/values.xml.
                Path to = fixed.resolve(res.relativize(f).toString());
                Files.createDirectories(to.getParent());
                Files.writeString(to, s);
            }
            // Non-XML files, such as images, are copied as they are.
            try (Stream<Path> all = Files.walk(res)) {
                for (Path f : all.filter(Files::isRegularFile).filter(p -> !p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Path to = fixed.resolve(res.relativize(f).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return out;
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    /**
     * framework-res.apk is API 29; the libraries use newer framework attributes and colours. This builds a small
     * "android" package declaring each such name with its real id from android-all's android.R.
     */
    static Path frameworkExtension(List<Path> resDirs, Path androidAll) throws Exception {
        Path apk = TARGET.resolve("aapt-ext.apk");
        // Built once; while aapt-ext.apk exists, later runs reuse it even if the libraries' names
        // change.
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        // Names the installed framework already has, as attr/x or color/x, read from aapt's dump
        // of framework-res.apk.
        Matcher dump = Pattern.compile("spec resource 0x[0-9a-f]+ android:(attr|color)/(\\w+)")
                .matcher(output(List.of("aapt", "dump", "resources", FRAMEWORK)));
        while (dump.find()) known.add(dump.group(1) + "/" + dump.group(2));
        // TreeSet keeps the names sorted, so the written resource files come out in a fixed order.
        Set<String> used = new TreeSet<>();
        // @android:color/x gives color/x, ?android:attr/x gives attr/x, and any other android:x,
        // such as an attribute name in a layout, gives attr/x. Candidates that are not fields of
        // android.R are dropped below.
        Pattern use = Pattern.compile("android:(\\w+)|@android:color/(\\w+)|\\?android:attr/(\\w+)");
        for (Path res : resDirs) for (Path f : xmlFiles(res)) {
            Matcher m = use.matcher(Files.readString(f));
            while (m.find()) used.add(m.group(2) != null ? "color/" + m.group(2) : "attr/" + (m.group(1) != null ? m.group(1) : m.group(3)));
        }
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // A null parent confines lookups to the android-all jar, so android.R comes from there and
        // not from this build's class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String name : used) {
                if (known.contains(name)) continue;
                String[] tn = name.split("/");
                int id;
                // Reads the static int field; a name with no such class or field is skipped.
                try { id = loader.loadClass("android.R$" + tn[0]).getField(tn[1]).getInt(null); } catch (ReflectiveOperationException e) { continue; }
                // Colours get a placeholder black value and attrs a broad format list; only the
                // names and ids matter here.
                values.append(tn[0].equals("color") ? "<color name=\"" + tn[1] + "\">#000000</color>\n"
                        : "<attr name=\"" + tn[1] + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
                // Pins each name to its real id as eight hex digits; for example 16843829 prints
                // as 0x01010435.
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", tn[0], tn[1], id));
            }
        }
        Path dir = TARGET.resolve("aapt-ext");
        Files.createDirectories(dir.resolve("res/values"));
        // Package android, so these names resolve as android: references, like the framework's
        // own.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * Stderr is merged into the captured text, which is read fully before waiting so the child
     * cannot stall on a full pipe; the exit code is ignored.
     */
    static String output(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    static void run(List<String> cmd) throws Exception {
        // inheritIO shows aapt's output in the build log; a non-zero exit stops the build with the
        // full command line.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
