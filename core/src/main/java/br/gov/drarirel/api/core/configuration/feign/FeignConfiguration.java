/*
 * Exposes a FeignErrorDecoder as a Spring bean, created through the @Bean method.
 */
package br.gov.drarirel.api.core.configuration.feign;

import br.gov.drarirel.api.core.feign.FeignErrorDecoder;

import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Component
public class FeignConfiguration {

    @Bean
    public FeignErrorDecoder errorDecoder() {
        return new FeignErrorDecoder();
    }
}
