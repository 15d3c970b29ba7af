package br.gov.drarirel.api.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Query texts by name, filled at startup by InfraCacheManagerConfiguration.
 */
public abstract class QueryCache {

    protected final Map<String, String> mapQueryCache = new ConcurrentHashMap<>();

    /**
     * Returns null for a name that is not cached.
     */
    public String getQuery(final String nome) {
        return mapQueryCache.get(nome);
    }
}
