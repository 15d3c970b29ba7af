/*
 * Starts the Spring Boot application, scanning components from this package down and turning Feign
 * client interfaces into injectable proxies.
 */
package br.gov.drarirel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
public class Application {

    public static void main(final String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
