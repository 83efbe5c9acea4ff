package offline;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import java.io.File;

/** The issues kept on the device for reading offline, in a folder per service. */
public class OfflineManager {
    private final Context context;

    public OfflineManager(Context context) {
        this.context = context;
    }

    private File getFolder(Service service) {
        // The folder is the files directory plus "offline/" plus the service name, e.g.
        // files/offline/<name>.
        return new File(context.getFilesDir(), "offline/" + service.getName());
    }

    public boolean hasOfflineContent(Service service) {
        // list() gives null when the folder is missing or is not a directory.
        String[] files = getFolder(service).list();
        // An empty folder counts as having no offline content.
        return files != null && files.length > 0;
    }
}
