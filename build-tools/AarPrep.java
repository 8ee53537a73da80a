/*
 * Turns a list of AAR archives into inputs for a single aapt run. Each archive gets its own work
 * directory. Its jars go into the classes directory, and its manifest package and res directory
 * are collected on the way. A stamp file per archive lets later runs skip the unpacking. The
 * collected packages and resource directories are appended to one aapt command. A non-zero exit
 * from aapt aborts with the full command line.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper, run by Maven through the JDK's source launcher: unpacks each AAR that Maven resolved,
 * puts its jars into target/classes, then runs aapt to make R.java and the resource apk.
 * Args: aars.txt workDir classesDir manifest resDir assetsDir genDir apkOut extraPackages resExcludeRegex
 */
public class AarPrep {
    public static void main(String[] a) throws Exception {
        // An empty or whitespace-only list file yields no archives, so aapt still runs with only
        // the app's own res and assets.
        String list = new String(Files.readAllBytes(Paths.get(a[0]))).trim();
        Path work = Paths.get(a[1]), classes = Paths.get(a[2]);
        Pattern exclude = Pattern.compile(a[9]);
        Files.createDirectories(work);
        Files.createDirectories(classes);
        List<String> resArgs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            Path p = Paths.get(aar);
            // The directory name comes from the repository layout group/artifact/version/file.aar
            // and uses only the last group segment. For example,
            // .../com/android/support/appcompat-v7/28.0.0/x.aar gives support.appcompat-v7-28.0.0,
            // and a second archive with that name becomes support.appcompat-v7-28.0.0_2, then _3.
            String version = p.getParent().getFileName().toString();
            String artifact = p.getParent().getParent().getFileName().toString();
            String group = p.getParent().getParent().getParent().getFileName().toString();
            String name = group + "." + artifact + "-" + version;
            for (int i = 2; !names.add(name); i++) name = group + "." + artifact + "-" + version + "_" + i;
            Path dir = work.resolve(name);
            // Once the stamp exists, both unpacking and jar extraction are skipped for this
            // archive; removing the stamp makes them run again.
            Path stamp = dir.resolve(".unpacked");
            if (!Files.exists(stamp)) {
                unzip(p, dir);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { for (Path j : s) jars.add(j); }
                for (Path j : jars) unzip(j, classes);
                Files.write(stamp, new byte[0]);
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            // The exclude pattern must match the whole archive path. A matching archive still
            // supplies its classes and package; only its res directory is left out.
            if (Files.isDirectory(res) && !exclude.matcher(aar).matches()) { resArgs.add("-S"); resArgs.add(res.toString()); }
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "--min-sdk-version", "23", "--target-sdk-version", "34", "-M", a[3],
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", a[4]));
        cmd.addAll(resArgs);
        if (Files.isDirectory(Paths.get(a[5]))) { cmd.add("-A"); cmd.add(a[5]); }
        Files.createDirectories(Paths.get(a[6]));
        // --extra-packages makes aapt also write an R class for each library package, so library
        // code finds its resource ids.
        cmd.addAll(Arrays.asList("-J", a[6], "-F", a[7], "--extra-packages", String.join(":", packages) + ":" + a[8]));
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside the target directory are skipped.
                // Existing files are overwritten, so a later jar wins when two jars hold the same
                // class.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
