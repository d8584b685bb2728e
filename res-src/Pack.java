/*
 * Packs the loose files under res-src into the app's raw resources. Each source folder is listed,
 * and each file's name before its first dot picks a chunk id. The file's bytes go into a
 * ChunkStore under that id, and the store is written as one file in src/main/res/raw. Strings,
 * then themes, are packed after the repo, and three files are then copied unchanged. A missing
 * folder or an unknown theme stops the run with an IOException.
 */
import com.brasaren.android.BorderPart;
import com.brasaren.android.ChunkStore;
import com.brasaren.android.LocaleMappings;
import com.brasaren.android.Themes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Writes src/main/res/raw from the plain sources in res-src with the project's ChunkStore.write.
 * Run from the project folder after `mvn -q compile`, with the compiled classes and android-all:
 * java -cp target/classes:$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar res-src/Pack.java
 * repo: res-src/repo/ID.png and ID.txt as chunk ID; repo2: res-src/strings/CODE.txt at
 * LocaleMappings.languageIds[CODE]; theme files: res-src/themes/NAME/PART.png at the theme base
 * (Themes, key ".NAME." without '_') plus BorderPart.PART's ordinal, settings.txt at base + 99;
 * dialog_background.png, dialog_shadow.png and move.wav are copied as they are.
 */
public final class Pack {

    public static void main(String[] args) throws IOException {
        final File src = new File("res-src");
        final File raw = new File("src/main/res/raw");

        final ChunkStore repo = new ChunkStore();
        // A name that is not a number before its first dot makes Integer.parseInt throw
        // NumberFormatException and stops the run.
        for (File f : list(new File(src, "repo")))
            repo.put(Integer.parseInt(baseName(f)), read(f));
        write(repo, new File(raw, "repo"));

        final ChunkStore repo2 = new ChunkStore();
        for (File f : list(new File(src, "strings")))
            repo2.put((Integer) LocaleMappings.languageIds.get(baseName(f)), read(f));
        write(repo2, new File(raw, "repo2"));

        for (File dir : list(new File(src, "themes"))) {
            // Underscores are dropped and the name is wrapped in dots, so a folder dark_wood looks
            // up ".darkwood."; a negative result means Themes knows no such theme.
            final int base = Themes.themeId("." + dir.getName().replace("_", "") + ".");
            if (base < 0)
                throw new IOException("Unknown theme " + dir);
            final ChunkStore theme = new ChunkStore();
            for (File f : list(dir)) {
                final String name = baseName(f);
                // Any name but settings must be a BorderPart constant, or valueOf throws
                // IllegalArgumentException; e.g. with base 2500, WHITE_DRAUGHT.png (ordinal 4)
                // lands at 2504.
                theme.put(name.equals("settings") ? base + 99 : base + BorderPart.valueOf(name).ordinal(), read(f));
            }
            write(theme, new File(raw, dir.getName()));
        }

        // baseName strips the extension from the target, so move.wav is written to raw as move.
        for (String name : new String[] {"dialog_background.png", "dialog_shadow.png", "move.wav"})
            Files.write(new File(raw, baseName(new File(name))).toPath(), read(new File(src, name)));
    }

    private static File[] list(File dir) throws IOException {
        // listFiles gives null for a missing or unreadable folder, and the files it returns come
        // in no guaranteed order.
        final File[] files = dir.listFiles();
        if (files == null)
            throw new IOException("Missing " + dir);
        return files;
    }

    private static String baseName(File f) {
        final String name = f.getName();
        // The part before the first dot, or the whole name when there is none: "a.b.png" gives
        // "a".
        return name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.'));
    }

    private static byte[] read(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

    private static void write(ChunkStore store, File f) throws IOException {
        // FileOutputStream creates or truncates the target first, and the stream is closed even
        // when ChunkStore.write throws.
        try (OutputStream out = new FileOutputStream(f)) {
            store.write(out);
        }
    }
}
