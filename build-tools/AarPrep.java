// Run as `java build-tools/AarPrep.java ...` (source launcher). Maven resolves AARs but puts none on a class path.
// For each AAR listed (Maven's order): unpack to <unpack-dir>/<groupId>_<file>/, copy classes.jar + libs/*.jar
// classes into <classes-dir>. With --aapt: one aapt run makes R.java for the app and every AAR package
// (--extra-packages) and the resources apk that Robolectric loads (android_resource_apk).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

public class AarPrep {
  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i], args[i + 1]);
    Path list = Paths.get(o.get("--aar-list")), repo = Paths.get(o.get("--m2repo"));
    Path unpackRoot = Paths.get(o.get("--unpack-dir")), classesOut = Paths.get(o.get("--classes-dir"));
    Files.createDirectories(classesOut);
    List<String> res = new ArrayList<>(), assets = new ArrayList<>();
    LinkedHashSet<String> pkgs = new LinkedHashSet<>();
    int n = 0; // list from dependency:build-classpath, localRepoProperty=M2REPO: M2REPO/g/r/o/u/p/artifact/version/file.aar
    for (String s : new String(Files.readAllBytes(list)).trim().split(File.pathSeparator)) {
      if (!s.startsWith("M2REPO/") || !s.endsWith(".aar")) continue;
      Path rel = Paths.get(s.substring(7)), aar = repo.resolve(rel);
      String group = rel.subpath(0, rel.getNameCount() - 3).toString().replace(File.separatorChar, '.');
      Path dir = unpackRoot.resolve(group + "_" + rel.getFileName().toString().replaceFirst("\\.aar$", ""));
      Path stamp = dir.resolve(".unpacked");
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        unzip(aar, dir, false); Files.write(stamp, new byte[0]); }
      List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
      if (Files.isDirectory(dir.resolve("libs")))
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { ds.forEach(jars::add); }
      for (Path j : jars) if (Files.exists(j)) unzip(j, classesOut, true);
      if (Files.isDirectory(dir.resolve("res"))) res.add(dir.resolve("res").toString());
      if (Files.isDirectory(dir.resolve("assets"))) assets.add(dir.resolve("assets").toString());
      Path mf = dir.resolve("AndroidManifest.xml");
      String p = !Files.exists(mf) ? "" : DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mf.toFile())
          .getDocumentElement().getAttribute("package");
      if (!p.isEmpty()) pkgs.add(p);
      n++;
    }
    System.out.println("[aar-prep] " + n + " AARs -> " + classesOut);
    if (!o.containsKey("--aapt")) return;
    // own library packages whose code reads its own R (not AARs): --own-packages a:b:c
    if (o.containsKey("--own-packages")) pkgs.addAll(Arrays.asList(o.get("--own-packages").split(":")));
    pkgs.remove(o.get("--package"));
    Path rDir = Paths.get(o.get("--r-dir")), apk = Paths.get(o.get("--apk"));
    Files.createDirectories(rDir);
    List<String> cmd = new ArrayList<>(Arrays.asList(o.get("--aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors", "-M", o.get("--manifest"), "-I", o.get("--framework-res"),
        "-J", rDir.toString(), "-F", apk.toString()));
    // app first: with several -S the leftmost definition of a resource wins
    if (Files.isDirectory(Paths.get(o.get("--res")))) res.add(0, o.get("--res"));
    if (Files.isDirectory(Paths.get(o.get("--assets")))) assets.add(0, o.get("--assets"));
    for (String r : res) { cmd.add("-S"); cmd.add(r); }
    for (String a : assets) { cmd.add("-A"); cmd.add(a); }
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    Files.write(rDir.resolveSibling("aapt-command.txt"), String.join(" ", cmd).getBytes());
    int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
    System.out.println("[aar-prep] aapt: R for " + o.get("--package") + " + " + pkgs.size() + " AAR packages, " + apk);
  }

  // classesOnly: skip directories, module-info, jar manifests and signatures
  static void unzip(Path zip, Path dest, boolean classesOnly) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String name = e.getName();
        Path t = dest.resolve(name).normalize();
        if (e.isDirectory() || !t.startsWith(dest)) continue;
        if (classesOnly && (name.equals("module-info.class") || name.equals("META-INF/MANIFEST.MF")
            || name.matches("META-INF/[^/]*\\.(SF|RSA|DSA)"))) continue;
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
