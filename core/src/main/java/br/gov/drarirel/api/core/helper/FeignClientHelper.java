/*
 * Turns a ResponseEntity from a remote call into its body or an exception. A 200 yields the body,
 * or no value if there is none, and a 404 also yields no value. A 401 or 403 raises
 * SecurityValidationException. Any other status raises InfraException wrapping an
 * HttpClientErrorException built from that status.
 */
package br.gov.drarirel.api.core.helper;

import br.gov.drarirel.api.core.exception.InfraException;
import br.gov.drarirel.api.core.exception.SecurityValidationException;

import java.util.Optional;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;

public class FeignClientHelper {
	
	private FeignClientHelper() {
		
	}
	
	/**
	 * Other success codes such as 201 or 204 fall into the default branch and throw, just like
	 * errors.
	 */
	public static <T> T toBody(ResponseEntity<T> responseEntity) {
		switch (responseEntity.getStatusCode()) {
			case OK:
				if (responseEntity.hasBody()) {
					return responseEntity.getBody();
				}
				return null;
			case NOT_FOUND:
				return null;
			case UNAUTHORIZED:
				throw new SecurityValidationException();
			case FORBIDDEN:
				throw new SecurityValidationException();
			default:
				throw new InfraException(new HttpClientErrorException(responseEntity.getStatusCode()));
		}
	}

	/**
	 * This method uses the same status mapping as toBody, but returns Optional.empty() where
	 * toBody returns null.
	 */
	public static <T> Optional<T> toBodyOptional(ResponseEntity<T> responseEntity) {
		switch (responseEntity.getStatusCode()) {
			case OK:
				if (responseEntity.hasBody()) {
					return Optional.ofNullable(responseEntity.getBody());
				}
				return Optional.empty();
			case NOT_FOUND:
				return Optional.empty();
			case UNAUTHORIZED:
				throw new SecurityValidationException();
			case FORBIDDEN:
				throw new SecurityValidationException();
			default:
				throw new InfraException(new HttpClientErrorException(responseEntity.getStatusCode()));
		}
	}
}
