/*
 * Copies the SQL of each @NamedNativeQuery on every entity in the EntityManager's metamodel into
 * the shared name-to-text map, using one lazily created instance. inicializeCache must run before
 * native lookups, or those names are not found.
 */
package br.gov.drarirel.api.core.cache;

import javax.persistence.EntityManager;
import javax.persistence.NamedNativeQuery;
import javax.persistence.metamodel.EntityType;

public final class NamedNativeQueryCache extends QueryCache {

    private static NamedNativeQueryCache instance;

    private NamedNativeQueryCache() {}

    public static NamedNativeQueryCache get() {
        if (instance == null) {
            instance = new NamedNativeQueryCache();
        }
        return instance;
    }

    public void inicializeCache(final EntityManager entityManager) {
        for (final EntityType<?> entity : entityManager.getMetamodel().getEntities()) {
            // getAnnotationsByType also returns repeated annotations, and a duplicated name keeps
            // the last text read.
            for (final NamedNativeQuery query : entity.getJavaType().getAnnotationsByType(NamedNativeQuery.class)) {
                mapQueryCache.put(query.name(), query.query());
            }
        }
    }
}
