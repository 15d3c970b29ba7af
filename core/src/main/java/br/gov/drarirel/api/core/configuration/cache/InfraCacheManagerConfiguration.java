/*
 * Fills the four static caches once at startup. @Lazy(false) makes Spring create this bean
 * eagerly, and the @PostConstruct method runs after the EntityManager and ApplicationContext are
 * injected. Each is passed to the caches that take it, while DominioCache takes neither.
 */
package br.gov.drarirel.api.core.configuration.cache;

import br.gov.drarirel.api.core.cache.DominioCache;
import br.gov.drarirel.api.core.cache.FileNativeQueryCache;
import br.gov.drarirel.api.core.cache.NamedNativeQueryCache;
import br.gov.drarirel.api.core.cache.NamedQueryCache;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Lazy(false)
public class InfraCacheManagerConfiguration {

    private final EntityManager entityManager;
    private final ApplicationContext applicationContext;

    @PostConstruct
    public void initialize() {
        NamedQueryCache.get().inicializeCache(entityManager);
        NamedNativeQueryCache.get().inicializeCache(entityManager);
        FileNativeQueryCache.get().inicializeCache(applicationContext);
        DominioCache.get().inicializeCache();
    }

}
