// Stand-in for a fetched remote config: here only its A/B testing experiments.
package configstore;

import org.json.JSONArray;

public class ConfigContainer {
    public JSONArray abtExperiments;
}
