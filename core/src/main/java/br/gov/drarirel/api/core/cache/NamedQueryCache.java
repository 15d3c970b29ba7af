/*
 * Works like the native cache but for JPQL: each @NamedQuery on every metamodel entity is stored
 * by name. These texts are what the JPQL methods of DynamicQueryRepositoryImpl run.
 */
package br.gov.drarirel.api.core.cache;

import javax.persistence.EntityManager;
import javax.persistence.NamedQuery;
import javax.persistence.metamodel.EntityType;

public final class NamedQueryCache extends QueryCache {

    private static NamedQueryCache instance;

    private NamedQueryCache() {}

    public static NamedQueryCache get() {
        if (instance == null) {
            instance = new NamedQueryCache();
        }
        return instance;
    }

    public void inicializeCache(final EntityManager entityManager) {
        for (final EntityType<?> entity : entityManager.getMetamodel().getEntities()) {
            for (final NamedQuery query : entity.getJavaType().getAnnotationsByType(NamedQuery.class)) {
                // A name repeated on two entities overwrites the earlier text.
                mapQueryCache.put(query.name(), query.query());
            }
        }
    }
}
