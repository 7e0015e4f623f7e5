// Stand-in for the breadcrumb source: the crash reporter registers its event handler with it.
package support;

import transition.compat.CallbackDispatcher;

public interface LogSink {
    void registerHandler(CallbackDispatcher handler);
}
