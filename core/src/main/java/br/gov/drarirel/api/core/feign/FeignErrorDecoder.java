package br.gov.drarirel.api.core.feign;

import br.gov.drarirel.api.core.exception.FeignIntegrationException;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.http.HttpStatus;

/**
 * Turns an error answer into FeignIntegrationException with the remote status and its body, or
 * its reason when it has none.
 */
public class FeignErrorDecoder implements ErrorDecoder {

	@Override
	public Exception decode(final String methodKey, final Response response) {
		String message = response.reason();
		try {
			if (response.body() != null) {
				message = Util.toString(response.body().asReader(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			// the reason stays the message
		}
		return new FeignIntegrationException(HttpStatus.valueOf(response.status()), message);
	}
}
