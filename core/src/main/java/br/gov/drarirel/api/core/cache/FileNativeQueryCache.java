/*
 * Keeps one lazily created instance whose shared map is filled by inicializeCache from the
 * application context's resources. Until that call runs, every lookup of a file query returns
 * null. A read failure stops loading and is rethrown unchecked as InfraException.
 */
package br.gov.drarirel.api.core.cache;

import br.gov.drarirel.api.core.exception.InfraException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.util.StreamUtils;

/**
 * Native queries from the classpath files queries/*.sql, by file name without ".sql".
 */
public final class FileNativeQueryCache extends QueryCache {

    private static FileNativeQueryCache instance;

    private FileNativeQueryCache() {}

    /**
     * Creates the instance on the first call and returns that same instance on later calls, so the
     * map filled at startup is the one later lookups read.
     */
    public static FileNativeQueryCache get() {
        if (instance == null) {
            instance = new FileNativeQueryCache();
        }
        return instance;
    }

    public void inicializeCache(final ApplicationContext applicationContext) {
        try {
            for (final Resource resource : applicationContext.getResources("classpath*:queries/*.sql")) {
                // The classpath*: pattern searches every jar and directory, so two files with the
                // same name share one key and whichever is read last replaces the other.
                mapQueryCache.put(StringUtils.removeEnd(resource.getFilename(), ".sql"),
                        StreamUtils.copyToString(resource.getInputStream(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new InfraException(e);
        }
    }
}
