// Stand-in for the background job that appends one timestamped line to the controller's log.
package crash;

import java.io.FileWriter;
import java.io.IOException;

public class WriteLogTask implements Runnable {
    private final CrashlyticsController controller;
    private final long timestamp;
    private final String message;

    public WriteLogTask(CrashlyticsController controller, long timestamp, String message) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        try (FileWriter writer = new FileWriter(controller.logFile, true)) {
            writer.write(timestamp + " " + message + "\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
