/*
 * Unchecked exception that carries an HTTP status beside its message, for failures in calls to
 * other services.
 */
package br.gov.drarirel.api.core.exception;

import org.springframework.http.HttpStatus;

public class FeignIntegrationException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	private HttpStatus httpStatus;

	
	
	public FeignIntegrationException() {
		super();
	}
	
	@Deprecated
	public FeignIntegrationException(String message) {
	}

	@Deprecated
	public FeignIntegrationException(String message, Throwable cause) {
	}

	@Deprecated
	public FeignIntegrationException(Throwable cause) {
	}

	@Deprecated
	public FeignIntegrationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
	}
	
	/**
	 * This is the only constructor that stores a status and passes its message on; after any other
	 * constructor, getHttpStatus returns null.
	 */
	public FeignIntegrationException(HttpStatus httpStatus, String message) {
		super(message);
		this.httpStatus = httpStatus;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}
	
}
