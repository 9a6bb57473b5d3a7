/*
 * Manages a named empty file in the app files directory, used as a flag that can be created,
 * checked and deleted. Each call rebuilds the File path, so nothing is cached between calls.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class MarkerFile {

    private final String fileName;
    private final AppContext context;

    public MarkerFile(String fileName, AppContext context) {
        this.fileName = fileName;
        this.context = context;
    }

    public boolean createMarkerFile() {
        // Stays false when the file already exists or creation fails.
        boolean result = false;
        try {
            result = getFile().createNewFile();
        } catch (IOException e) {
            SdkRuntime.getLogger().error("CrashlyticsCore", "Error creating marker: " + fileName, e);
        }
        return result;
    }

    public boolean isPresent() {
        return getFile().exists();
    }

    public boolean deleteMarkerFile() {
        return getFile().delete();
    }

    private File getFile() {
        return new File(context.getFilesDir(), fileName);
    }
}
