/*
 * Gathers the compiled classes of Android library archives into one folder. Each AAR listed in the
 * args[0] file is opened, and every file in its classes.jar and libs/ jars is written under
 * args[1] at the same relative path.
 */
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Unzips the classes.jar (and libs/*.jar) of each AAR named in args[0] into the folder args[1]. */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[1]);
        // The list file holds AAR paths joined by the platform path separator. trim drops a
        // trailing newline, and an empty piece, such as the one between doubled separators, is
        // skipped.
        for (String aar : Files.readString(Paths.get(args[0])).trim().split(java.io.File.pathSeparator)) {
            if (aar.isEmpty()) continue;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry jar : java.util.Collections.list(zip.entries())) {
                    String name = jar.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unzip(zip.getInputStream(jar), out);
                    }
                }
            }
        }
    }

    private static void unzip(InputStream jar, Path out) throws Exception {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = out.resolve(e.getName());
                if (e.isDirectory()) continue;
                Files.createDirectories(target.getParent());
                // REPLACE_EXISTING lets a later jar's file overwrite one at the same path from an
                // earlier jar.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
