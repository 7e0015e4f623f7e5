// Stand-in for a config cache: the task of the config in memory and its stored file.
package configstore;

import tasks.Task;

public class ConfigCache {
    public Task<ConfigContainer> cachedTask;
    public ConfigStorage storage;
}
