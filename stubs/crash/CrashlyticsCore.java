// Stand-in for the crash reporter's core: when it started and its controller.
package crash;

public class CrashlyticsCore {
    public long startTime;
    public CrashlyticsController controller;
}
