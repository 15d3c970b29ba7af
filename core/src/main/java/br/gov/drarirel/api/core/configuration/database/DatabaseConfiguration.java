package br.gov.drarirel.api.core.configuration.database;

import br.gov.drarirel.api.core.configuration.properties.ApplicationProperties;
import br.gov.drarirel.api.core.database.interceptor.AuditInterceptor;

import javax.annotation.PostConstruct;

import org.hibernate.Interceptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.AbstractEntityManagerFactoryBean;

@Configuration
public class DatabaseConfiguration {

    @Autowired private ApplicationProperties.Audit audit;
    @Autowired private AbstractEntityManagerFactoryBean emFactory;

    @Bean
    public Interceptor hibernateInterceptor() {
        // Inside @Configuration this call goes through the Spring proxy, so it returns the
        // singleton bean rather than a new interceptor.
        return new AuditInterceptor();
    }

    @PostConstruct
    public void auditInicialize() {
        if (audit.auditEnable) {
            // The property has effect only when the factory is built. The first factory is closed
            // and afterPropertiesSet rebuilds it so that the interceptor is attached.
            emFactory.getJpaPropertyMap().put("hibernate.ejb.interceptor", hibernateInterceptor());
            emFactory.destroy();
            emFactory.afterPropertiesSet();
        }
    }
}
