import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build tool (run by aapt.sh): rewrites the support-library names in an AAR's classes.jar to their
 * AndroidX names, as Gradle's Jetifier would, so that AARs made for the support library (the date
 * picker, android-crop) link with the app's AndroidX classes. Usage: Jetify IN.jar OUT.jar
 */
public class Jetify {

    /** Support-library names the AARs here use, by prefix, and their AndroidX names. */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();
    static {
        NAMES.put("android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment");
        NAMES.put("android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity");
        NAMES.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        NAMES.put("android/support/annotation/", "androidx/annotation/");
    }

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> entry : NAMES.entrySet()) {
                    String from = entry.getKey();
                    if (name.startsWith(from) && (name.length() == from.length() || from.endsWith("/")
                            || name.charAt(from.length()) == '$')) {
                        return entry.getValue() + name.substring(from.length());
                    }
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = readAll(in);
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
