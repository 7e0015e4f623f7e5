// Stand-in for the crash reporter's file store: its three report folders.
package persistence;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileStore {
    public File reportsDir;
    public File nativeReportsDir;
    public File priorityReportsDir;

    /** The files of dir that the filter accepts; none for a missing folder. */
    public static List<File> listFiles(File dir, SessionFileFilter filter) {
        File[] files = dir.listFiles(filter);
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    @SafeVarargs
    public static List<File> combine(List<File>... lists) {
        List<File> all = new ArrayList<>();
        for (List<File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
