// Stand-in for the A/B testing library as remote config sees it: takes the running experiments.
package abt;

import java.util.List;
import java.util.Map;

public interface ExperimentHandler {
    void replaceAllExperiments(List<Map<String, String>> experiments) throws AbtException;
}
