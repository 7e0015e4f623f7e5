// Stand-in for the crash report coordinator: the store of the report files.
package crash;

import persistence.FileStore;

public class ReportCoordinator {
    public FileStore fileStore;
}
