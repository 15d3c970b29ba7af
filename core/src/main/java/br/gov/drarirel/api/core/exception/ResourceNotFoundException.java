/*
 * Unchecked error whose message is the enum's text. Spring MVC answers a request that this
 * exception escapes from with 404, as the core test shows for an empty domain.
 */
package br.gov.drarirel.api.core.exception;

import br.gov.drarirel.api.core.message.CoreMessageProperty;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class ResourceNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException(CoreMessageProperty message) {
		super(message.getMensagem());
	}
}
