// Run as `java -cp <asm, asm-commons> build-tools/Relocate.java --jar J --from P --to Q --classes-dir D`
// (source launcher). Copies the classes of package P (and below) in jar J into D, renamed to package Q with
// ASM's ClassRemapper: type references and class-name strings of P become Q. Used for com.lanvilio.gson, a
// relocated copy of Gson. Skips the work when D already holds a copy at least as new as J.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class Relocate {
  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i], args[i + 1]);
    Path jar = Paths.get(o.get("--jar")), out = Paths.get(o.get("--classes-dir"));
    String from = o.get("--from").replace('.', '/') + "/", to = o.get("--to").replace('.', '/') + "/";
    Path stamp = Paths.get(out + "-relocated-" + o.get("--to")); // beside D, not in it
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(jar)) >= 0
        && new String(Files.readAllBytes(stamp)).equals(jar.toString())) {
      System.out.println("[relocate] " + to + " up to date");
      return;
    }
    Remapper remapper = new Remapper() {
      @Override public String map(String internalName) {
        return internalName.startsWith(from) ? to + internalName.substring(from.length()) : internalName;
      }
      @Override public Object mapValue(Object value) {
        if (value instanceof String) {
          String s = (String) value, dotted = from.replace('/', '.');
          if (s.startsWith(dotted)) return to.replace('/', '.') + s.substring(dotted.length());
          if (s.startsWith(from)) return to + s.substring(from.length());
        }
        return super.mapValue(value);
      }
    };
    int n = 0;
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String name = e.getName();
        if (e.isDirectory() || !name.startsWith(from) || !name.endsWith(".class")) continue;
        ClassReader reader = new ClassReader(in.readAllBytes());
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, remapper), 0);
        Path t = out.resolve(to + name.substring(from.length()));
        Files.createDirectories(t.getParent());
        Files.write(t, writer.toByteArray());
        n++;
      }
    }
    if (n == 0) throw new IllegalStateException("no classes under " + from + " in " + jar);
    Files.write(stamp, jar.toString().getBytes());
    System.out.println("[relocate] " + n + " classes " + from + " -> " + to + " in " + out);
  }
}
