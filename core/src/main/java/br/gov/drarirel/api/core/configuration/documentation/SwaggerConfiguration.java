/*
 * Builds the Swagger 2 Docket from the title, description and version in the
 * ApplicationProperties.Documentation bean, which Spring injects as a method argument. Only
 * handlers under br.gov.drarirel are documented, and the core test reads these values back from
 * /v2/api-docs.
 */
package br.gov.drarirel.api.core.configuration.documentation;

import br.gov.drarirel.api.core.configuration.properties.ApplicationProperties;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class SwaggerConfiguration {

    @Bean
    public Docket api(final ApplicationProperties.Documentation documentation) {
        return new Docket(DocumentationType.SWAGGER_2)
                .apiInfo(new ApiInfoBuilder()
                        .title(documentation.title)
                        .description(documentation.description)
                        .version(documentation.version)
                        .build())
                .select()
                .apis(RequestHandlerSelectors.basePackage("br.gov.drarirel"))
                .build();
    }
}
