/*
 * Sends a browser that hits the root path to the configured front end, or to swagger-ui.html when
 * no frontend-url is set.
 */
package br.gov.drarirel.api.core.controller;

import br.gov.drarirel.api.core.configuration.properties.ApplicationProperties;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequiredArgsConstructor
@Slf4j
public class IndexController {

    private final ApplicationProperties.Urls appUrls;

    @RequestMapping("/")
    public void index(final HttpServletResponse response) throws IOException {
        // When the value is blank, nothing is written and the response keeps its defaults.
        if (StringUtils.isNotBlank(appUrls.frontend)) {
            log.info("Index - Redirect to front-end URL");
            response.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
            response.sendRedirect(appUrls.frontend);
        }
    }

}
