// Stand-in for remote config as its activation step sees it: the fetched and the activated
// configs' caches and the A/B testing handler that takes the experiments.
package remoteconfig;

import abt.ExperimentHandler;
import configstore.ConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    public ConfigCache fetchedConfigs;
    public ConfigCache activatedConfigs;
    public ExperimentHandler abtHandler;

    /** One map per experiment object, each of its fields as a string; a non-object entry throws. */
    public static List<Map<String, String>> toExperimentMaps(JSONArray experiments) throws JSONException {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < experiments.length(); i++) {
            JSONObject experiment = experiments.getJSONObject(i);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = experiment.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, experiment.getString(key));
            }
            list.add(map);
        }
        return list;
    }
}
