// Build helper, run by exec-maven-plugin in generate-sources as:  java src/build/AndroidPrep.java
// (JDK single-file source launch; no compilation step, no extra tools besides Debian's aapt).
// Input : target/aars.txt = class-path-style list of every resolved AAR in ~/.m2, all scopes, in Maven's dependency order
//         (written by maven-dependency-plugin:build-classpath with includeTypes=aar).
// Output: AAR classes.jar + libs/*.jar unpacked into target/classes (so javac AND surefire see them);
//         target/generated-sources/r/**/R.java for the app package and every library package with res/;
//         target/app.ap_ = compiled resources + manifest, loaded by Robolectric (test_config.properties).
// Debian's aapt is v1 (Android 10) and its framework-res.apk is API 29, so library resources written for
// aapt2 / compileSdk 31+ are rewritten first (see fixValues / fixXml).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  static final int MAX_API = 29; // API level of Debian's framework-res.apk
  static final Path T = Paths.get("target");
  static Set<String> fwAttrs;
  static final Map<String, String> macros = new HashMap<>();
  // Packages outside the app whose R the sources read; their resources live in src/main/res.
  static final List<String> EXTRA_R = List.of("com.ixrelin.zwear.cloudconsulting", "com.ixrelin.zwear.common", "cn.smssdk", "cn.smssdk.gui",
      "com.tencent.qcloud.tim.uikit");

  public static void main(String[] args) throws Exception {
    Path aarDir = T.resolve("aar"), classes = T.resolve("classes"), gen = T.resolve("generated-sources/r");
    delete(aarDir); delete(gen);
    Files.createDirectories(classes); Files.createDirectories(gen);
    fwAttrs = frameworkAttrs();
    List<Path> resDirs = new ArrayList<>();
    List<String> pkgs = new ArrayList<>();
    for (String a : Files.readString(T.resolve("aars.txt")).trim().split(File.pathSeparator)) {
      if (a.isEmpty()) continue;
      Path aar = Paths.get(a);
      Path d = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
      unzip(aar, d);
      List<Path> jars = new ArrayList<>(List.of(d.resolve("classes.jar")));
      if (Files.isDirectory(d.resolve("libs"))) try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
      for (Path j : jars) if (Files.exists(j)) unzip(j, classes);
      Path res = d.resolve("res");
      if (Files.isDirectory(res)) {
        resDirs.add(res);
        Matcher m = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(d.resolve("AndroidManifest.xml")));
        if (m.find()) pkgs.add(m.group(1));
      }
    }
    for (Path res : resDirs) prepareRes(res);
    for (Path res : resDirs) expandMacros(res);

    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
    cmd.addAll(List.of("-I", FRAMEWORK, "-J", gen.toString(), "-F", T.resolve("app.ap_").toString()));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) { System.err.println("aapt failed: " + String.join(" ", cmd)); System.exit(1); }

    // App R.java: drop aapt's javadoc (4/5 of its size), restore the names of android attrs newer than API 29
    // (renamed compat_android_X in fixValues), make the nested classes non-final so library R classes can extend them.
    Matcher am = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(Paths.get("src/main/AndroidManifest.xml")));
    am.find();
    String appPkg = am.group(1);
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    String r = Pattern.compile("(?s)/\\*.*?\\*/\\s*").matcher(Files.readString(appR)).replaceAll("")
        .replace("compat_android_", "android_").replace("public static final class", "public static class");
    Files.writeString(appR, r);
    // Library R classes (what aapt --extra-packages would emit, minus 30 copies of the same constants): each nested
    // class extends the app's, so getstatic androidx/appcompat/R$attr.x in library bytecode resolves to the app's field.
    List<String> types = new ArrayList<>();
    Matcher tm = Pattern.compile("public static class (\\w+)").matcher(r);
    while (tm.find()) types.add(tm.group(1));
    pkgs.addAll(EXTRA_R);
    for (String pkg : new LinkedHashSet<>(pkgs)) {
      if (pkg.equals(appPkg)) continue;
      StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
      for (String t : types) sb.append("  public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" {}\n");
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.append("}\n").toString());
    }
  }

  // ---- resource rewriting ----
  static void prepareRes(Path res) throws IOException {
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) { dirs = s.sorted().collect(Collectors.toList()); }
    for (Path dir : dirs) {
      Matcher v = Pattern.compile("-v(\\d+)$").matcher(dir.getFileName().toString());
      if (v.find() && Integer.parseInt(v.group(1)) > MAX_API) { delete(dir); continue; } // e.g. values-v31, color-v31
      boolean values = dir.getFileName().toString().startsWith("values");
      try (Stream<Path> s = Files.list(dir)) {
        for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
          String x = Files.readString(f, StandardCharsets.UTF_8), y = values ? fixValues(x) : fixXml(x);
          if (!x.equals(y)) Files.writeString(f, y, StandardCharsets.UTF_8);
        }
      }
    }
  }

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>\\s*");
  static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable\\b.*?</declare-styleable>");
  static final Pattern SIMPLE_ATTR = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"([^\"]+)\"(?:\\s+format=\"[^\"]*\")?\\s*/>\\s*");

  static String fixValues(String x) {
    // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
    x = x.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
    // aapt1 allows fractions only in <item type="dimen">
    x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
    // <macro> (aapt2 only): remember and drop; references are expanded later
    Matcher m = MACRO.matcher(x);
    while (m.find()) macros.put(m.group(1), m.group(2).trim());
    x = MACRO.matcher(x).replaceAll("");
    // declare-styleable: drop duplicate attrs (aapt1 rejects them), rename android attrs unknown to API 29
    x = replaceAll(STYLEABLE, x, block -> {
      Set<String> seen = new HashSet<>();
      return replaceAll(SIMPLE_ATTR, block, a -> {
        Matcher am = SIMPLE_ATTR.matcher(a); am.matches();
        String name = am.group(1);
        if (!seen.add(name)) return "";
        if (!name.startsWith("android:")) return a;
        if (!fwAttrs.contains(name.substring(8)))
          return "<attr name=\"compat_android_" + name.substring(8) + "\" format=\"float|integer|reference|color|string|boolean|dimension\"/>\n";
        return "<attr name=\"" + name + "\"/>\n"; // aapt1: a format on an android: attr = redefinition error
      });
    });
    // style items for android attrs unknown to API 29
    x = replaceAll(Pattern.compile("(?s)<item\\s+name=\"android:(\\w+)\"[^>]*>.*?</item>\\s*"), x,
        s -> { Matcher im = Pattern.compile("name=\"android:(\\w+)\"").matcher(s); im.find(); return fwAttrs.contains(im.group(1)) ? s : ""; });
    return x;
  }

  static String fixXml(String x) {
    // aapt1 needs @+id for the first (forward) reference to an id
    x = x.replace("\"@id/", "\"@+id/");
    // XML attributes android:foo="..." unknown to API 29
    return replaceAll(Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\""), x,
        s -> { Matcher im = Pattern.compile("android:(\\w+)=").matcher(s); im.find(); return fwAttrs.contains(im.group(1)) ? s : ""; });
  }

  static void expandMacros(Path res) throws IOException {
    if (macros.isEmpty()) return;
    Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String x = Files.readString(f), y = x;
        for (int i = 0; i < 10 && y.contains("@macro/"); i++)
          y = replaceAll(ref, y, r -> { String v = macros.get(r.substring(7)); if (v == null) throw new IllegalStateException("unknown " + r + " in " + f); return v; });
        if (!x.equals(y)) Files.writeString(f, y);
      }
    }
  }

  static Set<String> frameworkAttrs() throws Exception {
    Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    String out = new String(p.getInputStream().readAllBytes());
    p.waitFor();
    Set<String> s = new HashSet<>();
    Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(out);
    while (m.find()) s.add(m.group(1));
    if (s.size() < 1000) throw new IllegalStateException("could not read attrs from " + FRAMEWORK);
    return s;
  }

  // ---- utilities ----
  interface Fn { String apply(String s); }
  static String replaceAll(Pattern p, String x, Fn f) {
    Matcher m = p.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
    m.appendTail(sb);
    return sb.toString();
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest) || e.getName().endsWith("module-info.class")) continue;
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void delete(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f); }
  }
}
