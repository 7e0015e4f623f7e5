// Stand-in for the crash reporter's controller: its background worker and the session's log file.
package crash;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class CrashlyticsController {
    public ExecutorService backgroundWorker;
    public File logFile;
}
