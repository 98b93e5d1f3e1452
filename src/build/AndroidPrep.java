// Build step run by the pom (exec-maven-plugin, generate-sources) in place of Android's Gradle plugin:
// 1. expands each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
//    target/test-classes), so that javac and surefire see them;
// 2. runs Debian's aapt once over the app's res, the splash package's res and every AAR's res
//    (copies rewritten to what aapt v1 / API 29 accepts), writing the app's R and resources.ap_;
// 3. writes one R class per library package from that library's R.txt, with the ids aapt gave;
// 4. writes Robolectric's test_config.properties.
// Usage: java AndroidPrep.java <project dir> <android-all jar>
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * The framework package is used twice: as aapt's -I include, and as the source that
     * loadFrameworkAttrs dumps to learn which android: attributes exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once at the top of main and read by the helper methods; expand in particular needs work
     * to be set already.
     */
    static Path base, target, work;
    /**
     * Filled by loadFrameworkAttrs, which main calls before copyRes. The rewrite methods delete
     * every android: attribute not in this set, so if it is empty they strip them all.
     */
    static Set<String> frameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        work = target.resolve("android");
        Files.createDirectories(work);
        List<String> compile = readList(work.resolve("aars-compile.txt"));
        // readList returns a fixed-size list, so it is copied before removeAll. An AAR listed for
        // both compile and test is therefore expanded only once, into target/classes.
        List<String> test = new ArrayList<>(readList(work.resolve("aars-test.txt")));
        test.removeAll(compile);
        Path splashRes = base.resolve("node_modules/react-native-splash-screen/android/src/main/res");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");

        // The pom and this script are fingerprinted too, so a change to the build step itself
        // forces a full rerun.
        String stamp = fingerprint(compile, test, List.of(appRes, assets, splashRes, manifest,
                base.resolve("pom.xml"), base.resolve("src/build/AndroidPrep.java")));
        Path stampFile = work.resolve("stamp");
        Path rDir = target.resolve("generated-sources/r");
        // The stamp lives outside target/classes, so the extra class check forces a rerun when the
        // classes were removed but the stamp was not.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("classes/androidx/appcompat/app/AppCompatActivity.class"))) {
            System.out.println("AndroidPrep: inputs unchanged, nothing to do");
            return;
        }
        // This must run before copyRes, because the rewrites consult frameworkAttrs.
        loadFrameworkAttrs();

        // 1. classes
        List<Path> aarDirs = new ArrayList<>();
        // The expanded directories of compile AARs are kept, because step 2 uses their res and
        // step 3 uses their R.txt. Test AARs only contribute classes.
        for (String aar : compile) aarDirs.add(expand(aar, target.resolve("classes")));
        for (String aar : test) expand(aar, target.resolve("test-classes"));

        // 2. aapt
        Path resCopies = work.resolve("res");
        // copyRes writes files with Files.copy without replacing, so copies left from a previous
        // run must be removed first.
        deleteTree(resCopies);
        // -m creates package directories under -J, and --auto-add-overlay lets later -S
        // directories add resources the earlier ones do not define. The R.txt written through
        // --output-text-symbols is what step 3 reads back.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", work.resolve("gen").toString(),
                "--output-text-symbols", work.toString(), "-F", work.resolve("resources.ap_").toString(),
                "--min-sdk-version", "21", "--target-sdk-version", "34"));
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        int n = 0;
        List<Path> resDirs = new ArrayList<>();
        // aapt gives earlier -S directories precedence, so the order is app, then splash, then
        // each AAR in compile order.
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        if (Files.isDirectory(splashRes)) resDirs.add(splashRes);
        for (Path d : aarDirs) if (Files.isDirectory(d.resolve("res"))) resDirs.add(d.resolve("res"));
        for (Path res : resDirs) {
            // Every AAR's folder is called "res", so the copies are numbered 0, 1, 2… to keep them
            // apart.
            Path copy = resCopies.resolve(String.valueOf(n++));
            copyRes(res, copy);
            cmd.add("-S");
            cmd.add(copy.toString());
        }
        // gen is emptied so that an R.java from an earlier manifest package is not copied in step
        // 3.
        deleteTree(work.resolve("gen"));
        Files.createDirectories(work.resolve("gen"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Throwing here skips the stamp write at the end, so the next build tries again.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // 3. R classes
        deleteTree(rDir);
        try (Stream<Path> s = Files.walk(work.resolve("gen"))) {
            for (Path f : s.filter(x -> x.toString().endsWith("R.java")).collect(Collectors.toList())) {
                Path dest = rDir.resolve(work.resolve("gen").relativize(f));
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest);
            }
        }
        // Keys look like "name/type/javatype", for example "foo/attr/int", with aapt's id as the
        // hex string value.
        Map<String, String> appSymbols = readSymbols(work.resolve("R.txt"));
        // Android attribute ids come from the android-all jar, not from aapt, because library
        // styleables can reference framework attributes.
        Map<String, Integer> androidAttrs = androidAttrIds(args[1]);
        Set<String> done = new HashSet<>();
        // The app's package is taken first, so no AAR can later write an R over the one aapt
        // generated.
        done.add(manifestPackage(manifest));
        // the splash package's R: its res is part of the app's
        String appR = Files.readString(work.resolve("gen").resolve(done.iterator().next().replace('.', '/')).resolve("R.java"));
        // The splash package gets a copy of the app's R with the same ids, because its resources
        // were compiled into the app's table. Only the first package declaration is rewritten.
        writeR(rDir, "org.devio.rn.splashscreen", appR.replaceFirst("package [\\w.]+;", "package org.devio.rn.splashscreen;"));
        done.add("org.devio.rn.splashscreen");
        for (Path d : aarDirs) {
            Path rtxt = d.resolve("R.txt");
            Path m = d.resolve("AndroidManifest.xml");
            // AARs without resources (no R.txt, or an empty one) or without a manifest get no R
            // class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(m)) continue;
            String pkg = manifestPackage(m);
            // When two AARs declare the same package, the first in compile order supplies the R
            // class.
            if (pkg == null || !done.add(pkg)) continue;
            writeR(rDir, pkg, libraryR(pkg, rtxt, appSymbols, androidAttrs));
        }

        // 4. Robolectric's config
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + manifestPackage(manifest) + "\n");
        // The stamp is written only after every step has succeeded.
        Files.writeString(stampFile, stamp);
    }

    static List<String> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        // Entries are split on the platform path separator; a missing or blank file gives an empty
        // list.
        return Arrays.asList(s.split(Pattern.quote(File.pathSeparator)));
    }

    /**
     * The hash covers the two AAR lists as text plus, for each regular file under each existing
     * input, its path, size and modification time. File contents are not read.
     */
    static String fingerprint(List<String> compile, List<String> test, List<Path> inputs) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(compile).append(test);
        for (Path in : inputs) {
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                // Sorting makes the order independent of how the file system lists directories, so
                // unchanged inputs hash the same.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    sb.append(f).append(Files.size(f)).append(Files.getLastModifiedTime(f)).append('\n');
            }
        }
        // SHA-256 as lowercase hex, 64 characters, compared by string equality in main.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(d);
    }

    static Path expand(String aar, Path classesOut) throws IOException {
        Path name = Paths.get(aar).getFileName();
        // foo.aar expands into work/aar/foo, and that directory is returned to main.
        Path dir = work.resolve("aar").resolve(name.toString().replaceAll("\\.aar$", ""));
        // The old expansion is removed so that files dropped from a newer AAR do not linger.
        deleteTree(dir);
        unzip(Files.newInputStream(Paths.get(aar)), dir, null);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        // Jars are unpacked in order: classes.jar, then libs jars sorted by name. Because files
        // are replaced, a later jar wins when two contain the same class.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classesOut, ".class");
        return dir;
    }

    /**
     * With onlySuffix null every file is extracted; otherwise only names ending in it, minus
     * module-info.class. Closing the zip stream also closes the stream passed in.
     */
    static void unzip(InputStream in, Path dest, String onlySuffix) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Names containing ".." are skipped, so an entry cannot resolve outside dest.
                if (e.isDirectory() || n.contains("..")) continue;
                if (onlySuffix != null && (!n.endsWith(onlySuffix) || n.endsWith("module-info.class"))) continue;
                Path out = dest.resolve(n);
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse path order visits children before their parents, so every directory is empty by the
     * time it is deleted. A missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    // ---- res rewriting: what aapt v1 against API 29 rejects ----
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(?:$|-)");

    /**
     * Group 1 is the macro name and group 2 its body. DOTALL plus the lazy body let a body span
     * lines, and each match stops at its own closing tag.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    /**
     * The first pass collects macros from every values* folder, so a reference in any folder can
     * be inlined. The second pass copies the folders one by one, rewriting the XML.
     */
    static void copyRes(Path res, Path copy) throws IOException {
        // <macro name="m">body</macro>: inline @macro/m everywhere and drop the tags
        Map<String, String> macros = new HashMap<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values")
                    && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : dirs.filter(Files::isDirectory).collect(Collectors.toList())) {
                String folder = dir.getFileName().toString();
                Matcher v = VERSION.matcher(folder);
                // A -vN qualifier above 29 drops the whole folder. For example values-night-v31
                // yields 31 and is skipped, while drawable-v21 is copied.
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                Path out = copy.resolve(folder);
                Files.createDirectories(out);
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                        Path to = out.resolve(f.getFileName());
                        // Non-XML files such as images are copied unchanged.
                        if (!f.toString().endsWith(".xml")) { Files.copy(f, to); continue; }
                        String text = Files.readString(f);
                        // A reference is replaced only when followed by '<' or '"', that is, at
                        // the end of element text or of an attribute value. Up to four rounds
                        // resolve macros that refer to other macros.
                        if (!macros.isEmpty()) {
                            text = MACRO.matcher(text).replaceAll("");
                            for (int i = 0; i < 4 && text.contains("@macro/"); i++)
                                for (Map.Entry<String, String> e : macros.entrySet())
                                    text = text.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                                            .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
                        }
                        // values folders get the resource-table rewrites; layouts, drawables and
                        // the rest only get the attribute filter.
                        text = folder.startsWith("values") ? rewriteValues(text) : rewriteXml(text);
                        Files.writeString(to, text);
                    }
                }
            }
        }
    }

    static String rewriteValues(String text) {
        // an alias of a resource to itself (the splash package's refs.xml) would hide the app's file
        text = text.replaceAll("<item\\s+type=\"(\\w+)\"\\s+name=\"(\\w+)\"\\s*>\\s*@\\1/\\2\\s*</item>", "");
        // <id name="x"/> becomes <item type="id" name="x"/>.
        text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // A percentage dimen such as <dimen name="w">50%</dimen> becomes <item name="w"
        // type="dimen" format="fraction">50%</item>.
        text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-\\d.]+%)\\s*</dimen>",
                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // android: attrs inside declare-styleable: no format, no children
        text = Pattern.compile("<attr\\b[^>/]*?name=\"(android:[^\"]+)\"[^>/]*>.*?</attr>", Pattern.DOTALL)
                .matcher(text).replaceAll("<attr name=\"$1\"/>");
        // The self-closing form is reduced the same way, so <attr name="android:foo"
        // format="dimension"/> becomes <attr name="android:foo"/>.
        text = text.replaceAll("<attr\\b[^>]*?name=\"(android:[^\"]+)\"[^>]*/>", "<attr name=\"$1\"/>");
        // drop what API 29's framework does not know
        Matcher u = Pattern.compile("<item\\s+name=\"android:([\\w]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL).matcher(text);
        // Style items named android:X survive only when X is a framework attribute; otherwise the
        // whole item, body included, is removed. quoteReplacement keeps '$' or '\' in kept text
        // literal.
        StringBuilder sb = new StringBuilder();
        while (u.find()) u.appendReplacement(sb, frameworkAttrs.contains(u.group(1)) ? Matcher.quoteReplacement(u.group()) : "");
        u.appendTail(sb);
        text = sb.toString();
        // After the two reductions above every android: attr is in bare form, so this one pattern
        // removes the unknown ones from styleables.
        Matcher a = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>").matcher(text);
        sb = new StringBuilder();
        while (a.find()) a.appendReplacement(sb, frameworkAttrs.contains(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
        a.appendTail(sb);
        return sb.toString();
    }

    static String rewriteXml(String text) {
        // Every @id/ reference becomes @+id/, so an id used before its declaration is created
        // instead of rejected.
        text = text.replace("\"@id/", "\"@+id/");
        // Each android:X="…" attribute is removed together with its leading whitespace when X is
        // not a framework attribute.
        Matcher a = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (a.find()) a.appendReplacement(sb, frameworkAttrs.contains(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
        a.appendTail(sb);
        return sb.toString();
    }

    static void loadFrameworkAttrs() throws Exception {
        // stderr is merged into stdout, and only lines containing "spec resource" are read for
        // android:attr/NAME.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Pattern attr = Pattern.compile("android:attr/(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.contains("spec resource")) continue;
                Matcher m = attr.matcher(line);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        // The output is read to its end before waiting, and the exit code is not checked.
        p.waitFor();
    }

    // ---- R classes ----
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            // A line such as "int attr foo 0x7f010000" becomes key "foo/attr/int" with value
            // "0x7f010000". The split limit of 4 keeps an int[] value's braces and commas
            // together.
            if (f.length == 4) map.put(f[2] + "/" + f[1] + "/" + f[0], f[3]);
        }
        return map;
    }

    static Map<String, Integer> androidAttrIds(String androidAll) throws Exception {
        Map<String, Integer> ids = new HashMap<>();
        // A null parent makes android.R$attr load only from the given jar. Each public field maps
        // its name to its int value.
        try (URLClassLoader l = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (java.lang.reflect.Field f : l.loadClass("android.R$attr").getFields()) ids.put(f.getName(), f.getInt(null));
        }
        return ids;
    }

    /**
     * Non-styleable entries take the id aapt gave the same name and type, or 0 if the app has
     * none. Styleable arrays are rebuilt from the attribute ids and sorted ascending, and the
     * index constants are renumbered to match that order.
     */
    static String libraryR(String pkg, Path rtxt, Map<String, String> app, Map<String, Integer> androidAttrs) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        List<String[]> lines = new ArrayList<>();
        Map<String, Integer> styleableSizes = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            lines.add(f);
            // Records each styleable array's name. The element count comes from the
            // comma-separated text after the name.
            if (f[0].equals("int[]")) styleableSizes.put(f[2], f[3].split(",").length);
        }
        // styleable: attr names per styleable, from the index entries
        Map<String, List<String>> styleAttrs = new LinkedHashMap<>();
        for (String s : styleableSizes.keySet()) styleAttrs.put(s, new ArrayList<>());
        for (String[] f : lines) {
            if (!f[1].equals("styleable") || f[0].equals("int[]")) continue;
            String best = null;
            // The longest matching prefix wins, because styleable names can be prefixes of one
            // another: with styleables A and A_B, the entry A_B_c belongs to A_B as attribute c.
            for (String s : styleableSizes.keySet())
                if (f[2].startsWith(s + "_") && (best == null || s.length() > best.length())) best = s;
            if (best != null) styleAttrs.get(best).add(f[2].substring(best.length() + 1));
        }
        for (String[] f : lines) {
            if (f[1].equals("styleable")) continue;
            // Missing ids default to 0.
            String v = app.getOrDefault(f[2] + "/" + f[1] + "/int", "0");
            classes.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static int ").append(f[2]).append(" = ").append(v).append(";\n");
        }
        StringBuilder st = classes.computeIfAbsent("styleable", k -> new StringBuilder());
        for (Map.Entry<String, List<String>> e : styleAttrs.entrySet()) {
            List<long[]> ids = new ArrayList<>();
            List<String> names = e.getValue();
            for (int i = 0; i < names.size(); i++) {
                String a = names.get(i);
                long id;
                // "android_" is 8 characters, so android_textSize looks up textSize among the
                // framework ids. Other names use the app's attr id, decoded from hex.
                if (a.startsWith("android_")) id = androidAttrs.getOrDefault(a.substring(8), 0);
                else id = Long.decode(app.getOrDefault(a + "/attr/int", "0"));
                ids.add(new long[]{id, i});
            }
            // aapt orders styleable arrays by ascending id, which puts framework ids (0x01…)
            // before app ids (0x7f…). For example {0x7f040001, 0x01010034} becomes {0x01010034,
            // 0x7f040001}, and the android_ entry gets index 0.
            ids.sort(Comparator.comparingLong(x -> x[0]));
            st.append("    public static int[] ").append(e.getKey()).append(" = {");
            for (int i = 0; i < ids.size(); i++) st.append(i == 0 ? "" : ", ").append(String.format("0x%08x", ids.get(i)[0]));
            st.append(" };\n");
            for (int i = 0; i < ids.size(); i++)
                st.append("    public static int ").append(e.getKey()).append('_').append(names.get((int) ids.get(i)[1]))
                        .append(" = ").append(i).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : classes.entrySet())
            out.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        return out.append("}\n").toString();
    }

    static void writeR(Path rDir, String pkg, String source) throws IOException {
        // Writing an existing file overwrites it.
        Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, source);
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="…" anywhere in the text is taken; with no match the result is null,
        // and main then skips that AAR.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }
}
